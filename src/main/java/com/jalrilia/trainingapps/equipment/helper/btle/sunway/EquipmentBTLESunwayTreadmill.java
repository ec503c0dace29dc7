/*
 * Configures the shared BLE adapter as a treadmill: it accepts slope commands, needs a user action
 * before starting, and turns off stale data for this equipment.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.sunway;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBTLESunwayTreadmill extends EquipmentBTLESunway {
    public EquipmentBTLESunwayTreadmill(Context pContext, String pAddress, int manufacturer) {
        super(pContext, pAddress, manufacturer);

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mNeedUserActionToStart = true;
        mType = EQUIPMENT_TYPE.TYPE_TREADMILL;
        mCanStaleData = false;
    }

}
