/*
 * Adds nothing but a log line, leaving mType and the feature maps as the base constructors set
 * them.
 */
package com.jalrilia.trainingapps.equipment.helper.calromex.ble;

import android.content.Context;
import android.util.Log;

public class EquipmentCalromexBLEGeneric extends EquipmentCalromexBLE {

    public EquipmentCalromexBLEGeneric(Context context, String deviceAddress) {
        super(context, deviceAddress);

        Log.d("BETAPAF","PBLEGeneric");
    }
}
