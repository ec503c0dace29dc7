/*
 * Sets up the trainer as a bike that accepts slope targets and whose power data may be marked
 * stale.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ciclotte;

import android.content.Context;

public class EquipmentBLECiclotteBike extends EquipmentBLECiclotte {

    public EquipmentBLECiclotteBike(Context context, String deviceAddress) {
        super(context, deviceAddress);

        mType = EQUIPMENT_TYPE.TYPE_BIKE;

        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mCanStaleData = true;
    }
}
