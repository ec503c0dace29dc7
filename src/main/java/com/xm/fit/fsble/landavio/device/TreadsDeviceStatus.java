/*
 * Maps the numeric treadmill status codes to named states, and getDeviceStatus converts a raw code
 * to its constant.
 */
package com.xm.fit.fsble.landavio.device;

/**
 * @desc 跑步机设备状态枚举
 */
public enum TreadsDeviceStatus {

    /// <summary>
    /// 正常
    /// </summary>

    NORMAL(0),

    END(1),

    START(2),

    RUNNING(3),

    STOPPING(4),
    /// <summary>
    /// 错误
    /// </summary>
    ERROR(5),

    SAFETY(6),

    DISRUN(7),

    /// <summary>
    /// 暂停
    /// </summary>
    PAUSE(10),

    /**
     * No case names -1, so -1 reaches this value through the default branch, as does any unlisted
     * code such as 8 or 9.
     */
    PRENORMAL(-1),
    /// <summary>
    /// 断开连接
    /// </summary>
    DISCONNECTED(-2);

    /**
     * The code passed at construction; getDeviceStatus switches on literals rather than reading
     * this field, so renumbering a constant means editing its case too.
     */
    private final int status;

    TreadsDeviceStatus(int status) {
        this.status = status;
    }

    public static TreadsDeviceStatus getDeviceStatus(int status) {
        TreadsDeviceStatus deviceStatus;
        switch (status) {
            case 0:
                deviceStatus = NORMAL;
                break;
            case 1:
                deviceStatus = END;
                break;
            case 2:
                deviceStatus = START;
                break;
            case 3:
                deviceStatus = RUNNING;
                break;
            case 4:
                deviceStatus = STOPPING;
                break;
            case 5:
                deviceStatus = ERROR;
                break;
            case 6:
                deviceStatus = SAFETY;
                break;
            case 7:
                deviceStatus = DISRUN;
                break;
            case -2:
                deviceStatus = DISCONNECTED;
                break;
            case 10:
                deviceStatus = PAUSE;
                break;
            default:
                // The fallback for every code that no case matches.
                deviceStatus = PRENORMAL;
        }
        return deviceStatus;
    }
}
