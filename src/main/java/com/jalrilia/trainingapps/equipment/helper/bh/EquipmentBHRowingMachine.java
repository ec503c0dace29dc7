/*
 * Sets up a BH rowing machine. Slope is received, and seven metrics are sent, including power,
 * which the elliptical does not send. Interval training is on. Both constructors run init after
 * the base constructor. A target slope becomes a resistance level in the same way as on the
 * elliptical, and it is sent through the hardware device's incline command.
 */
package com.jalrilia.trainingapps.equipment.helper.bh;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDevice;

public class EquipmentBHRowingMachine extends EquipmentBH {

    /**
     * Creates a new instance of EquipmentBHRowingMachine
     * @param deviceAddress The address of the device
     */
    public EquipmentBHRowingMachine(String deviceAddress) {
        super(deviceAddress);
        init();
    }

    public EquipmentBHRowingMachine(String deviceAddress, FitnessHwApiDevice fitnessHwApiDevice) {
        super(deviceAddress, fitnessHwApiDevice);
        init();
    }

    private void init() {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        isIntervalTrainingEnabled = true;
    }

    @Override
    public void setSlope() {
        float newLevel;
        if (mTargetSlope != 0) {
            // The level is 8 plus 1.5 per unit of slope, rounded: slope 3 gives 12.5, which rounds
            // to 13. mTargetLevel keeps this unclamped value.
            newLevel = (float)Math.round(8 + (float)(1.5 * mTargetSlope));
        } else {
            newLevel = (float)Math.round(8);
        }
        mTargetLevel = newLevel;
        if (newLevel <= 1) {
            newLevel = 1;
        }
        // Anything outside 1–24 is pulled to the nearest bound before sending.
        if (newLevel > 24) {
            newLevel = 24;
        }
        // Skips the device call when the clamped level equals the last one sent.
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

        // The value goes out directly as a byte, with the fraction truncated and no clamping.
        // lastSentLevel is not updated.
        mFitnessHwApiDevice.setIncline((byte) value);
    }
}
