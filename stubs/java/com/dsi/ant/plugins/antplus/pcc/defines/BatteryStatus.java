// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the battery status codes of the common battery page (bits 4-6).
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum BatteryStatus {
    NEW(1), GOOD(2), OK(3), LOW(4), CRITICAL(5), INVALID(7), UNRECOGNIZED(-1);

    private final int mIntValue;

    BatteryStatus(int intValue) {
        mIntValue = intValue;
    }

    public int getIntValue() {
        return mIntValue;
    }

    public static BatteryStatus getValueFromInt(int intValue) {
        for (BatteryStatus status : values()) {
            if (status.mIntValue == intValue) return status;
        }
        return UNRECOGNIZED;
    }
}
