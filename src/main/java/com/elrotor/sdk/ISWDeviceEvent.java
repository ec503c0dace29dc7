package com.elrotor.sdk;

/**
 * 所有的蓝牙设备状态事件
 *
 */
public interface ISWDeviceEvent {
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
     * @param device
     */
    void onSWDevicesConnected(SWDevice device);

    /**
     * 当设备断开连接到手机时的回调
     * @param device
     */
    void onSWDevicesDisconnected(SWDevice device);

    /**
     * 当蓝牙服务启动时的回调
     */
    void onSWBLEServiceStart();

    /**
     * 当蓝牙服务停止时的回调
     */
    void onSWBLEServiceStop();
}
