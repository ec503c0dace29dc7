// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the ANT+ device types and their codes.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceType {
    BIKE_POWER(11), CONTROLLABLE_DEVICE(16), FITNESS_EQUIPMENT(17), BLOOD_PRESSURE(18), GEOCACHE(19),
    ENVIRONMENT(25), WEIGHT_SCALE(119), HEARTRATE(120), BIKE_SPDCAD(121), BIKE_CADENCE(122), BIKE_SPD(123),
    STRIDE_SDM(124), UNKNOWN(-1);

    private final int mIntValue;

    DeviceType(int intValue) {
        mIntValue = intValue;
    }

    public int getIntValue() {
        return mIntValue;
    }

    public static DeviceType getValueFromInt(int intValue) {
        for (DeviceType type : values()) {
            if (type.mIntValue == intValue) return type;
        }
        return UNKNOWN;
    }
}
