package com.elrotor.sdk;

/**
 * 所有的有关运动通讯的回调
 *
 */
public interface ISWDeviceRunningEvent {
    /**
     * 设备出现故障时的回调
     * @param error
     */
    void onSWDeviceError(SWDeviceError error);

    /**
     * 设备启动运动的回调
     */
    void onSWDeviceStartManually();

    /**
     * 设备停止运动的回调
     */
    void onSWDeviceStopping();

    /**
     * 设备失去安全锁的回调
     */
    void onSWDeviceLostSafeLock();

    /**
     * 运动结束的回调，返回总运动秒数、距离和卡路里
     * @param totalSeconds
     * @param totalDistances
     * @param calories
     */
    void onSWDeviceFinishRunning(long totalSeconds, long totalDistances, long calories);

    /**
     * 当设备的当前模式不支持的内容时回调
     */
    void onCurrentModeNotSupport();

    /**
     * 当前设备进入暂停模式的回调
     */
    void onSWDevicePasue();

    /**
     * 当设备从暂停继续运行起来的回调
     */
    void onSWDeviceResumeFromPause();

    /**
     * 当设备丢失连接时的回调
     */
    void onLostConnectionWithSWDevice();

    /**
     * 当设备准备好的时候的回调
     */
    void onSWDeviceReady();

    /**
     * 当设备开始倒数的回调
     * @param lastCounting 最后次数
     */
    void onSWDeviceCountingDown(long lastCounting);

    /**
     * 当设备开始运动的回调，运动计时开始
     */
    void onSWDeviceStart();

    /**
     * 当设备停止,运动计时结束
     */
    void onSWDeviceStopped();

    /**
     * 当屏幕更新的时候的回调
     */
    void onSWDeviceDisplayerUpdate();
}
