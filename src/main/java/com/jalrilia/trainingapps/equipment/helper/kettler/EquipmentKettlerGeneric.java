/*
 * Minimal Kettler equipment that only forwards incoming bytes to mKettler, skipping the superclass
 * data handling and overriding no polling or control.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler;

import android.util.Log;

public class EquipmentKettlerGeneric extends EquipmentKettler {

	public EquipmentKettlerGeneric(String name) {
		super(name);
		Log.d("DEV","EquipmentKettlerGeneric");
	}
	@Override
	public void onDeviceData(byte[] data) {
		mKettler.onDeviceData(data);
	}
}
