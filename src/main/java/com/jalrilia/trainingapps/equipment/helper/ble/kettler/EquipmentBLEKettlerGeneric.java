/*
 * Uses the Kettler BLE base as it is, adding no features, type or stale-data setting of its own.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kettler;

import android.content.Context;

public class EquipmentBLEKettlerGeneric extends EquipmentBLEKettler {
    public EquipmentBLEKettlerGeneric(Context appContext, String address) {
        super(appContext, address);
    }
}
