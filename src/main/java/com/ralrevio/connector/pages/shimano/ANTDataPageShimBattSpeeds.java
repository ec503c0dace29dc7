/*
 * Parses the battery-and-speeds page (0x00) from fixed one-byte offsets: the remote switch state,
 * the front and rear gear codes with a status derived from each, the battery percentage and the
 * system status. Every field is decoded once in the constructor and is final. getGearIndex turns a
 * gear code into a zero-based index only when its status is VALID, and returns -1 otherwise.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.GearSelection;

public class ANTDataPageShimBattSpeeds extends ANTDataPageShim {

    /**
     * fromRawValue maps any byte other than 0, 1 or 2 to INVALID, and 0xFF maps to INVALID as
     * well.
     */
    public enum SystemStatus {
        NORMAL(0x00),
        ADJUSTING(0x01),
        RESETTING(0x02),
        INVALID(0xFF);

        private static final SystemStatus VALUES[] = values();

        private final int mRawValue;

        SystemStatus(int rawValud) {
            mRawValue = rawValud;
        }

        private boolean equals(int rawValud) {
            return rawValud == mRawValue;
        }

        public static SystemStatus fromRawValue(int rawValud) {
            SystemStatus rV = SystemStatus.INVALID;

            for (SystemStatus type : VALUES) {
                if (type.equals(rawValud)) {
                    rV = type;
                    break;
                }
            }

            return rV;
        }

        public int getRawValue() {
            return mRawValue;
        }

    }

    private final RemoteSwitchInput mRemoteSwitchInput;

    /**
     * The raw byte is kept alongside its status because the same byte both decides the status and,
     * when that status is VALID, is the 1-based gear number.
     */
    private final int mFrontGearCode;

    private final ShiftingFeatureStatus mFrontGearStatus;

    private final int mRearGearCode;

    private final ShiftingFeatureStatus mRearGearStatus;

    private final int mBatteryLevelPercent;

    private final SystemStatus mSystemStatus;

    public ANTDataPageShimBattSpeeds(byte[] payload) {
        // Offset 0, Data Page Number = 0x00
        // Offset 1, Remote Switch Input State
        // Offset 2, Front Speed Current
        // Offset 3, Rear Speed Current
        // Offset 4, Battery Level
        // Offset 5, System Status

        mRemoteSwitchInput = new RemoteSwitchInput((int) MessageUtils.numberFromBytes(payload, 1, 1));

        // The gear code itself is passed to ShiftingFeatureStatus, which judges whether the byte
        // is a usable gear or a special value. The rear code at offset 3 is handled the same way.
        mFrontGearCode = (int) MessageUtils.numberFromBytes(payload, 2, 1);
        mFrontGearStatus = ShiftingFeatureStatus.fromRawValue(mFrontGearCode);

        mRearGearCode = (int) MessageUtils.numberFromBytes(payload, 3, 1);
        mRearGearStatus = ShiftingFeatureStatus.fromRawValue(mRearGearCode);

        mBatteryLevelPercent = readBatteryLevel(payload);

        // The system status byte is at offset 5. An unmatched value becomes INVALID rather than
        // failing.
        int systemStatusInt = (int) MessageUtils.numberFromBytes(payload, 5, 1);
        mSystemStatus = SystemStatus.fromRawValue(systemStatusInt);
    }

    /**
     * Retrieves a ride gear for this bike since it uses a different index convention with ANT.
     *
     * @param feature to retrieve speed
     * @return valid ride speed (begins with 0) or -1
     */
    public int getGearIndex(GearSelection.GearType feature) {
        // For example, a front code of 3 with VALID status returns 2. A status other than VALID,
        // or any gear type other than FRONT or REAR, falls through to -1.
        switch (feature) {
            case FRONT:
                if (mFrontGearStatus == ShiftingFeatureStatus.VALID) {
                    return mFrontGearCode - 1; // ANT gear codes are 1-based
                }
                break;
            case REAR:
                if (mRearGearStatus == ShiftingFeatureStatus.VALID) {
                    return mRearGearCode - 1; // ANT gear codes are 1-based
                }
                break;
            default:
                Logger.assert_(feature);
                break;
        }
        return -1;
    }

    /**
     * Reads the byte at offset 4 and reports anything outside 0..100 as 0. So 0xFF becomes 0 and
     * 100 stays 100, and a caller cannot tell an empty battery from an out-of-range byte.
     */
    private static int readBatteryLevel(byte[] payload) {
        int level = (int) MessageUtils.numberFromBytes(payload, 4, 1);
        return (level >= 0 && level <= 100) ? level : 0;
    }

    public int getBatteryLevelPercent() {
        return mBatteryLevelPercent;
    }

    @Override
    public String toString() {
        return "ANTDataPageShimBattSpeeds [sys=" + mSystemStatus + " frontShift=" + mFrontGearStatus
                + " rearShift=" + mRearGearStatus + " frontSpd=" + mFrontGearCode + " rearSpd="
                + mRearGearCode + " switchIn=" + mRemoteSwitchInput + " batt=" + mBatteryLevelPercent + "]";
    }

    @Override
    public ANTDataPageShimType getANTDataPageShimType() {
        return ANTDataPageShimType.BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS;
    }
}
