package com.ralrevio.connector.pages.antplus.shifting;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.GearSelection;

/**
 * The System Status Data Page is used to decode the ANT+ Shifting System Status messages.
 */
public class ANTDataPageShiftingSystemStatus extends ANTDataPageShifting {

    /**
     * All-ones value of the 3-bit front field; getCurrentGear reports it as CURRENT_GEAR_ERROR.
     */
    private static final int CURRENT_GEAR_ERROR_FRONT = 0x07;
    /**
     * All-ones value of the 5-bit rear field, handled the same way.
     */
    private static final int CURRENT_GEAR_ERROR_REAR = 0x1F;

    // Use ThreadLocal to make Decoder Thread Safe
    private static final ThreadLocal<Decoder> DECODERS = new ThreadLocal<Decoder>() {
        protected Decoder initialValue() {
            return new Decoder(new byte[]{});
        }
    };

    // Bit 0-4 Rear derailleur
    private final int mCurrentGearRear;

    // Bit 5-7 Front derailleur
    private final int mCurrentGearFront;

    // Bit 0-4 Rear derailleur
    private final int mTotalGearsRear;

    // Bit 5-7 Front derailleur
    private final int mTotalGearsFront;

    /**
     * The error value returned when a proper gear integer couldn't be determined.
     */
    public static final int CURRENT_GEAR_ERROR = -1;

    /**
     * The error value returned when a proper number of gears integer couldn't be determined.
     */
    public static final int GEAR_COUNT_ERROR = 0;

    public ANTDataPageShiftingSystemStatus(ANTDataPageShiftingType pageType, byte[] payload) {
        super(pageType);

        // Each thread reuses one decoder, so reset must point it at this payload before any read.
        final Decoder decoder = DECODERS.get();
        decoder.reset(payload);

        // Message Decoding
        decoder.uint8();   // page number
        decoder.uint8();     // componentID
        decoder.uint8();         // event Count
        // Bytes 0-2 are read only to advance the decoder; gear state starts at byte 3.
        final int buffer = decoder.uint8();

        // Example: byte 0x43 gives rear gear 3 from the low five bits and front gear 2 from the
        // top three bits.
        mCurrentGearRear = MessageUtils.numberFromBits(buffer, 0x1F, 0);
        mCurrentGearFront = MessageUtils.numberFromBits(buffer, 0xE0, 5);

        final int buffer2 = decoder.uint8();

        // Totals use the same bit split but are not compared against an error value; a field of 0
        // equals GEAR_COUNT_ERROR.
        mTotalGearsRear = MessageUtils.numberFromBits(buffer2, 0x1F, 0);
        mTotalGearsFront = MessageUtils.numberFromBits(buffer2, 0xE0, 5);
    }

    /**
     * Retrieves the current Gear on responding Derailleur.
     *
     * @param gearType to retrieve current gear from.
     * @return the current Gear on responding Derailleur or {@value #CURRENT_GEAR_ERROR} on error or
     * invalid gear type.
     */
    public int getCurrentGear(GearSelection.GearType gearType) {
        switch (gearType) {
            case FRONT:
                return (mCurrentGearFront != CURRENT_GEAR_ERROR_FRONT) ? mCurrentGearFront
                        : CURRENT_GEAR_ERROR;
            case REAR:
                return (mCurrentGearRear != CURRENT_GEAR_ERROR_REAR) ? mCurrentGearRear
                        : CURRENT_GEAR_ERROR;
            default:
                // Only reached if GearType gains a constant that is not handled above.
                Logger.assert_(gearType);
                return CURRENT_GEAR_ERROR;
        }
    }

    /**
     * Retrieves the total Number of Gears.
     *
     * @param geartype to retrieve total number of gears for.
     * @return the total Number of Gears or {@value #GEAR_COUNT_ERROR} for invalid gear types.
     */
    public int getTotalNumberOfGears(GearSelection.GearType geartype) {
        switch (geartype) {
            case FRONT:
                return mTotalGearsFront;
            case REAR:
                return mTotalGearsRear;
            default:
                Logger.assert_(geartype);
                return GEAR_COUNT_ERROR;
        }
    }

    @Override
    public ANTDataPageShiftingType getPageType() {
        // Returns a fixed type whatever pageType was passed to the constructor.
        return ANTDataPageShiftingType.SHIFT_SYSTEM_STATUS;
    }
}
