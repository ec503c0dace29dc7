package com.elrotor.sdk;

/**
 * 各种错误的枚举
 */
public enum SWDeviceConnectionError {

    /// 创建连接错误
    CreateConnectionFailed,
    /// 手机不支持蓝牙4.0
    NotSupportBLE4

}
