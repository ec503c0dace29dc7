/*
 * Callbacks for TFTManager and its command handlers; every method has an empty default, so
 * implementers override only what they need. TFTManager itself calls the connection callbacks and
 * logcat, prefixing logcat lines with RCV, SND or HDL. The other callbacks are left to the
 * handlers, which TFTManager passes this listener to through handleReceivedData.
 */
package com.quaveza.tftlib;

public interface TFTManagerListener {
    //========================
    // (Basic Command)
    //========================
    default void onGetDeviceInfoResponse(int softwareVersion, String tftSN, String pcbSN) {
    }

    default void onGetErrorLogResponse(byte[] errorLog) {
    }

    default void onGetResistanceLevelRangeResponse(int maxLevel, int minLevel) {
    }

    /**
     * getWattRange and getResistanceLevelRange in TFTManager both queue the same settings request.
     */
    default void onGetWattRangeResponse(int maxWatt, int minWatt) {
    }

    default void onAckResponse() {
    }

    /**
     * TFTManager's setWorkoutControlState documents the states it sends as 0 stop, 1 start and 2
     * pause.
     */
    default void onGetControlStateResponse(int state) {
    }

    default void onGetResistanceLevelResponse(int level) {
    }

    default void onGetHrSourceResponse(int sourceType, String hrString) {
    }

    default void bindHrSourceResponse(int result, byte[] macOfAddress) {
    }

    //========================
    // Event Notify
    //========================
    default void workoutStatusChanged(int time, int discrete, int resistanceLevel, int rpm, double distanceFromLastEvent, double speed, double calories, double heartRate) {
    }

    default void resistanceLevelChanged(int resistanceLevel) {
    }

    default void controlStateChanged(int state) {
    }

    default void hrSourceChanged(int hrSourceType, String macAddress) {
    }

    default void hrSourceChanged(int hrSourceType, int result, byte[] macOfAddress, String name) {
    }

    //========================
    // (Factory Command)
    //========================
    default void moterStrokeValueResponse(int utmost, int safeGate) {
    }

    default void moterStatusResponse(int moterStatus, int moterPosition) {
    }

    //========================
    // Basic
    //========================
    // onConnected() 当串口连接成功时，回调该函数
    default void onConnected() {
    }

    // onError() 当串口连接发生错误时，回调该函数（串口找不到等情况...）
    default void onError(int errorCode) {
    }

    // onClosed() 关闭串口连接时回调该函数
    default void onClosed() {
    }

    // logcat() 调试信息，传输及接收的 byte array 都会在这里打印出来
    default void logcat(String msg) {
    }
}
