/*
 * Simulated indoor bike: on every fast poll it generates crank and wheel revolution status plus
 * power and pedal balance, and feeds a speed-and-cadence helper and a cycling power helper
 * together. init must run first to create and register both helpers; if either is missing the poll
 * logs an error and stops. Revolution and power generators are read at the previous poll time,
 * while the balance generator uses the sensor time. Both packets go out only when at least one
 * revolution generator reports a status, so a poll with neither sends nothing, not even power.
 * Slow polls do nothing.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.common.util.PairNonNull;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.CSCM_Helper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;

/**
 * Simulates a Wahoo Kickr Bike device.
 */
public class SIMDeviceKickrBike extends SIMDevice {

	private static final String TAG = "SIMDeviceKickrBike";

	public static final ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.FITNESS_EQUIP, ProductType.WAHOO_KICKR_BIKE, "KICKR-BIKE-1");

	// ///////////////////////////////////////////////////
	// GENERATORS

	private final SIMRevsGenerator1024 mGeneratorBlueScCrankRevs = new SIMRevsGenerator1024(40, 60, 20000);
	/**
	 * Separate instances for crank and wheel, each advanced once per fast poll in simHelperCscm.
	 */
	private final SIMRevsGenerator1024 mGeneratorBlueScWheelRevs = new SIMRevsGenerator1024(240, 360, 50000);

	private final IValueGenerator mGeneratorPowerWatts = new SineWaveGenerator(100, 230, 60000);

	private final IValueGenerator mGeneratorPercent = new SineWaveGenerator(0, 100, 300000);

	// ///////////////////////////////////////////////////

	private CSCM_Helper mHelperCscm = null;

	private CPMM_Helper mHelperCpmm = null;

	public SIMDeviceKickrBike(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	@Override
	public void init() {
		super.init();

		// Both helpers are built after super.init() with the inherited helper observer, then
		// registered.
		mHelperCscm = new CSCM_Helper(mHelperObserver);
		mHelperCpmm = new CPMM_Helper(mHelperObserver);

		registerHelper(mHelperCscm);
		registerHelper(mHelperCpmm);
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	protected void onPollFast(long now, long sensorCurrentTime, long lastPoolTime) {
		// Revolution data is produced on the fast poll; lastPoolTime is passed because it drives
		// the revolution and power generators.
		simHelperCscm(lastPoolTime, now, sensorCurrentTime);
	}

	@Override
	protected void onPollSlow(long now, long sensorCurrentTime, long lastPoolTime) {}

	// /////////////////////////////////////////////////////////////////////////
	// SIMULATE HELPERS
	// /////////////////////////////////////////////////////////////////////////

	private void simHelperCscm(long lastPoolTime, long timeMs, long sensorCurrentTime) {
		if (mHelperCscm == null) {
			Log.e(TAG, "simHelperCscm no helper");
			return;
		}

		// Both helpers are checked up front because the two packets are always sent together
		// below.
		if (mHelperCpmm == null) {
			Log.e(TAG, "simHelperCpmm no helper");
			return;
		}

		// Either status may be null; the check below handles one or both sides being absent.
		final PairNonNull<Long, Long> crankRevsStatus = mGeneratorBlueScCrankRevs.next(lastPoolTime);

		final PairNonNull<Long, Long> wheelRevsStatus = mGeneratorBlueScWheelRevs.next(lastPoolTime);

		final int powerWatts = (int) mGeneratorPowerWatts.get(lastPoolTime);

		// Power is truncated to whole watts, and the balance percentage is narrowed to float
		// before it is set.
		final CPMM_Packet cpmmPacket = new CPMM_Packet(timeMs, sensorCurrentTime).setPower(powerWatts);
		cpmmPacket.setPedalPowerBalance(true, (float) mGeneratorPercent.get(sensorCurrentTime));

		// If both statuses are null, the CPMM packet built above is dropped along with the CSCM
		// one.
		if (crankRevsStatus != null || wheelRevsStatus != null) {
			Integer crankRevs = null;
			Integer crankTimeMs = null;

			if (crankRevsStatus != null) {
				// Crank count and event time are narrowed to int; the wheel count below stays a
				// Long and only its time is narrowed.
				crankRevs = crankRevsStatus.first.intValue();
				crankTimeMs = crankRevsStatus.second.intValue();
			}

			Long wheelRevs = null;
			Integer wheelTimeMs = null;

			if (wheelRevsStatus != null) {
				wheelRevs = wheelRevsStatus.first;
				wheelTimeMs = wheelRevsStatus.second.intValue();
			}

			// Absent fields stay null in the packet, e.g. a wheel-only poll passes null crank revs
			// and crank time.
			final CSCM_Packet cscmPacket = new CSCM_Packet(timeMs, sensorCurrentTime, //
					crankRevs, crankTimeMs, wheelRevs, wheelTimeMs);

			Log.v(TAG, "SIMULATING", cscmPacket, cpmmPacket);
			// CSCM is processed before CPMM on every poll that sends.
			mHelperCscm.processPacket(cscmPacket);
			mHelperCpmm.processPacket(cpmmPacket);
		}
	}

}
