/*
 * Configures BH equipment as a bike that receives slope and sends every metric, and turns slope or
 * level requests into incline commands on the device. A slope is mapped to a resistance level from
 * 1 to 24, with level 8 flat, and is sent only when it changes.
 */
package com.jalrilia.trainingapps.equipment.helper.bh;

import android.util.Log;

import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDevice;

public class EquipmentBHBike extends EquipmentBH {


    public EquipmentBHBike(String deviceAddress) {
        super(deviceAddress);
        // Only this constructor sets the maximum level; the protected one leaves it as inherited.
        mMaxLevel = 24;
        init();
    }

    protected EquipmentBHBike(String deviceAddress, FitnessHwApiDevice fitnessHwApiDevice) {
        super(deviceAddress, fitnessHwApiDevice);
        init();
    }

    private void init() {

        mType = EQUIPMENT_TYPE.TYPE_BIKE;
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CALORIE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);

        this.isIntervalTrainingEnabled = true;

    }

    @Override
    public void setSlope() {
        // level 8 is flat, each slope percent adds 1.5 levels
        float finalIncline = Math.round(mTargetSlope != 0 ? 8 + (float) (mTargetSlope * 1.5) : 8);
        // The unclamped rounded value is stored: 12% gives 26, which is kept as the target while
        // 24 is sent.
        mTargetLevel = finalIncline;

        if (finalIncline <= 1) {
            finalIncline = 1;
        }

        if (finalIncline > 24) {
            finalIncline = 24;
        }

        // Skips sending when the clamped level equals the last one sent.
        if (finalIncline == lastSentLevel)
            return;

        mFitnessHwApiDevice.setIncline((byte) finalIncline);
        lastSentLevel = finalIncline;
    }

    @Override
    public void setLevel(float level) {
        super.setLevel(level);
        mTargetLevel = level;
        // The level is truncated, not clamped, and lastSentLevel is not updated here.
        int finalIncline = (int) level;
        Log.d("BH_LEVEL", "min "+ mMinLevel + " max "+ mMaxLevel);
        Log.d("BH_LEVEL", "set level "+ level + " final level " + finalIncline);
        mFitnessHwApiDevice.setIncline((byte) finalIncline);
    }


}
