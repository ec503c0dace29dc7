/*
 * Exposes the default accelerometer from SensorManager as a device in the BaseDevice framework.
 * init registers AccelHelper with the base class and then a sensor listener. Each reading is split
 * into raw and gravity-removed acceleration and handed to the helper. Capability callbacks come
 * back through onNewCapabilityDetected to the BaseDevice observer; disconnect removes the
 * listener, yet the state stays CONNECTED.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.AccelHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.AccelConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class AccelDevice extends BaseDevice implements CharacteristicHelper.Observer {
	
	private static final String TAG = "AccelDevice";

	private final AccelHelper mHelper = new AccelHelper(this);

	public AccelDevice(Context context, AccelConnectionParams params, com.ralrevio.connector.conn.devices.BaseDevice.Observer observer) {
		super(context,params,observer);
	}
	
	@Override
	public void init() {
		SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		// A missing sensor service or accelerometer throws AssertionError, so init stops before
		// registering anything.
		if (sensorManager == null) { throw new AssertionError(); }

		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) { throw new AssertionError(); }
		
		// Registered before the listener, so the helper is in place when the first event arrives.
		registerHelper(mHelper);
		
		AccelConnectionParams params = (AccelConnectionParams) getConnectionParams();
		
		// The period from the connection params is passed as the sampling-rate argument of
		// registerListener.
		sensorManager.registerListener(mSensorEventListener, accelerometer, params.getSamplePeriod());
	}
	
	@Override
	public void disconnect() {
		Log.i(TAG, "disconnect");
		SensorManager mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorEventListener);
		}
	}

	@Override
	public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		// Always CONNECTED, even before init or after disconnect, so isConnected always returns
		// true.
		return HardwareConnectorEnums.SensorConnectionState.CONNECTED;
	}
	
	@Override
	public boolean isConnected() {
		return getConnectionState().isConnected();
	}
	
	private final SensorEventListener mSensorEventListener = new SensorEventListener() {

	   // Running gravity estimate; it starts at zero, lasts as long as the listener and is not
	   // reset by disconnect.
	   final float[] gravity = new float[3];

	   public void onSensorChanged(SensorEvent event) {
	        // Each update keeps 80% of the old estimate and adds 20% of the reading. With a steady
	        // 9.8 on one axis the estimate goes 1.96, then 3.528, toward 9.8, so the linear value
	        // starts at 7.84, then 6.272, decaying toward zero.
	        final float alpha = 0.8f;

	        // Isolate the force of gravity with the low-pass filter.
	        if (event != null && event.values != null) {

               gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
	            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
               gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

	            // Remove the gravity contribution with the high-pass filter.
               float[] rawDataMetersSecondsSqr = new float[]{event.values[0], event.values[1], event.values[2]};
		        float[] linearDataMetersSecondsSqr = new float[]{event.values[0] - gravity[0], event.values[1] - gravity[1], event.values[2] - gravity[2]};

		        // event.timestamp is the sensor time in nanoseconds, passed unchanged.
		        mHelper.onAccelerometerChanged(rawDataMetersSecondsSqr, linearDataMetersSecondsSqr, event.timestamp);

          }
       }

	   public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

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
		// Adds this device to the call, so the BaseDevice observer knows which device gained the
		// capability.
		getObserver().onNewCapabilityDetected(this, type);
	}

}
