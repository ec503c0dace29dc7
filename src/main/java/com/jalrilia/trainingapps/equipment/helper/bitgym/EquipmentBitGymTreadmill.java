/*
 * BitGym treadmill that scales cadence by 60. Its speed, and so its distance, depends on a stride
 * coefficient that callers can change.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBitGymTreadmill extends EquipmentBitGym {

    public EquipmentBitGymTreadmill() {
        super();

        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
    }

    @Override
    public void onCadence(float cadence) {

        super.onCadence(60f * cadence);
    }

    public void setStrideEffortCoefficient(int strideEffortCoefficient) {
        mStrideEffortCoefficient = strideEffortCoefficient;
    }

}
