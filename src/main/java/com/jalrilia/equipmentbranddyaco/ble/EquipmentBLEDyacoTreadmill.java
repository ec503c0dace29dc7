/*
 * Configures the shared BLE equipment class as a treadmill that receives slope targets and sends
 * speed and distance.
 */
package com.jalrilia.equipmentbranddyaco.ble;

import android.content.Context;

public class EquipmentBLEDyacoTreadmill extends EquipmentBLEDyaco{
    public EquipmentBLEDyacoTreadmill(Context mContext, String address) {
        super(mContext, address);

        // The treadmill type switches the data loop to treadmill updates and turns on pause and
        // resume detection.
        mType = EQUIPMENT_TYPE.TYPE_TREADMILL;
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mNeedUserActionToStart = false;
    }
}
