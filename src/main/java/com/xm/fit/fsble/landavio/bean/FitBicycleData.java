/*
 * Holds bicycle readings and limits on top of the shared FitDeviceData fields, written by
 * FitBicycleDeviceDao as frames are decoded. A current and a previous BicycleDeviceStatus are kept
 * so callers can spot a state change; parseStatus moves the current value into previous only when
 * the new status differs. Speed is an integer in hundredths, which getSpeedStr scales for display.
 */
package com.xm.fit.fsble.landavio.bean;

import com.xm.fit.fsble.landavio.base.FitDeviceData;
import com.xm.fit.fsble.landavio.device.BicycleDeviceStatus;
import com.xm.fit.fsble.landavio.utils.DataUtil;

public class FitBicycleData extends FitDeviceData {
    private int maxResistance;
    private int minResistance;
    /**
     * Filled from byte 6 of a parameter-info reply (command 0x41, sub-code 0x02), stored as a
     * signed byte.
     */
    private int deviceParagraph;
    private int configuration;
    /**
     * Cadence as a 16-bit little-endian value from bytes 6 and 7 of a status reply.
     */
    private int frequency;
    private int resistance;
    /**
     * Already divided by 10 by the decoder, so the raw tenths are truncated to whole units.
     */
    private int watt;
    /**
     * Gear value from byte 12 of a status reply, unlike deviceParagraph, which comes from the
     * parameter reply.
     */
    private int paragraph;

    private BicycleDeviceStatus previousStatus;
    private BicycleDeviceStatus currentStatus;

    /**
     * A null value is replaced by whatever getDeviceStatus(-1) returns and cached, so setting
     * previous to null makes the next call fill it in again.
     */
    public BicycleDeviceStatus getPreviousStatus() {
        if (previousStatus == null) {
            previousStatus = BicycleDeviceStatus.getDeviceStatus(-1);
        }
        return previousStatus;
    }

    public void setPreviousStatus(BicycleDeviceStatus previousStatus) {
        this.previousStatus = previousStatus;
    }

    /**
     * Unlike the previous status there is no default here, so this stays null until parseStatus
     * first runs.
     */
    public BicycleDeviceStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(BicycleDeviceStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getMinResistance() {
        return minResistance;
    }

    public void setMinResistance(int minResistance) {
        this.minResistance = minResistance;
    }

    public int getDeviceParagraph() {
        return deviceParagraph;
    }

    public void setDeviceParagraph(int deviceParagraph) {
        this.deviceParagraph = deviceParagraph;
    }

    public int getConfiguration() {
        return configuration;
    }

    public void setConfiguration(int configuration) {
        this.configuration = configuration;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public int getWatt() {
        return watt;
    }

    public void setWatt(int watt) {
        this.watt = watt;
    }

    public int getParagraph() {
        return paragraph;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public int getMaxResistance() {
        return maxResistance;
    }

    public void setMaxResistance(int maxResistance) {
        this.maxResistance = maxResistance;
    }

    @Override
    public String toString() {
        return "FitBicycleData{" +
                "maxResistance=" + maxResistance +
                ", minResistance=" + minResistance +
                ", deviceParagraph=" + deviceParagraph +
                ", configuration=" + configuration +
                ", frequency=" + frequency +
                ", resistance=" + resistance +
                ", watt=" + watt +
                ", paragraph=" + paragraph +
                ", previousStatus=" + previousStatus +
                ", currentStatus=" + currentStatus +
                '}';
    }

    @Override
    public String getSpeedStr() {
        // Raw speed is in hundredths: 2534 gives 25.34, which is then passed to DataUtil.getFloat
        // with 1 as the digit count.
        float a = speed / 100.0f;
        return "" + DataUtil.getFloat(a, 1);
    }
}
