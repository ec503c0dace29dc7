/*
 * Decodes the bike status page (0x11). The maximum front and rear speed counts come from bytes 2
 * and 3, and a ShiftingFeatureStatus is derived from each of those same bytes. Byte 1 is not read.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

public class ANTDataPageShimBikeStatus extends ANTDataPageShim {

    private final int mMaxRearSpeeds;

    private final ShiftingFeatureStatus mRearShiftingStatus;

    private final int mMaxFrontSpeeds;

    private final ShiftingFeatureStatus mFrontShiftingStatus;

    public ANTDataPageShimBikeStatus(byte[] payload) {
        // Offset 0, Data Page Number = 0x11
        // Offset 2, Front Max Speeds
        // Offset 3, Rear Max Speeds

        mMaxFrontSpeeds = (int) MessageUtils.numberFromBytes(payload, 2, 1);
        // The status comes from the speed-count byte itself, just as the battery page derives
        // status from its current-gear codes.
        mFrontShiftingStatus = ShiftingFeatureStatus.fromRawValue(mMaxFrontSpeeds);

        mMaxRearSpeeds = (int) MessageUtils.numberFromBytes(payload, 3, 1);
        mRearShiftingStatus = ShiftingFeatureStatus.fromRawValue(mMaxRearSpeeds);
    }

    public ShiftingFeatureStatus getFrontShiftingStatus() {
        return mFrontShiftingStatus;
    }

    /**
     * Returns the raw byte even when the front status is not VALID, so check
     * getFrontShiftingStatus before using it as a count.
     */
    public int getMaxFrontSpeeds() {
        return mMaxFrontSpeeds;
    }

    public ShiftingFeatureStatus getRearShiftingStatus() {
        return mRearShiftingStatus;
    }

    public int getMaxRearSpeeds() {
        return mMaxRearSpeeds;
    }

    @Override
    public String toString() {
        return "ANTDataPageShimBikeStatus [frontShift=" + mFrontShiftingStatus + " rearShift="
                + mRearShiftingStatus + " maxFrontSpd=" + mMaxFrontSpeeds + " maxRearSpd="
                + mMaxRearSpeeds + "]";
    }

    @Override
    public ANTDataPageShimType getANTDataPageShimType() {
        return ANTDataPageShimType.BIKE_STATUS;
    }
}
