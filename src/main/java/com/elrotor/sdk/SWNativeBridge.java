/*
 * Binds Java to the native sw_sdk library in both directions. Instance native methods carry
 * connection events, received bytes, commands and queries into native code. Public static methods
 * serve as callbacks that forward each device event to the SWDeviceController singleton, and
 * outgoing bytes to the BLE device manager singleton. The library is loaded during class
 * initialization, before the single instance exists, so no native method here can be reached
 * before loading has been attempted.
 */
package com.elrotor.sdk;

public class SWNativeBridge {
    private static final String TAG = SWNativeBridge.class.getSimpleName();

    static {
        // Runs once when the class is first initialized and before ourInstance below, since static
        // initializers run in textual order; if the library is missing, UnsatisfiedLinkError is
        // thrown and the class fails to initialize.
        System.loadLibrary("sw_sdk");
    }
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static SWNativeBridge ourInstance = new SWNativeBridge();

    public static SWNativeBridge getInstance() {
        return ourInstance;
    }

    private SWNativeBridge() {
    }

    /**
     * These entry points pass connection changes, received bytes, module setup and teardown, and
     * heartbeats from Java into native code; nothing in this class enforces an order among them.
     */
    public native void onDeviceConnected();
    public native void onDeviceDisConnected();
    public native void onReceivedData(byte[] data);
    public native void initModule();
    public native void uninitModule();
    public native void heartbeat();

    //native提供的一些接口
    /**
     * 启动快速模式
     */
    public native void startQuickMode();

    /**
     * 启动倒计时模式（时间倒计时） 参数（秒）
     * @param seconds 倒计时的时间长度
     */
    public native void startCountDownTimeMode(long seconds);

    /**
     * 启动倒计时模式（卡路里倒计时）
     * @param kcal 倒计时卡路里长度
     */
    public native void startCountDownCalorieMode(long kcal);

    /**
     * 启动倒计时模式（距离倒计时）
     * @param meter 倒计时距离长度 (米)
     */
    public native void startCountDownDistanceMode(long meter);

    /**
     * 启动HRC模式
     */
    public native void startHRCMode(long PulseX10,long burntime,long TargetTime);

    /**
     * 启动预设模式
     * @param mode 要启动的预设模式
     * @param part 该模式的第几部分
     */
    public native void startProgramMode(int mode, long part);

//公用机器控制命令


    /**
     * 暂停运动
     */
    public native void pauseMachine();

    /**
     * 停止运动过程，退至待机状态
     */
    public native void stopMachine();

    /**
     * 结束暂停状态
     */
    public native void resumeFromPause();

//速度机控制命令

    /**
     * 增加速度 参数：要增加的值
     * @param value 要增加的值
     */
    public native void increaseSpeed(long value);

    /**
     * 减少速度 参数：要减少的值
     * @param value 要减少的值
     */
    public native void decreaseSpeed(long value);


    /**
     * 增加坡度
     * @param value 要增加的值
     */
    public native void increaseIncline(long value);

    /**
     * 减少坡度
     * @param value 要减少的值
     */
    public native void decreaseIncline(long value);

    /**
     * 设置速度 参数 速度
     * @param newSpeed 新的速度值
     */
    public native void setSpeed(long newSpeed);

    /**
     * 设置坡度 参数 坡度
     * @param newSpeed 新的坡度值
     */
    public native void setIncline(long newSpeed);

    /**
     * 设置身高 cm
     */
    public native void setHeight(long height);

    /**
     * 设置体重 kg
     */
    public native void setWeight(long weight);

    /**
     * 设置年龄
     */
    public native void setAge(long age);

//速度机相关状态获取


    /**
     * 获取速度机最大速度，返回 km/h的大30倍（氧气机除外）的值
     */
    public native float getMaxSpeed();

    /**
     * 获取速度机最小速度，返回 km/h的大30倍（氧气机除外）的值
     */
    public native float getMinSpeed();

    /**
     * 返回跑步机最大坡度
     */
    public native long getMaxIncline();

    /**
     * 返回跑步机最小坡度
     */
    public native long getMinIncline();

    /**
     * 返回当前速度 km × 30
     * */
    public native float getSpeed();

    /**
     * 返回当前坡度
     * */
    public native long getIncline();

    /**
     * 返回当前心率
     * */
    public native long getHeartRate();

    /**
     * 获取当前模式 返回int
     * **/
    public native int getCurMode();

    /**
     * 获取当前运动时间  返回 秒
     * **/
    public native long getCurTime();

    /**
     * 获取当前运动距离 返回米
     * **/
    public native long getCurDistance();

    /**
     * 获取当前运动卡路里 返回 Kcal
     * **/
    public native long getCurCalorie();

    /**
     * 获取累计运动时间  返回 秒
     * **/
    public native long getRawTime();

    /**
     * 获取累计运动距离 返回米
     * **/
    public native long getRawDistance();

    /**
     * 获取累计运动卡路里 返回 Kcal
     * **/
    public native long getRawCalorie();

    /**
     * 获取当前部分，0表示不分部
     * **/
    public native long getCurPart();

    /**
     * 获取总部分数量
     */
    public native long getTotalPart();

    /**
     * 获取当前机器，是否支持HRC；
     * */
    public native boolean isSupportHRC();

    /**
     * 获取当前所有的速度值，可以用来描绘图像
     * */
    public native long[] getSpeedData();

    /**
     * 获取当前所有的坡度值，可以用来描绘图像
     * */
    public native long[] getInclineData();

    /**
     * 获取当前错误码；0表示无错误
     * */
    public native int getError();

    /**
     * 获取当前设备状态
     * */
    public native long getCurStatus();

    /**
     * 获取上一个设备状态
     * */
    public native long getPreStatus();


//回调函数，native调用Java层

    /**
     *  通知Java层当前数值已更新，可以更新心率，速度、坡度等信息的显示
     */
    public static void onSWDeviceDisplayerUpdate() {
        // Runs on whatever thread calls it; the controller re-posts the event to the main thread,
        // so this returns without waiting for listeners.
        SWDeviceController.getInstance().onSWDeviceDisplayerUpdate();
    }

    /**
     *  设备准备好，可以准备开始获取数据
     */
    public static void onSWDeviceReady() {
        SWDeviceController.getInstance().onSWDeviceReady();
    }

    /**
     *  lostConnectionSignal
     */
    public static void onLostConnectionWithSWDevice() {
        SWDeviceController.getInstance().onLostConnectionWithSWDevice();
    }

    /**
     *  运动行将开始，可以等待倒计时
     */
    public static void onSWDeviceStart() {
        SWDeviceController.getInstance().onSWDeviceStart();
    }

    /**
     *  运动行将开始，可以等待倒计时
     */
    public static void onSWDeviceCountingDown(long leftCount) {
        // The remaining count is passed through unchanged as the controller's time argument.
        SWDeviceController.getInstance().onSWDeviceCountingDown(leftCount);
    }

    /**
     *  当前设备进入暂停状态
     */
    public static void onSWDevicePasue(){
        SWDeviceController.getInstance().onSWDevicePasue();
    }
    /**
     *  当前设备退出暂停状态，开始继续运动
     */
    public static void onSWDeviceResumeFromPause(){
        SWDeviceController.getInstance().onSWDeviceResumeFromPause();
    }
    /**
     *  运动即将结束.
     */
    public static void onSWDeviceStopping(){
        SWDeviceController.getInstance().onSWDeviceStopping();
    }
    /**
     *  已经停止运动.
     */
    public static void onSWDeviceStopped(){
        SWDeviceController.getInstance().onSWDeviceStopped();
    }
    /**
     *  当前机器安全锁失效.
     */
    public static void onSWDeviceLostSafeLock(){
        SWDeviceController.getInstance().onSWDeviceLostSafeLock();
    }
    /**
     * 本机产生错误，错误属性通过另外一个方法提供.
     */
    public static void onSWDeviceError(int errorCode){
        // Converts the native int code to SWDeviceError here, so the controller and its listeners
        // only see the enum form.
        SWDeviceController.getInstance().onSWDeviceError(SWDeviceError.getByCppError(errorCode));
    }

    /**
     *  运动行将开始，可以等待倒计时
     */
    public static void onSWDeviceStartManually()
    {
        SWDeviceController.getInstance().onSWDeviceStartManually();
    }

    /**
     * 运动结束
     *
     * @param time
     * @param distance
     * @param calorie
     */
    public static void onSWDeviceFinishRunning(long time, long distance, long calorie) {
        // Passes the three totals through unchanged, in the order time, distance, calorie.
        SWDeviceController.getInstance().onSWDeviceFinishRunning(time,distance,calorie);
    }

    /**
     * 当前机器不支持的运动模式.
     */
    public static void onCurrentModeNotSupport(){
        SWDeviceController.getInstance().onCurrentModeNotSupport();
    }

    /**
     * native层要发送的数据，使用回调的方式发送
     */
    public static void sendData(byte[] data){
        // A null buffer is dropped silently instead of being passed on.
        if (data == null) {
            return;
        }
        // Non-null data goes to the BLE device manager singleton as the same array reference.
        SWBLEDeviceManager.getInstance().sendData(data);
    }

}
