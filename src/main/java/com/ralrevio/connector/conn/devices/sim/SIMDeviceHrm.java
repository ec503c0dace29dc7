/*
 * Simulated heart rate monitor: on each slow poll it turns one generator's value at the sensor
 * time into a heart rate packet and hands it to an HRM helper. init creates and registers the
 * helper and must run first; polls before that only log an error. Fast polls do nothing, so
 * packets arrive at the slow poll rate.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.hrm.HRM_Packet;

/**
 * Simulates a heart rate monitor device.
 */
public class SIMDeviceHrm extends SIMDevice {

	private static final String TAG = "SIMDeviceHrm";

	public static final ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.HEARTRATE, ProductType.GENERIC_HEARTRATE, "HRM-1");

	// ///////////////////////////////////////////////////
	// GENERATORS

	private final IValueGenerator mGeneratorHeartrateBpm = new SineWaveGenerator(100, 200, 60000);

	// ///////////////////////////////////////////////////

	private HRM_Helper mHelperHrm = null;

	public SIMDeviceHrm(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	@Override
	public void init() {
		super.init();
		// Built after super.init() with the inherited helper observer, then registered.
		mHelperHrm = new HRM_Helper(mHelperObserver);
		registerHelper(mHelperHrm);
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	protected void onPollFast(long now, long sensorCurrentTime, long lastPoolTime) {}

	@Override
	protected void onPollSlow(long now, long sensorCurrentTime, long lastPoolTime) {
		// Passes the poll time along with the sensor time; both are stamped into the packet.
		simHelperHrm(now, sensorCurrentTime);
	}

	// /////////////////////////////////////////////////////////////////////////
	// SIMULATE HELPERS
	// /////////////////////////////////////////////////////////////////////////

	private void simHelperHrm(long timeMs, long sensorCurrentTime) {
		// Guards against a poll arriving before init has created the helper.
		if (mHelperHrm == null) {
			Log.e(TAG, "simHelperHrm no helper");
			return;
		}

		// Truncated, not rounded: a generated 149.8 gives 149 bpm.
		final int heartrateBpm = (int) mGeneratorHeartrateBpm.get(sensorCurrentTime);

		final HRM_Packet hrmPacket = new HRM_Packet(timeMs, sensorCurrentTime, heartrateBpm);

		Log.v(TAG, "SIMULATING", hrmPacket);
		mHelperHrm.processPacket(hrmPacket);
	}

}
