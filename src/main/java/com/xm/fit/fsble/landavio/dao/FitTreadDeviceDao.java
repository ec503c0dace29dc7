/*
 * Turns incoming treadmill and stepper frames into values on the device's FitTreadmillData.
 * parseData accepts a frame only when it starts with State.ORDER_START, ends with 0x03 and its XOR
 * check byte matches. It then either stores a speed or incline range from an info frame, or cuts a
 * status frame down to its payload and hands it to parseStatus. parseStatus maps the status code
 * to a state, calls setData for the end, running and stopped states, and keeps the prior state
 * when the state changes.
 */
package com.xm.fit.fsble.landavio.dao;

import com.xm.fit.fsble.landavio.bean.FitTreadmillData;
import com.xm.fit.fsble.landavio.constants.State;
import com.xm.fit.fsble.landavio.device.FitSportDevice;
import com.xm.fit.fsble.landavio.device.TreadsDeviceStatus;

public class FitTreadDeviceDao implements FitDeviceInterface {

    private static FitTreadDeviceDao fitTreadDeviceDao;
    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static FitTreadDeviceDao getInstance(){
        if(fitTreadDeviceDao==null){
            fitTreadDeviceDao = new FitTreadDeviceDao();
        }
        return fitTreadDeviceDao;
    }

    /**
     * These are the ranges last parsed from info frames; they are static, so every device passed
     * to the singleton shares one value.
     */
    private static int maxSpeed;
    private static float minSpeed;

    private static int maxSlope;
    private static int minSlope;

    private FitTreadDeviceDao(){


    }

    @Override
    public void parseStatus(FitSportDevice fitDevice, byte[] bt){
        if (fitDevice == null) {
            return;
        }
        if (bt==null) {
            return;
        }
        if (fitDevice.getDeviceData() == null) {
            return;
        }
        // The cast holds because setDeviceType creates FitTreadmillData for Treadmill and
        // Steppers; a device of another type would throw ClassCastException here.
        FitTreadmillData data = (FitTreadmillData) fitDevice.getDeviceData();
        // Stays -1 when the first byte is not the status marker or the code matches no branch, and
        // -1 is still passed to getDeviceStatus below.
        int status =-1;
        // 0x51 状态数据
        if (bt[0] == State.SYS_STATUS) {
            if (bt[1] == State.STATUS_NORMAL) {
                status = 0;
            } else if (bt[1] == State.STATUS_END) {
                status = 1;
                // setData reads indices 2 to 12, so these states need a payload of at least 13
                // bytes, which means a full frame of at least 16 bytes when the call comes from
                // parseData.
                this.setData(fitDevice,bt);
            } else if (bt[1] == State.STATUS_START) {
                status = 2;
            } else if (bt[1] == State.STATUS_RUNNING) {
                status = 3;
                this.setData(fitDevice,bt);
            } else if (bt[1] == State.STATUS_STOP) {
                status = 4;
                this.setData(fitDevice,bt);
            } else if (bt[1] == State.STATUS_ERROR) {
                status = 5;
            } else if (bt[1] == State.STATUS_SAFETY) {
                status = 6;
            } else if (bt[1] == State.STATUS_PAUSED) {
                status = 10;
            }
        }
        // The previous status changes only when the new one differs, so repeated identical frames
        // keep the older distinct state.
        if(data.getCurrentStatus()!=TreadsDeviceStatus.getDeviceStatus(status))
            data.setPreviousStatus(data.getCurrentStatus());
        data.setCurrentStatus(TreadsDeviceStatus.getDeviceStatus(status));
    }

    /**
     * 设置走步机数据
     */
    @Override
    public void setData(FitSportDevice fitDevice, byte[] bt) {
        if (fitDevice == null) {
            return;
        }
        if (fitDevice.getDeviceData() == null) {
            return;
        }
        // Bytes are masked to 0..255, and two-byte values are low byte first; for example,
        // bt[4]=0x2C and bt[5]=0x01 give a time of 44 + 256 = 300.
        int speed = (bt[2] & 0xFF);
        int slope = (bt[3] & 0xFF);
        int time = (bt[4] & 0xFF) + (bt[5] & 0xFF) * 256;
        int distance = (bt[6] & 0xFF) + (bt[7] & 0xFF) * 256;
        int calories = (bt[8] & 0xFF) + (bt[9] & 0xFF) * 256;
        int pace = (bt[10] & 0xFF) + (bt[11] & 0xFF) * 256;
        int heart = (bt[12] & 0xFF);
        fitDevice.getDeviceData().setSpeed(speed);
        fitDevice.getDeviceData().setSlope((byte) slope);
        fitDevice.getDeviceData().setDistance(distance);
        fitDevice.getDeviceData().setTime(time);
        fitDevice.getDeviceData().setCalories(calories);
        fitDevice.getDeviceData().setCount(pace);
        fitDevice.getDeviceData().setHeart(heart);
    }


    @Override
    public void parseData(FitSportDevice fitDevice, byte[] bt) {
        // Expects a non-null frame of at least one byte; data is checked for null only on the info
        // path.
        int len=bt.length;
        FitTreadmillData data = (FitTreadmillData) fitDevice.getDeviceData();
        if ((bt[0] == State.ORDER_START)&&(bt[len-1] == 0x03)) {
            // 异或校验，校验码位于结束符之前
            int sum=0;
            // The XOR runs from index 1 to len-3, covering every byte between the start byte and
            // the check byte at len-2. For {start, 0x51, 0x51, 0x03} only index 1 is XORed, giving
            // 0x51, which matches index 2.
            for(int i=1;i<len-2;i++){
                sum^=bt[i];
            }
            if(sum==bt[len-2]) {
                if (bt[1] == State.SYS_INFO) {
                    if (data == null) {
                        return;
                    }
                    if (bt[2] == State.INFO_SPEED) {
                        maxSpeed = (bt[3] & 0xff);
                        minSpeed = (bt[4] & 0xff);
                        data.setMaxSpeed(maxSpeed);
                        data.setMinSpeed(minSpeed);
                    } else if (bt[2] == State.INFO_INCLINE) {
                        // Frames longer than 7 bytes carry max and min incline as unsigned bytes.
                        // A 7-byte frame reads them signed and treats a positive bt[4] as the
                        // downward range: bt[3]=15 and bt[4]=3 give max 12 and min -3. Shorter
                        // frames change nothing.
                        if (len > 7) {
                            maxSlope = (bt[3] & 0xff);
                            minSlope = (bt[4] & 0xff);
                            data.setMaxSlope(maxSlope);
                            data.setMinSlope(minSlope);
                        } else if (len == 7) {
                            int down=0;
                            if(bt[4]>0){
                                down=bt[4];
                            }
                            maxSlope = bt[3]-down;
                            minSlope = bt[4];
                            if(bt[4]>=0){
                                minSlope = -bt[4];
                            }
                            data.setMaxSlope(maxSlope);
                            data.setMinSlope(minSlope);
                        }
                    }


                } else if (bt[1] == State.SYS_STATUS) {
                    // Drops the start byte, check byte and end byte, so payload[0] is the status
                    // command byte and payload[1] is the status code, matching the indices
                    // parseStatus reads.
                    byte[] payload = new byte[len - 3];
                    for (int i = 1; i < len - 2; i++) {
                        payload[i - 1] = bt[i];
                    }
                    this.parseStatus(fitDevice, payload);
                } else if (bt[1] == State.SYS_CONTROL){
                    if(bt[2] != 0x01){

                    }
                }
            }
        } else if (String.valueOf(bt[0]&0xff).equals("16")){

        }
    }

}
