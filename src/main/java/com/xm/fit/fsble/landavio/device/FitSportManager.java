/*
 * Holds the one fitness device currently in use and routes all BLE work for it: connecting,
 * turning on notifications, sending control commands through a shared CommandOrder, and handing
 * received bytes to a parser chosen by device type. The instance comes from getInstance, and init
 * must run before connect, getDeviceStatus or any command method, because those read sendOrder and
 * mConnectDevice without null checks. Only turnOff and parseData return early when there is no
 * device. The command sender and both parsers are static, so every caller shares them.
 */
package com.xm.fit.fsble.landavio.device;

import android.util.Log;

import com.xm.fit.fsble.ble.Ble;
import com.xm.fit.fsble.ble.callback.BleConnectCallback;
import com.xm.fit.fsble.ble.callback.BleNotifyCallback;
import com.xm.fit.fsble.ble.model.BleDevice;
import com.xm.fit.fsble.landavio.bean.DeviceConnectState;
import com.xm.fit.fsble.landavio.bean.FitBicycleData;
import com.xm.fit.fsble.landavio.bean.FitTreadmillData;
import com.xm.fit.fsble.landavio.dao.FitBicycleDeviceDao;
import com.xm.fit.fsble.landavio.dao.FitTreadDeviceDao;

/**
 * @desc : FitSport蓝牙设备管理类
 */
public class FitSportManager {
    private static String TAG = FitSportManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call, with no synchronization.
     */
    private static FitSportManager fitSportManager;
    private FitSportDevice mConnectDevice; /*当前连接的设备*/
    private static Ble<BleDevice> ble = Ble.getInstance();
    /**
     * Built by init from the device's BleDevice and type, and null until then, so the send methods
     * throw a NullPointerException if called before init.
     */
    private static CommandOrder sendOrder;  /*命令发送*/

    //数据解析类
    private static FitTreadDeviceDao fitTreadDeviceDao;
    private static FitBicycleDeviceDao fitBicycleDeviceDao;


    /*get set*/
    public FitSportDevice getConnectDevice() {
        return mConnectDevice;
    }

    public void setConnectDevice(FitSportDevice connectDevice) {
        mConnectDevice = connectDevice;
    }

    /**
     * The first call also fetches both parser singletons, which parseData needs for its dispatch.
     */
    public static FitSportManager getInstance() {
        if (fitSportManager == null) {
            fitSportManager = new FitSportManager();
            fitTreadDeviceDao = FitTreadDeviceDao.getInstance();
            fitBicycleDeviceDao = FitBicycleDeviceDao.getInstance();
        }
        return fitSportManager;
    }

    /**
     * Calling init again replaces the sender and the current device, so all later commands go to
     * the new device.
     */
    public void init(FitSportDevice device) {
        sendOrder = new CommandOrder(device.getBlueDevice(), device.getDeviceType());
        fitSportManager.setConnectDevice(device);
    }

    /**
     * @desc:设置连接状态
     */
    public void setConnectState(DeviceConnectState connectState) {
        // The given state is stored on the connected device.
        this.getConnectDevice().setConnectState(connectState);
    }

    /**
     * @desc:设置BleDevice
     */
    public void setBlueDevice(BleDevice device) {
        this.getConnectDevice().setBlueDevice(device);
    }

    /**
     * @desc:设置设备断开状态
     */
    public void setDeviceDisconnectedStatus() {
        // With no device data yet there is no status to mark as disconnected, so nothing happens.
        if (this.getConnectDevice().getDeviceData() == null) {
            return;
        }
        DeviceType type = this.getConnectDevice().getDeviceType();
        // Treadmill and Steppers keep FitTreadmillData, and any other type is cast to
        // FitBicycleData, so a new type must match one of these data classes.
        if (type == DeviceType.Treadmill || type == DeviceType.Steppers) {
            ((FitTreadmillData) this.getConnectDevice().getDeviceData()).setCurrentStatus(TreadsDeviceStatus.DISCONNECTED);
        } else {
            ((FitBicycleData) this.getConnectDevice().getDeviceData()).setCurrentStatus(BicycleDeviceStatus.DISCONNECTED);
        }
    }

    /**
     * 发送获取单车数据指令
     */
    public void sendGetBicycleDataCMD(){
        sendOrder.getBicycleData();
    }

    /**
     * @desc:连接
     */
    public void connect(BleConnectCallback<BleDevice> bleCallback) {
        ble.connect(this.mConnectDevice.getBlueDevice(), bleCallback);
    }

    /**
     * @desc:获取设备当前状态
     */
    public void getDeviceStatus(BleNotifyCallback<BleDevice> bleCallback) {
        Log.d(TAG, "onReady");

        //notify
        ble.enableNotify(this.mConnectDevice.getBlueDevice(), true, bleCallback);

        //获取跑步机开关状态
        DeviceType type = this.mConnectDevice.getDeviceType();
        // Only treadmills and steppers get a status query here; the other types get only
        // notifications.
        if (type == DeviceType.Treadmill || type == DeviceType.Steppers) {
            sendOrder.getStatus();
        }
    }

    /**
     * @desc:发送开机指令集
     */
    public void turnOn() {
        // The device info command is queued before the power-on command.
        sendOrder.sendDevicesInfo();
        sendOrder.turnOn();
    }

    /**
     * @desc:关机
     */
    public void turnOff() {
        // Does nothing when there is no device or no device data yet.
        if (this.mConnectDevice == null) {
            return;
        }
        if (this.mConnectDevice.getDeviceData() == null) {
            return;
        }

        sendOrder.turnOff();

    }

    /**
     * @desc:发送跑步机速度和坡度指令
     */
    public void sendSpeedCMD(int speed, int incline) {
        sendOrder.controlTreadSpeedSlope(speed, incline);
    }

    /**
     * The order of the arguments is the reverse of sendSpeedCMD: incline comes first, then speed.
     */
    public void sendSlopeCMD(int incline, int speed) {
        sendOrder.controlTreadSlopeSpeed(incline, speed);
    }

    /**
     * @desc:发送单车阻力和坡度指令
     */
    public void sendResistanceCMD(int resistance, int incline) {
        sendOrder.controlBicycleResSlope(resistance, incline);
    }

    /**
     * @desc:解析数据
     */
    public void parseData(byte[] receiveData) {
        FitSportDevice connectDevice = getConnectDevice();
        // Data that arrives before a device is set is dropped.
        if (connectDevice == null) {
            return;
        }
        DeviceType deviceType = connectDevice.getDeviceType();

        //跑步机
        if (deviceType == DeviceType.Treadmill || deviceType == DeviceType.Steppers) {
            fitTreadDeviceDao.parseData(connectDevice, receiveData);
        }
        //单车、动感单车、椭圆机、划船机（赛艇）
        else if (deviceType == DeviceType.Boat ||
                deviceType == DeviceType.ExerciseBicycle ||
                deviceType == DeviceType.SpinningBike ||
                deviceType == DeviceType.EllipticalTrainer) {
            fitBicycleDeviceDao.parseData(connectDevice, receiveData);
        }
    }


}
