/*
 * BitGym elliptical that scales each cadence sample by 60 before buffering it. It does not send
 * cadence and derives speed from effort.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBitGymElliptical extends EquipmentBitGym {

    public EquipmentBitGymElliptical() {
        super();

        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL;
    }

    @Override
    public void onCadence(float cadence) {

        super.onCadence(60f * cadence);
    }
}
