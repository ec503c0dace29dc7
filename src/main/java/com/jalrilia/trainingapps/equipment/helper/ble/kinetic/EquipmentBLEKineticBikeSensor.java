/*
 * Reads power, speed and cadence from a Kinetic bike sensor over Bluetooth LE. Once services are
 * discovered it reads one characteristic. onDataRead keeps those bytes in mSystemId, switches the
 * communication service and starts the inherited one-second loop. After that, each notification
 * from the power characteristic is parsed into mSensorPowerData for the loop to pick up.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kinetic;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.obsavel.sdk.KineticSDK;
import com.obsavel.sdk.exceptions.APIKeyException;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.util.List;
import java.util.UUID;

import kinetic2.exceptions.InvalidDataException;
import kinetic2.inride.InRide;

public class EquipmentBLEKineticBikeSensor extends EquipmentBLEKinetic {

	public EquipmentBLEKineticBikeSensor(Context iAppContext, String iCurrentMac) {
		super(iAppContext, iCurrentMac);
        try {
            // A failed SDK initialization is only logged, and the constructor still finishes.
            KineticSDK.initialize("YOUR_KINETIC_API_KEY");
        } catch (APIKeyException e) {
            Log.e("EquipmentKinetic","CATCH KineticSDK failed to init "+e.getMessage());
        }
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        mCanStaleData = true;
	}

	@Override
	public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
		super.onServicesDiscovered(gattServices);
		mBLEManager.setCommunicationService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
		mBLEManager.enableDescriptorsNotification();
		mBLEManager.setCharacteristicRead(UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb"));
		mBLEManager.readData();
	}

	@Override
	public void onDataChanged(UUID systemId, byte[] data) {
		if(UUID.fromString("E9410101-B434-446B-B5CC-36592FC4C724").equals(systemId)) {
			try {
				// mSystemId comes from onDataRead and is passed in to decode the packet. On a
				// parse error the previous reading stays in place and the loop keeps reporting it.
				mSensorPowerData = InRide.ProcessPowerData(data, mSystemId);
			} catch (InvalidDataException e) {
				Log.e("Error",e.getMessage());
			}	
		}
	}
	
	@Override
	public void onDataRead(UUID systemId, byte[] data) {
		if(UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb").equals(systemId)) {
			mSystemId = data;
			mBLEManager.setCommunicationService(UUID.fromString("E9410100-B434-446B-B5CC-36592FC4C724"));
			startData();
		}
	}

}
