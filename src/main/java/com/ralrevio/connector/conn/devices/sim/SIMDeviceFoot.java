/*
 * Simulated running footpod: on each slow poll it builds one running speed and cadence packet from
 * time-driven generators and passes it to a single RSCM helper. init creates and registers that
 * helper and must run before polling; until then each poll only logs an error and sends nothing.
 * Fast polls do nothing. Stride count and stride length come from generators read at the sensor
 * time, while speed and distance both come from one rate accumulator, so the reported speed and
 * total metres share the same accumulated state.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.RateAccumGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.RSCM_Helper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

/**
 * Simulates a footpod device.
 */
public class SIMDeviceFoot extends SIMDevice {

	private static final String TAG = "SIMDeviceFoot";

	/**
	 * Connection parameters that identify this simulated device by sensor type, product type and
	 * name string.
	 */
	public static final ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.FOOTPOD, ProductType.GENERIC_FOOTPOD, "FOOTPOD-1");

	// ///////////////////////////////////////////////////
	// GENERATORS

	private final IValueGenerator mGeneratorRunCadSpm = new SineWaveGenerator(40, 100, 120000);
	/**
	 * Wraps another generator; speed is read from its rate and distance from its running total,
	 * and it is advanced once per slow poll in simHelperRscm.
	 */
	private final RateAccumGenerator mGeneratorRunSpeedMps = new RateAccumGenerator(new SineWaveGenerator(0, 12.5, 60000));
	private final IValueGenerator mGeneratorStrideMeters = new SineWaveGenerator(0, 2.3, 60000);

	// ///////////////////////////////////////////////////

	private RSCM_Helper mHelperRscm = null;

	public SIMDeviceFoot(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	@Override
	public void init() {
		super.init();

		// Built after super.init() has run, using the inherited helper observer, then registered.
		mHelperRscm = new RSCM_Helper(mHelperObserver);

		registerHelper(mHelperRscm);
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	protected void onPollFast(long now, long sensorCurrentTime, long lastPoolTime) {}

	@Override
	protected void onPollSlow(long timeMs, long sensorCurrentTime, long lastPoolTime) {
		simHelperRscm(sensorCurrentTime);
	}

	// /////////////////////////////////////////////////////////////////////////
	// SIMULATE HELPERS
	// /////////////////////////////////////////////////////////////////////////

	private void simHelperRscm(long sensorCurrentTime) {
		// Guards against a poll arriving before init has created the helper.
		if (mHelperRscm == null) {
			Log.e(TAG, "simHelperRscm no helper");
			return;
		}

		// The cast truncates toward zero, e.g. 87.6 becomes 87 strides in the packet.
		final int totalStrides = (int) mGeneratorRunCadSpm.get(sensorCurrentTime);

		// Advances the accumulator to this sensor time before its rate and total are read, so both
		// values come from the same step.
		mGeneratorRunSpeedMps.next(sensorCurrentTime);
		final float speedMps = (float) mGeneratorRunSpeedMps.getRateEps();
		final int totalMetres = (int) mGeneratorRunSpeedMps.getTotalEvents();

		final float strideMeters = (float) mGeneratorStrideMeters.get(sensorCurrentTime);

		RSCM_Packet rscmPacket = new RSCM_Packet(totalStrides, totalMetres, speedMps, strideMeters, true);

		Log.v(TAG, "SIMULATING", mHelperRscm);
		mHelperRscm.processPacket(rscmPacket);
	}

}
