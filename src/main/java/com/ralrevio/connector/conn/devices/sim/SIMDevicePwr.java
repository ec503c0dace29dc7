/*
 * Simulated power-only meter: on each slow poll it builds one cycling power packet carrying
 * generated power and pedal power balance and hands it to a CPMM helper. init creates and
 * registers the helper and must come before polling; earlier polls log an error and send nothing.
 * Fast polls do nothing. Both generators are read at the sensor time, so power and balance follow
 * the sensor clock.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;

/**
 * Simulates a power-only device.
 */
public class SIMDevicePwr extends SIMDevice {

	private static final String TAG = "SIMDevicePwr";

	public static final ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_POWER, ProductType.GENERIC_BIKE_POWER, "PWR-1");

	// ///////////////////////////////////////////////////
	// GENERATORS

	private final IValueGenerator mGeneratorPowerWatts = new SineWaveGenerator(100, 230, 60000);
	/**
	 * Read alongside power on each slow poll and passed as the pedal power balance.
	 */
	private final IValueGenerator mGeneratorPercent = new SineWaveGenerator(0, 100, 300000);

	// ///////////////////////////////////////////////////

	private CPMM_Helper mHelperCpmm = null;

	public SIMDevicePwr(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	@Override
	public void init() {
		super.init();

		// Built after super.init() with the inherited helper observer, then registered.
		mHelperCpmm = new CPMM_Helper(mHelperObserver);

		registerHelper(mHelperCpmm);
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	protected void onPollFast(long now, long sensorCurrentTime, long lastPoolTime) {}

	@Override
	protected void onPollSlow(long now, long sensorCurrentTime, long lastPoolTime) {
		// The poll time and the sensor time both go into the packet.
		simHelperCpmm(now, sensorCurrentTime);
	}

	// /////////////////////////////////////////////////////////////////////////
	// SIMULATE HELPERS
	// /////////////////////////////////////////////////////////////////////////

	private void simHelperCpmm(long timeMs, long sensorCurrentTime) {
		// Guards against a poll arriving before init has created the helper.
		if (mHelperCpmm == null) {
			Log.e(TAG, "simHelperCpmm no helper");
			return;
		}

		// Truncated to whole watts, e.g. 187.9 becomes 187.
		final int powerWatts = (int) mGeneratorPowerWatts.get(sensorCurrentTime);

		final CPMM_Packet cpmmPacket = new CPMM_Packet(timeMs, sensorCurrentTime).setPower(powerWatts);
		// The balance value is narrowed to float and set with the flag true.
		cpmmPacket.setPedalPowerBalance(true, (float) mGeneratorPercent.get(sensorCurrentTime));

		Log.v(TAG, "SIMULATING", cpmmPacket);
		mHelperCpmm.processPacket(cpmmPacket);
	}
}
