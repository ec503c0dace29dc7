/*
 * Holds one fitness device's connection state, scan RSSI and record, BleDevice, type and
 * sport-data object. setDeviceType picks and creates the data class, and the control methods cast
 * deviceData to match, so no speed, slope or resistance change has any effect until a type is set.
 * Each add or reduce call reads the current value and range from deviceData and, when the one-step
 * change stays in range, sends the new value through FitSportManager. Devices compare equal by BLE
 * address.
 */
package com.xm.fit.fsble.landavio.device;

import com.xm.fit.fsble.ble.model.BleDevice;
import com.xm.fit.fsble.landavio.base.FitDeviceData;
import com.xm.fit.fsble.landavio.bean.DeviceConnectState;
import com.xm.fit.fsble.landavio.bean.FitBicycleData;
import com.xm.fit.fsble.landavio.bean.FitTreadmillData;

/**
 * @features 运动设备实体类
 */
public class FitSportDevice  implements Cloneable{

    /**
     * @features 设备连接状态枚举值
     */
    private DeviceConnectState connectState;

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * The dialog flag starts true; disconnected is public and can be set directly as well as
     * through its setter.
     */
    private  boolean showDialog=true;
    /**
     * 是否是断开了连接
     */
    public boolean disconnected=false;

    /**
     * @features 设备连接状态枚举值 get
     */
    public DeviceConnectState getConnectState() {
        return connectState;
    }
    /**
     * @features 设备连接状态枚举值 set
     */
    public void setConnectState(DeviceConnectState connectState) {
        this.connectState = connectState;
    }

    /**
     * @features 运动数据实体类get 目前只提供 FitTreadmillData FitBicycleData
     */
    public FitDeviceData getDeviceData(){
        return  deviceData;
    }
    /**
     * @features 运动设备枚举 get
     */
    public DeviceType getDeviceType(){
        return  deviceType;
    }
    /**
     * @features 运动设备枚举 set
     */
    public void setDeviceType(DeviceType deviceType){
        // Each call replaces deviceData with a new object and discards earlier values. Every type
        // other than Treadmill and Steppers, including null, gets FitBicycleData.
        if (deviceType == DeviceType.Treadmill  ||deviceType == DeviceType.Steppers){
            deviceData = new FitTreadmillData();
        }else{
            deviceData = new FitBicycleData();

        }
        this.deviceType=deviceType;
    }
    /**
     * @features 运动数据实体类
     */
    private FitDeviceData deviceData;
    /**
     * @features 设备运动枚举值
     */
    private   DeviceType deviceType;
    /**
     * 扫描Rssi
     */
    private int rssi;
    /**
     * 扫描byte[]
     */
    private byte[] scanRecord;

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public BleDevice getBlueDevice() {
        return blueDevice;
    }

    public void setBlueDevice(BleDevice device) {
        blueDevice = device;
    }

    private BleDevice blueDevice;

    @Override
    public boolean equals(Object obj) {
        // Expects obj to be a FitSportDevice and both devices to have a BleDevice with an address;
        // otherwise the cast or the calls throw.
        FitSportDevice info = (FitSportDevice) obj;
        return blueDevice.getBleAddress().equals(info.getBlueDevice().getBleAddress());
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when there is no address, and otherwise hashes the
        // address, as equals compares it.
        if (blueDevice == null || blueDevice.getBleAddress() == null) {
            return System.identityHashCode(this);
        }
        return blueDevice.getBleAddress().hashCode();
    }

    @Override
    public FitSportDevice clone() {
        FitSportDevice o = null;
        try {
            // Object.clone gives a shallow copy, so the clone shares deviceData, blueDevice and
            // scanRecord with the original; null is returned only if the exception is caught.
            o = (FitSportDevice) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    public void addSpeed() {
        speedControl(true);
    }


    public void reduceSpeed() {

        speedControl(false);

    }

    /**
     * 速度控制
     * */
    private void speedControl(boolean isAdd) {
        if(deviceData==null)
            return;
        if(deviceType==null)
            return;
        // Steps by 1 and sends only if the result lies within the device range; a maxSpeed of 0
        // means no range has arrived yet, and the min is truncated to int before the check. With
        // max 12, min 1.5 and speed 12, adding gives 13 and nothing is sent, while reducing sends
        // 11 with the current slope. deviceData itself is not changed here.
        if (deviceType == DeviceType.Treadmill  ||deviceType == DeviceType.Steppers){
            FitTreadmillData data = (FitTreadmillData) deviceData;
            int maxSpeed1 = data.getMaxSpeed();
            float minSpeed1 = data.getMinSpeed();
            if (maxSpeed1 == 0) return;
            int speed = data.getSpeed();
            if (isAdd) {
                speed += 1;
            } else {
                speed -= 1;
            }

            if (speed <= maxSpeed1 && speed >= (int) minSpeed1) {
                FitSportManager.getInstance().sendSpeedCMD(speed, data.getSlope());
            }

        }
    }

    public void addSlope() {
        slopeControl(true);

    }

    public void reduceSlope() {
        slopeControl(false);

    }

    /**
     * 坡度控制
     * */
    private void slopeControl(boolean isAdd) {
        if(deviceData==null)
            return;
        if(deviceType==null)
            return;
        // Steps the same way as speedControl, but the min can be negative after a 7-byte incline
        // frame; with min -3, a slope of -3 reduced to -4 is not sent. The current speed is sent
        // along with the new slope.
        if (deviceType == DeviceType.Treadmill  ||deviceType == DeviceType.Steppers) {
            FitTreadmillData data = (FitTreadmillData) deviceData;
            int maxSlope1 = data.getMaxSlope();
            int minSlope1 = data.getMinSlope();
            if (maxSlope1 == 0) return;
            int slope = data.getSlope();
            if (isAdd) {
                slope += 1;
            } else {
                slope -= 1;
            }
            if(slope<=maxSlope1&&slope>=minSlope1) {
                FitSportManager.getInstance().sendSlopeCMD(slope, data.getSpeed());
            }
        }
    }

    public void addResistance() {
        resistanceControl(true);
    }

    public void reduceResistance() {
        resistanceControl(false);
    }

    /**
     *  单车，椭圆机，划船机 阻力控制
     *
     * */
    private void resistanceControl(boolean isAdd) {
        if(deviceData==null)
            return;
        if(deviceType==null)
            return;
        // Only these four types are handled; Rope, FasciaGun and NoDeviceType also hold
        // FitBicycleData but are skipped. Resistance steps by 1 within its range and is sent with
        // the current slope.
        if (deviceType == DeviceType.Boat ||deviceType == DeviceType.ExerciseBicycle
                ||deviceType == DeviceType.SpinningBike ||deviceType == DeviceType.EllipticalTrainer) {
            FitBicycleData data = (FitBicycleData) deviceData;
            int maxSlope1 = data.getMaxResistance();
            int minSlope1 = data.getMinResistance();
            if (maxSlope1 == 0) return;
            int slope = data.getResistance();
            if (isAdd) {
                slope += 1;
            } else {
                slope -= 1;
            }
            if(slope<=maxSlope1&&slope>=minSlope1) {
                FitSportManager.getInstance().sendResistanceCMD(slope, data.getSlope());
            }
        }
    }


}
