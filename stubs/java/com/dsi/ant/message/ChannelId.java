// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the id of a channel's master: device number, device type, transmission type.
package com.dsi.ant.message;

public class ChannelId {
    private final int mDeviceNumber;
    private final int mDeviceType;
    private final int mTransmissionType;

    public ChannelId(int deviceNumber, int deviceType, int transmissionType) {
        mDeviceNumber = deviceNumber;
        mDeviceType = deviceType;
        mTransmissionType = transmissionType;
    }

    public int getDeviceNumber() {
        return mDeviceNumber;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public int getTransmissionType() {
        return mTransmissionType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelId && ((ChannelId) o).mDeviceNumber == mDeviceNumber
                && ((ChannelId) o).mDeviceType == mDeviceType && ((ChannelId) o).mTransmissionType == mTransmissionType;
    }

    @Override
    public int hashCode() {
        return (mDeviceNumber << 16) ^ (mDeviceType << 8) ^ mTransmissionType;
    }

    @Override
    public String toString() {
        return "ChannelId " + mDeviceNumber + "/" + mDeviceType + "/" + mTransmissionType;
    }
}
