/*
 * BitGym rowing machine that sends cadence scaled by 60. The shared loop derives speed from effort
 * and power from pace.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBitGymRowingMachine extends EquipmentBitGym {

    public EquipmentBitGymRowingMachine() {
        super();

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE;
    }

    @Override
    public void onCadence(float cadence) {

        super.onCadence(60f * cadence);
    }

}
