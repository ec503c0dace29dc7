package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.XMotion;

/**
 * Motion counting trailer, laid out like the elliptical one: a flags byte, then for bits 0, 1 and
 * 2 the accumulated moving, correct-position and incorrect-position times (uint16, 1/1024 s,
 * wrapping at 0xFFFF). The orientation values are not in the tree, so it reads UNKNOWN.
 */
public class MAM_XCountInfo extends MAM_ActivityInfo {

    private final boolean hasAccumMovingTime;
    private final boolean hasAccumCorrectPosTime;
    private final boolean hasAccumIncorrectPosTime;

    private final int accumMovingTime_1024s;
    private final int accumCorrectPosTime_1024s;
    private final int accumIncorrectPosTime_1024s;

    public MAM_XCountInfo(ActivityType activityType, Decoder decoder) {
        super(activityType);

        int bitmask = decoder.uint8();

        hasAccumMovingTime = (bitmask & 0b00000001) > 0;
        hasAccumCorrectPosTime = (bitmask & 0b00000010) > 0;
        hasAccumIncorrectPosTime = (bitmask & 0b00000100) > 0;

        // -1 marks an absent field; test the has* methods rather than the sign.
        accumMovingTime_1024s = hasAccumMovingTime ? decoder.uint16() : -1;
        accumCorrectPosTime_1024s = hasAccumCorrectPosTime ? decoder.uint16() : -1;
        accumIncorrectPosTime_1024s = hasAccumIncorrectPosTime ? decoder.uint16() : -1;
    }

    public boolean hasAccumMovingTime() {
        return hasAccumMovingTime;
    }

    public boolean hasAccumCorrectPosTime() {
        return hasAccumCorrectPosTime;
    }

    public boolean hasAccumIncorrectPosTime() {
        return hasAccumIncorrectPosTime;
    }

    public int getAccumMovingTime_1024s() {
        return accumMovingTime_1024s;
    }

    public int getAccumCorrectPosTime_1024s() {
        return accumCorrectPosTime_1024s;
    }

    public int getAccumIncorrectPosTime_1024s() {
        return accumIncorrectPosTime_1024s;
    }

    public XMotion.DeviceOrientation getDeviceOrientation() {
        return XMotion.DeviceOrientation.UNKNOWN;
    }

    @Override
    public String toString() {
        return "MAM_XCountInfo [moving=" + accumMovingTime_1024s + " correct=" + accumCorrectPosTime_1024s
                + " incorrect=" + accumIncorrectPosTime_1024s + "]";
    }
}
