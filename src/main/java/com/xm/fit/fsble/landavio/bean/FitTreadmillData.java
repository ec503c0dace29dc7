/*
 * Holds treadmill limits and status on top of the shared FitDeviceData fields. Speeds are stored
 * in tenths: getSpeedStr, getMinSpeedStr and getMaxSpeedStr divide by 10 for display. A current
 * and a previous TreadsDeviceStatus track transitions, and isSpecialPause flags a device that
 * reports RUNNING while its speed is 0.
 */
package com.xm.fit.fsble.landavio.bean;

import com.xm.fit.fsble.landavio.base.FitDeviceData;
import com.xm.fit.fsble.landavio.device.TreadsDeviceStatus;
import com.xm.fit.fsble.landavio.utils.DataUtil;

public class FitTreadmillData extends FitDeviceData {

    private int maxSpeed;
    /**
     * Float while maxSpeed is int, yet both use the same tenths unit, since both display getters
     * divide by 10.
     */
    private float minSpeed;
    //设备的上限
    private int maxSlope;
    //设备的下限
    private int minSlope;

    private TreadsDeviceStatus previousStatus;
    private TreadsDeviceStatus currentStatus;

    public TreadsDeviceStatus getPreviousStatus() {
        if (previousStatus == null) {
            previousStatus = TreadsDeviceStatus.getDeviceStatus(-1);
        }
        return previousStatus;
    }

    /***
     * @return 处于跑步状态但速度为0时返回true
     */
    public boolean isSpecialPause() {
        // With no status received yet, the device is not treated as paused.
        if (null == currentStatus) {
            return false;
        }
        return currentStatus == TreadsDeviceStatus.RUNNING
                && speed == 0;

    }

    public void setPreviousStatus(TreadsDeviceStatus previousStatus) {
        this.previousStatus = previousStatus;
    }

    public TreadsDeviceStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(TreadsDeviceStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
    /**
     * Despite its name this returns a float, not a string: a stored 8 gives 0.8.
     */
    public float getMinSpeedStr() {
        return minSpeed/10.0f;
    }
    public float getMaxSpeedStr() {
        return maxSpeed / 10.0f;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    /**
     * These overrides keep the slope limits in this class's own fields rather than in
     * FitDeviceData's.
     */
    @Override
    public int getMaxSlope() {
        return maxSlope;
    }

    @Override
    public void setMaxSlope(int maxSlope) {
        this.maxSlope = maxSlope;
    }

    @Override
    public int getMinSlope() {
        return minSlope;
    }

    @Override
    public void setMinSlope(int minSlope) {
        this.minSlope = minSlope;
    }

    @Override
    public String getSpeedStr() {
        // Raw speed is in tenths: 65 gives 6.5, then DataUtil.getFloat is applied with 1 as the
        // digit count.
        float a = speed / 10.0f;
        return "" + DataUtil.getFloat(a, 1);
    }
}
