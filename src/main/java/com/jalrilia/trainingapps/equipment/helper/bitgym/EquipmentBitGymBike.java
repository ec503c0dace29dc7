/*
 * BitGym bike that also sends cadence, and whose type makes power come from the slope
 * coefficients. Incoming cadence is scaled by 60 (1.5 becomes 90).
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBitGymBike extends EquipmentBitGym {

    public EquipmentBitGymBike() {
        super();

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
    }

    @Override
    public void onCadence(float cadence) {

        super.onCadence(60f * cadence);
    }

}
