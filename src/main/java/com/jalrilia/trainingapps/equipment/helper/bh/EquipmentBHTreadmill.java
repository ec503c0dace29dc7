/*
 * Drives a BH treadmill. Slope and speed are received, and calorie, distance, heart rate, slope
 * and speed are sent. The user has to take an action to start. An incoming speed target is pushed
 * to the device right after the base class handles it. A target slope is clamped to 0–15 and sent
 * as an incline. When the device starts, the base data loop is scheduled once per second. Each
 * device update first stores the belt speed in km/h and then passes on to the base handler.
 */
package com.jalrilia.trainingapps.equipment.helper.bh;

import android.util.Log;

import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDevice;
import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDeviceFeedback;

import java.util.concurrent.TimeUnit;

public class EquipmentBHTreadmill extends EquipmentBH {
    private static final String TAG = EquipmentBHTreadmill.class.getSimpleName();
    public EquipmentBHTreadmill(String deviceAddress) {
        super(deviceAddress);
        init();
    }

    protected EquipmentBHTreadmill(String deviceAddress, FitnessHwApiDevice fitnessHwApiDevice) {
        super(deviceAddress, fitnessHwApiDevice);
        init();
    }

    private void init() {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mNeedUserActionToStart = true;
        isIntervalTrainingEnabled = true;
    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {

       super.receive(feature, value);

        // Only speed triggers an immediate send here. A slope target waits until setSlope is
        // called.
        if (feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED) {
            super.setSpeed();
        }
    }

    @Override
    public void setLevel(float value) {
        super.setLevel(value);

        // The byte cast truncates, so 4.9 becomes incline 4.
        mFitnessHwApiDevice.setIncline((byte) value);
    }

    @Override
    public void setSlope() {
        double slope = mTargetSlope;
        // Clamps to 0–15 and then truncates: -3 becomes 0, 18.7 becomes 15, 7.9 becomes 7.
        if (slope < 0.0) {
            slope = 0.0;
        }
        if (slope > 15.0) {
            slope = 15.0;
        }
        int mSlopeTreadmillbh = (int) slope;
        byte slopeTreadmillBh = mFitnessHwApiDevice.getIncline();
        // Reads the device's current incline and sends only when it differs from the target
        // truncated to an int.
        if ((int) mTargetSlope != slopeTreadmillBh) {
            mFitnessHwApiDevice.setIncline((byte) mSlopeTreadmillbh);
        }
    }

    @Override
    public void onDeviceStarted() {
        super.onDeviceStarted();

        // Runs only if the base class has a loop task. It runs once immediately and then every
        // second, and the handle is kept in mScheduledFuture.
        if (mLoopData != null) {
            mScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mLoopData, 0L, 1L, TimeUnit.SECONDS);
            Log.d("JLEBH", "Loop scheduled");
        }
    }

    @Override
    public void onDeviceUpdate(FitnessHwApiDeviceFeedback fitnessHwApiDeviceFeedback) {
        // Store the feedback speed in km/h
        if (mSender.get(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE)) {
            // init marks distance as sent, so this branch runs. In imperial mode the mph feedback
            // is converted, so mBHSpeed is always in km/h when the base handler runs next.
            if (mIsImperial) {
                mBHSpeed =  UnitHelper.mphToKmh(fitnessHwApiDeviceFeedback.speed);
            } else {
                mBHSpeed = fitnessHwApiDeviceFeedback.speed;
            }
        }

        super.onDeviceUpdate(fitnessHwApiDeviceFeedback);
    }
}
