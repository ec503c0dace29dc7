/*
 * Exposes the default pressure sensor from SensorManager as a device in the BaseDevice framework.
 * Each reading is written to a DataLogger as timestamp and pressure and passed to BaromHelper.
 * Capability callbacks from the helper return through onNewCapabilityDetected to the BaseDevice
 * observer. init registers the helper and the listener; disconnect removes the listener and
 * unregisters the logger.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralrevio.common.log.DataLogger;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.BaromHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.BaromConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class BaromDevice extends BaseDevice implements CharacteristicHelper.Observer {
	private static final String TAG = "BaromDevice";
	
	/**
	 * Registered when the object is built, with columns time and hPa, and unregistered only in
	 * disconnect; a later init does not register it again.
	 */
	private final DataLogger D = DataLogger.register(TAG, "time", "hPa");

	private final BaromHelper mHelper = new BaromHelper(this);

	private final SensorEventListener mSensorEventListener = new SensorEventListener() {
		
		public void onSensorChanged(SensorEvent event) {
			// Empty values are skipped as well as null ones, since values[0] is read.
			if (event != null && event.values != null && event.values.length != 0) {
				// The platform reports TYPE_PRESSURE readings in hPa, which matches the logger
				// column.
				final float pressure = event.values[0];

				D.write(new Object[] {event.timestamp, pressure});
				
				mHelper.onPressureChanged(pressure, event.timestamp);
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public BaromDevice(Context context, BaromConnectionParams params, com.ralrevio.connector.conn.devices.BaseDevice.Observer observer) {
		super(context,params,observer);
	}
	
	@Override
	public void init() {
		SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		// Unlike AccelDevice, a missing service or sensor is reported through Logger.assert_, and
		// init returns without registering the listener.
		if (sensorManager == null) { 
			Logger.assert_("No SensorManager");
			return; 
		}

		// The helper is registered before the pressure-sensor check, so it stays registered even
		// when no sensor exists and no readings will come.
		registerHelper(mHelper);

		Sensor pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		if (pressureSensor == null) {
			Logger.assert_("No pressure sensor");
			return; 
		}

		BaromConnectionParams params = (BaromConnectionParams) getConnectionParams();
		
		sensorManager.registerListener(mSensorEventListener, pressureSensor, params.getSamplePeriod());
	}

	@Override
	public void disconnect() {
		Log.i(TAG, "disconnect");
		SensorManager mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorEventListener);
		}
		// Unregisters the logger after the listener is removed.
		DataLogger.unregister(D);
	}

	@Override
	public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		// Always CONNECTED, regardless of init or disconnect.
		return HardwareConnectorEnums.SensorConnectionState.CONNECTED;
	}
	
	@Override
	public boolean isConnected() {
		return getConnectionState().isConnected();
	}
	
	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	protected CharacteristicHelper.Observer getHelperObserver() {
		return this;
	}

	@Override
	public void onNewCapabilityDetected(Capability.CapabilityType type) {
		getObserver().onNewCapabilityDetected(this, type);
	}
	
}
