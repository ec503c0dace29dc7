/*
 * Sets up a BH elliptical and turns a target slope into a resistance level that goes out through
 * the hardware device's incline command. Both constructors run init after the base constructor.
 * init marks slope as received and six metrics as sent, and turns on interval training. setSlope
 * works out the level, clamps it and sends it only when it changed. setLevel sends the given value
 * directly.
 */
package com.jalrilia.trainingapps.equipment.helper.bh;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDevice;

public class EquipmentBHElliptical extends EquipmentBH {

    public EquipmentBHElliptical(final String deviceAddress) {
        super(deviceAddress);
        init();
    }

    protected EquipmentBHElliptical(final String deviceAddress, final FitnessHwApiDevice fitnessHwApiDevice) {
        super(deviceAddress, fitnessHwApiDevice);
        init();
    }

    private void init() {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        isIntervalTrainingEnabled = true;
    }

    @Override
    public void setSlope() {
        float newLevel;
        if (mTargetSlope != 0) {
            // Each unit of slope adds 1.5 levels on top of a base of 8, so slope 4 gives 14 and
            // slope -2 gives 5. mTargetLevel keeps this value before any clamping.
            newLevel = (float)Math.round(8 + (float)(1.5 * mTargetSlope));
        } else {
            newLevel = (float)Math.round(8);
        }
        mTargetLevel = newLevel;
        if (newLevel <= 1) {
            newLevel = 1;
        }
        // Clamped to 1–24, so slope 12 (level 26) is sent as 24 and slope -6 (level -1) is sent as
        // 1.
        if (newLevel > 24) {
            newLevel = 24;
        }
        // Repeated calls with the same result send nothing to the device.
        if (newLevel == lastSentLevel) {
            return;
        }
        mFitnessHwApiDevice.setIncline((byte) newLevel);
        lastSentLevel = newLevel;
    }

    @Override
    public void setLevel(float value) {

        super.setLevel(value);

        mTargetLevel = value;

        // The byte cast drops the fraction (3.7 becomes 3), and neither the clamp nor
        // lastSentLevel applies on this path.
        mFitnessHwApiDevice.setIncline((byte) value);
    }
}
