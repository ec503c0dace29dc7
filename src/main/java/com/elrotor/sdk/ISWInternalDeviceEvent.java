package com.elrotor.sdk;

/**
 * These are the internal counterparts of ISWDeviceEvent. Connection events carry a name and
 * address, which SWBLEDeviceManager wraps into SWDevice objects.
 */
public interface ISWInternalDeviceEvent {
    /**
     * 当蓝牙设备列表更新时调用
     */
    void onSWDevicesListUpdate();

    /**
     * 当蓝牙设备出现错误时调用
     * @param error
     */
    void onSWDeviceErrorOccurred(SWDeviceConnectionError error);

    /**
     * 当蓝牙设备连接到手机时的回调
     * @param deviceName
     * @param deviceAddress
     */
    void onSWDevicesConnected(String deviceName, String deviceAddress);

    /**
     * 当设备断开连接到手机时的回调
     * @param deviceName
     * @param deviceAddress
     */
    void onSWDevicesDisconnected(String deviceName, String deviceAddress);
}
