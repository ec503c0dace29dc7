/*
 * Holds a Bluetooth device's address and name, set by the constructor, plus a connection flag that
 * starts false and changes only through setIsConnected.
 */
package com.elrotor.sdk;

/**
 * 蓝牙设备（地址、名称及连接状态）
 */
public class SWDevice {
    private String mAddress;
    private String mName;
    private boolean mIsConnected = false;

    public SWDevice(String address, String name) {
        mAddress = address;
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    public void setIsConnected(boolean isConnected) {
        mIsConnected = isConnected;
    }
}
