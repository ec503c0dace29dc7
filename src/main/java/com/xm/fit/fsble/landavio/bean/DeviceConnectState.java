/*
 * Lists device connection states, each tagged with an int code, and maps a raw status back to a
 * constant.
 */
package com.xm.fit.fsble.landavio.bean;

/**
 * 设备连接状态
 */
public enum DeviceConnectState {

    Unconnected(-1),
    // 连接中
    Connecting(1),
    // 已连接
    Connected(2),
    Disconnected(0),
    // 连接超时
    ConnectedOutTime(3),
    ConnectException(4)
    ;
    private final int connectState;

    DeviceConnectState(int connectState) {
        this.connectState = connectState;
    }

    /**
     * The long is cast to int before the switch, so only its low 32 bits count: 4 gives
     * ConnectException, while 5, -1 or 4294967296L (which casts to 0, so Disconnected) show that
     * values outside 0–4 fall to Unconnected.
     */
    public static DeviceConnectState getConnectState(long status) {

        switch ((int) status) {
            case 0:
                return Disconnected;
            case 1:
                return Connecting;
            case 2:
                return Connected;
            case 3:
                return ConnectedOutTime;
            case 4:
                return ConnectException;
            default:
                return Unconnected;
        }
    }

}
