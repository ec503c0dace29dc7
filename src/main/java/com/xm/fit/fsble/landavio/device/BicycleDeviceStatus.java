package com.xm.fit.fsble.landavio.device;

/**
 * @desc 单车设备状态枚举, codes as FitBicycleDeviceDao.parseStatus gives them
 */
public enum BicycleDeviceStatus {

    NORMAL(0),//正常
    STARTING(1),//启动
    RUNNING(2),//运行
    PAUSE(3),//暂停
    SLEEP(20),//休眠
    ERROR(21),//报警
    PRENORMAL(-1),
    DISCONNECTED(-2);//断开连接

    private final int status;

    BicycleDeviceStatus(int status) {
        this.status = status;
    }

    /**
     * Any unlisted code maps to PRENORMAL.
     */
    public static BicycleDeviceStatus getDeviceStatus(int status) {
        for (BicycleDeviceStatus deviceStatus : values()) {
            if (deviceStatus.status == status) {
                return deviceStatus;
            }
        }
        return PRENORMAL;
    }
}
