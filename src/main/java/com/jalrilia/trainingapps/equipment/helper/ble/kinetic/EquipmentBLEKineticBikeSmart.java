/*
 * Drives a Kinetic smart trainer over Bluetooth LE. Like the sensor variant, it reads one
 * characteristic into mSystemId, switches service, starts the inherited loop and parses
 * notifications into mSmartPowerData. It also turns slope values arriving through receive into a
 * simulation-mode command written back to the trainer.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kinetic;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.obsavel.sdk.KineticSDK;
import com.obsavel.sdk.exceptions.APIKeyException;
import com.obsavel.sdk.exceptions.InvalidDataException;
import com.obsavel.sdk.smartcontrol.SmartControl;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.util.List;
import java.util.UUID;

public class EquipmentBLEKineticBikeSmart extends EquipmentBLEKinetic {

	public EquipmentBLEKineticBikeSmart(Context iAppContext, String iCurrentMac) {
		super(iAppContext, iCurrentMac);
        try {
            KineticSDK.initialize("YOUR_KINETIC_API_KEY");
        } catch (APIKeyException e) {
            Log.e("EquipmentKinetic","CATCH KineticSDK failed to init "+e.getMessage());
        }
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
		// Registers slope as an accepted feature, matching the slope handling in receive.
		mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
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
		if(UUID.fromString("E9410201-B434-446B-B5CC-36592FC4C724").equals(systemId)) {
			try {
				// Parsing needs mSystemId from onDataRead. A failed parse or key check is logged
				// and the last good reading is kept.
				mSmartPowerData = SmartControl.ProcessPowerData(data, mSystemId);
			} catch (InvalidDataException | APIKeyException e) {
				Log.e("Error",e.getMessage());
			}
		}
	}

	@Override
	public void onDataRead(UUID systemId, byte[] data) {
		if(UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb").equals(systemId)) {
			mSystemId = data;
			mBLEManager.setCommunicationService(UUID.fromString("E9410200-B434-446B-B5CC-36592FC4C724"));
			startData();
		}
	}
	
	@Override
	public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {
		super.receive(feature, value);
		if(feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE)
			setSlope();
	}
	
	private void setSlope() {
		// No command is sent when the target slope equals the last one, so an unchanged setting is
		// not rewritten.
		if(mLastTargetSlope == mTargetSlope)
			return;
		try {
			// Weight is passed as mWeight plus 10, with the current rolling and wind resistance
			// and the target slope. The resulting bytes go to the control characteristic set just
			// below.
			byte[] data = SmartControl.SetSimulationMode(mWeight+10, mRollingResistance, mWindResistance, mTargetSlope, 0);
			mBLEManager.setCharacteristicWrite(UUID.fromString("E9410203-B434-446B-B5CC-36592FC4C724"));
			mBLEManager.writeData(data);
		} catch (InvalidDataException | APIKeyException e) {
			Log.e("Error",e.getMessage());
		}
	}

}
