/*
 * Base class for ANT+ equipment that holds the Android context and ANT device number for
 * subclasses, and maps each supported ANT+ product to an equipment id, a plugin device type and a
 * sensor type. Its lifecycle hooks are empty, except disconnect, which reports the disconnection,
 * and onRemove, which drops the context.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentManufacturerAndModelHelper;

public class EquipmentANTPlus extends Equipment {

	private static final String TAG = EquipmentANTPlus.class.getSimpleName();

	protected Context mContext = null;
	protected int mDeviceNumber = 0;

	/**
	 * Each constant ties a numeric equipment id to its plugin device type and sensor type. The
	 * combined speed-cadence and fitness-equipment entries both report the speed sensor type.
	 */
	public enum ANT_PLUS_PRODUCT {

		BIKE_CADENCE(12, DeviceType.BIKE_CADENCE, EquipmentManufacturerAndModelHelper.SENSOR_TYPE.CADENCE),
		BIKE_POWER(15, DeviceType.BIKE_POWER, EquipmentManufacturerAndModelHelper.SENSOR_TYPE.POWER),
		BIKE_SPEED_CADENCE(13, DeviceType.BIKE_SPDCAD, EquipmentManufacturerAndModelHelper.SENSOR_TYPE.SPEED),
		BIKE_SPEED(54, DeviceType.BIKE_SPD, EquipmentManufacturerAndModelHelper.SENSOR_TYPE.SPEED),
		FEC_BIKE(11, DeviceType.FITNESS_EQUIPMENT, EquipmentManufacturerAndModelHelper.SENSOR_TYPE.SPEED),
		HEART_RATE_SENSOR(25, DeviceType.HEARTRATE, EquipmentManufacturerAndModelHelper.SENSOR_TYPE.HEARTRATE);

		private final int jalriliaEquipmentId;
		private final DeviceType deviceType;
		private final EquipmentManufacturerAndModelHelper.SENSOR_TYPE sensorType;

		ANT_PLUS_PRODUCT(int kId, DeviceType deviceType, EquipmentManufacturerAndModelHelper.SENSOR_TYPE sensorType) {
			this.jalriliaEquipmentId = kId;
			this.deviceType = deviceType;
			this.sensorType = sensorType;
		}

		public DeviceType getDeviceType() {
			return deviceType;
		}

		public int getJalriliaEquipmentId() {
			return jalriliaEquipmentId;
		}

		public EquipmentManufacturerAndModelHelper.SENSOR_TYPE getSensorType() {
			return sensorType;
		}
	}

    public EquipmentANTPlus(Context context, int devNumber) {
		super();
		mContext = context;
		mDeviceNumber = devNumber;
	}

	@Override
	public void connect() {}

	@Override
	public void disconnect() {
		// The parent disconnect runs first, and only then is the disconnected state reported.
		super.disconnect();
		super.onEquipmentDisconnected();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// The context is cleared after the parent removal, so subclasses that pass mContext to a
		// plugin access request must not connect once the equipment is removed.
		mContext = null;
	}

	@Override
	public void readyToStart() {}

	@Override
	public void resume() {}

	@Override
	public void startTraining() {}

	@Override
	public void stop() {}
}
