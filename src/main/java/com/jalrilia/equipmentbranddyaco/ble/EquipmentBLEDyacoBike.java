/*
 * Passes context and address unchanged to the shared BLE equipment class.
 */
package com.jalrilia.equipmentbranddyaco.ble;

import android.content.Context;

public class EquipmentBLEDyacoBike extends EquipmentBLEDyaco {
    public EquipmentBLEDyacoBike(Context mContext, String address) {
        super(mContext, address);
    }
}
