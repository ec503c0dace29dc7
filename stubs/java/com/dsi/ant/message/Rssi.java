// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the RSSI of a received message.
package com.dsi.ant.message;

public class Rssi {
    public enum RssiMeasurementType {
        AGC, DBM, UNKNOWN
    }

    private final int mType;
    private final int mValue;

    Rssi(int type, int value) {
        mType = type;
        mValue = value;
    }

    public RssiMeasurementType getMeasurementType() {
        return mType == 0x20 ? RssiMeasurementType.DBM : mType == 0x10 ? RssiMeasurementType.AGC : RssiMeasurementType.UNKNOWN;
    }

    public int getRssiValue() {
        return mValue;
    }
}
