/*
 * Decodes a measurement page fully in the constructor. Bytes 1 to 3 give an event count,
 * notification flags and capability flags. Bytes 4 to 7 pack three bit fields: total hemoglobin,
 * previous oxygen saturation and current oxygen saturation. Each field is scaled to physical units
 * and paired with a ReadingState derived from sentinel and range checks. Every result is kept in a
 * final field and read back through getters.
 */
package com.ralrevio.connector.pages.antplus.muscleoxygen;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;

import java.util.HashSet;
import java.util.Set;

public class ANTMoxyMeasurementPage extends ANTDataPageMoxy {

    /**
     * ANTFS is a single flag bit, while the interval constants are whole values of the three-bit
     * field at bits 1 to 3, not separate flags.
     */
    public enum Capability {
        ANTFS(0x01),
        MEASUREMENT_INTERVAL_4HZ(0x02),
        MEASUREMENT_INTERVAL_2HZ(0x04),
        MEASUREMENT_INTERVAL_1HZ(0x06),
        MEASUREMENT_INTERVAL_HALF_HZ(0x08),

        /**
         * Catches interval field values with no constant, such as 0x0A, 0x0C or 0x0E.
         */
        UNKNOWN(0xFFFF);

        private static final Capability[] VALUES = values();

        private final int mCode;

        private Capability(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        public static Capability fromCode(int code) {
            for (Capability messageType : VALUES) {
                if (messageType.mCode == code)
                    return messageType;
            }
            return UNKNOWN;
        }
    }

    /**
     * Codes here are bit positions within byte 2, not bit masks.
     */
    public enum Notification {
        UTC_TIME_SET(0),
        UTC_TIME_REQUIRED(1),

        /**
         * Every set bit from position 2 upward maps to this constant, and the set keeps only one
         * copy of it.
         */
        UNKNOWN(0xFFFF);

        private static final Notification[] VALUES = values();

        private final int mCode;

        private Notification(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        public static Notification fromCode(int code) {
            for (Notification messageType : VALUES) {
                if (messageType.mCode == code)
                    return messageType;
            }
            return UNKNOWN;
        }
    }

    //region Constants

    private static final int CAPABILITY_MASK_ANTFS = 0x01;

    /**
     * This mask keeps bits 1 to 3 without shifting them, so flags 0x05 give 0x04, which is
     * MEASUREMENT_INTERVAL_2HZ.
     */
    private static final int CAPABILITY_MASK_MEASUREMENT_INTERVAL = 0x0E;

    private static final int PAYLOAD_NUMBER_OF_HEMOGLOBIN_BYTES = 4;

    /**
     *  Units:  grams per decilitre (g/dl), Range:  0.00 - 40.95, Scale:  0.01, Offset:  0
     *          12 Bit Field -> value * 0.01 = total_hemoglobin_concentration_gPerDL
     *          NOTE: 4094 = Ambient light too high, 4095 = invalid
     */
    private static final int PAYLOAD_HEMOGLOBIN_CONCENTRATION_NUMBER_OF_BITS = 12;
    
    private static final double PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_SCALE = 0.01;
    
    private static final int PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_VALID_MIN = 0;
    
    /**
     * A raw value of 4000 is 40.00 g/dl, and raw values from 4001 to 4093 are classed INVALID.
     */
    private static final int PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_VALID_MAX = 4000;

    private static final int PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_AMBIENT_LIGHT_TOO_HIGH = 4094;

    private static final int PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_INVALID = 4095;

    /**
     *  Units:  percent saturated (%sO2), Range:  0 - 100, Scale:  0.1, Offset:  0
     *          Percent of hemoglobin saturated with Oxygen – Previous and Current Slot.
     *          10 Bit Field -> value * 0.1 = percentage
     *          NOTE: 1022 = Ambient light too high, 1023 = invalid
     */
    private static final int PAYLOAD_HEMOGLOBIN_PERCENT_NUMBER_OF_BITS = 10;

    private static final int PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_VALID_MIN = 0;

    /**
     * A raw value of 1000 is 100.0 percent, and raw values from 1001 to 1021 are classed INVALID.
     */
    private static final int PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_VALID_MAX = 1000;

    private static final double PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_SCALE = 0.1;

    private static final int PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_AMBIENT_LIGHT_TOO_HIGH = 1022;

    private static final int PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_INVALID = 1023;

    //endregion Constants

    private final Set<Notification> mNotifications;

    private final Set<Capability> mCapabilities;

    /**
     * Unsigned counter taken from byte 1, in the range 0 to 255.
     */
    private final int mEventCount;

    private final ReadingState mPreviousSaturatedHemoglobinPercentReadingState;

    private final ReadingState mCurrentSaturatedHemoglobinPercentReadingState;

    private final ReadingState mTotalHemoglobinConcentrationReadingState;

    private final double mPreviousSaturatedHemoglobinPercent;

    private final double mCurrentSaturatedHemoglobinPercent;

    private final double mTotalHemoglobinConcentration ;

    public ANTMoxyMeasurementPage(byte[] pageData) {
        Decoder decoder = new Decoder(pageData);
        decoder.uint8();                                 // byte 0 page number

        mEventCount = decoder.uint8();                   // byte 1

        mNotifications = toNotificationSet(decoder.uint8());  // byte 2

        mCapabilities = toCapabilitySet(decoder.uint8());    // byte 3

        // byte[4..7]       -> tHb (bits 0-11) + sO2 Prev (bits 12-21) + sO2 Current (bits 22-31)
        byte[] payload = decoder.bytes(PAYLOAD_NUMBER_OF_HEMOGLOBIN_BYTES);
        // The offsets 0, 12 and 22 with widths 12, 10 and 10 fill the 32-bit payload exactly.
        int tHb = (int) Decode.unsignedBits(payload, 0, PAYLOAD_HEMOGLOBIN_CONCENTRATION_NUMBER_OF_BITS );
        int prevSo = (int) Decode.unsignedBits(payload, 12, PAYLOAD_HEMOGLOBIN_PERCENT_NUMBER_OF_BITS);
        int currSo = (int) Decode.unsignedBits(payload, 22, PAYLOAD_HEMOGLOBIN_PERCENT_NUMBER_OF_BITS);

        // reading state and scaled value for total_hemoglobin_concentration
        mTotalHemoglobinConcentrationReadingState = toTotalHemoglobinConcentrationReadingState(tHb);
        // The scale is applied whatever the reading state. A raw 1234 gives 12.34 g/dl, but the
        // sentinel 4094 also yields 40.94, so check the reading state before using the value.
        mTotalHemoglobinConcentration = (double) tHb * PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_SCALE;

        // reading state and scaled value for previous_saturated_hemoglobin_percent
        mPreviousSaturatedHemoglobinPercentReadingState = toSaturatedHemoglobinPercentReadingState(prevSo);
        // A raw 655 gives 65.5 percent, while the sentinel 1022 gives 102.2, which only the
        // reading state marks as unusable.
        mPreviousSaturatedHemoglobinPercent = (double) prevSo * PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_SCALE;

        // reading state and scaled value for current_saturated_hemoglobin_percent
        mCurrentSaturatedHemoglobinPercentReadingState = toSaturatedHemoglobinPercentReadingState(currSo);
        mCurrentSaturatedHemoglobinPercent = (double) currSo * PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_SCALE;
    }

    /**
     * Tests bits 0 through 8 and adds the constant whose code equals the bit index. Bit 0 adds
     * UTC_TIME_SET and bit 1 adds UTC_TIME_REQUIRED. A zero byte yields an empty set.
     */
    private static Set<Notification> toNotificationSet(int flags) {
        Set<Notification> result = new HashSet<>();
        for (int i = 0; i <= 8; i++) {
            int bit = 1 << i;
            if ((flags & bit) > 0)
                result.add(Notification.fromCode(i));
        }
        return result;
    }

    /**
     * ANTFS is added when bit 0 is set, and the interval field is looked up as a whole value. For
     * example, flags 0x07 give ANTFS plus MEASUREMENT_INTERVAL_1HZ (0x06). A zero interval field
     * adds nothing.
     */
    private static Set<Capability> toCapabilitySet(int flags) {
        Set<Capability> result = new HashSet<>();

        int newFlags = flags & CAPABILITY_MASK_ANTFS;
        if (newFlags > 0)
            result.add(Capability.fromCode(newFlags));

        newFlags = flags & CAPABILITY_MASK_MEASUREMENT_INTERVAL;
        if (newFlags > 0)
            result.add(Capability.fromCode(newFlags));

        return result;
    }


    //region Static Helper Methods

    private static ReadingState toTotalHemoglobinConcentrationReadingState(int temp) {
        // Starting from INVALID means the invalid sentinel and out-of-range values need no
        // assignment of their own.
        ReadingState result = ReadingState.INVALID;

        switch (temp) {
            case PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_AMBIENT_LIGHT_TOO_HIGH:
                result = ReadingState.AMBIENT_LIGHT_TOO_HIGH;
                break;

            case PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_INVALID:
                break;

            default:
                // Apart from the two sentinels, a value is VALID only when MessageUtils.inRange
                // accepts it against the bounds 0 and 4000.
                if (MessageUtils.inRange(
                        temp, PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_VALID_MIN, PAYLOAD_TOTAL_HEMOGLOBIN_CONCENTRATION_VALID_MAX))
                    result = ReadingState.VALID;
        }
        return result;
    }

    /**
     * Same scheme as the concentration check, using sentinels 1022 and 1023 and the bounds 0 to
     * 1000.
     */
    private static ReadingState toSaturatedHemoglobinPercentReadingState(int temp) {
        ReadingState result = ReadingState.INVALID;

        switch (temp) {
            case PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_AMBIENT_LIGHT_TOO_HIGH:
                result = ReadingState.AMBIENT_LIGHT_TOO_HIGH;
                break;

            case PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_INVALID:
                break;

            default:
                if (MessageUtils.inRange(temp, PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_VALID_MIN,
                        PAYLOAD_SATURATED_HEMOGLOBIN_PERCENT_VALID_MAX))
                    result = ReadingState.VALID;
        }
        return result;
    }

    //endregion Static Helper Methods

    //region Getters

    public Set<Notification> getNotifications() {
        return mNotifications;
    }

    public Set<Capability> getCapabilities() {
        return mCapabilities;
    }

    public ReadingState getTotalHemoglobinConcentrationReadingState() {
        return mTotalHemoglobinConcentrationReadingState;
    }

    public ReadingState getPreviousSaturatedHemoglobinPercentReadingState() {
        return mPreviousSaturatedHemoglobinPercentReadingState;
    }

    public ReadingState getCurrentSaturatedHemoglobinPercentReadingState() {
        return mCurrentSaturatedHemoglobinPercentReadingState;
    }

    public double getTotalHemoglobinConcentration() {
        return mTotalHemoglobinConcentration;
    }

    public double getPreviousSaturatedHemoglobinPercent() {
        return mPreviousSaturatedHemoglobinPercent;
    }

    public double getCurrentSaturatedHemoglobinPercent() {
        return mCurrentSaturatedHemoglobinPercent;
    }
    
    //endregion Getters

    @Override
    public String toString() {
        // Only the total concentration and the current saturation appear here, as scaled doubles
        // without their reading states.
        return "ANTMoxyMeasurementPage{" + 
                " totHemoConc=" + mTotalHemoglobinConcentration + 
                " currentSatHemo=" + mCurrentSaturatedHemoglobinPercent +
                "}";
    }

    @Override
    public ANTMoxyPageType getANTDataPageMoxyType() {
        // Always MEASUREMENT, which matches page number 0x01, the number the factory dispatches
        // on.
        return ANTMoxyPageType.MEASUREMENT;
    }

    /**
     * Classifies each decoded field: the ambient-light sentinel, an in-range value, or anything
     * else, including the invalid sentinel.
     */
    public enum ReadingState {
        VALID,
        AMBIENT_LIGHT_TOO_HIGH,
        INVALID,
    }

}
