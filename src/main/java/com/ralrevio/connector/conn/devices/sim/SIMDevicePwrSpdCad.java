/*
 * Simulates a combined power, speed and cadence sensor by generating packets from value generators
 * rather than reading hardware. init creates a CPMM_Helper and a CSCM_Helper and registers both.
 * The fast poll feeds crank and wheel revolution events into the CSCM helper, and the slow poll
 * feeds power and pedal balance into the CPMM helper. Both sim methods depend on init having run
 * first. Each device owns its generators, and they keep their own counts and timestamps from one
 * poll to the next.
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

public class SIMDevicePwrSpdCad extends SIMDevice {
    private static final String TAG = "SIMDevicePwrSpdCad";

    public final static ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_POWER, ProductType.ASSIOMA_PM_LEFT, "PWR-SPD-CAD-1");

    /**
     * Power in watts, sampled on each slow poll and truncated to int; built with bounds 100 and
     * 230 and a 60000 ms period.
     */
    private final IValueGenerator mGeneratorPowerWatts = new SineWaveGenerator(100, 230, 60000);

    /**
     * Crank revolutions between 40 and 60 rpm, varying over 20000 ms; at 60 rpm a revolution falls
     * due every 1000 ms.
     */
    private final SIMRevsGenerator1024 mGeneratorCrankRevs = new SIMRevsGenerator1024(40, 60, 20000);

    /**
     * Wheel revolutions between 240 and 360 rpm over 50000 ms. At 240 rpm one is due every 250 ms,
     * and each next call reports at most one, so the fast poll must run at least that often to
     * keep pace.
     */
    private final SIMRevsGenerator1024 mGeneratorWheelRevs = new SIMRevsGenerator1024(240, 360, 50000);

    /**
     * Feeds the pedal power balance, in the 0 to 100 range, over 300000 ms.
     */
    private final IValueGenerator mGeneratorPercent = new SineWaveGenerator(0, 100, 300000);

    /**
     * Null until init; the sim methods check for this, log an error and drop the sample.
     */
    private CPMM_Helper mHelperCpmm = null;

    private CSCM_Helper mHelperCscm = null;

    public SIMDevicePwrSpdCad(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }

    @Override
    public void init() {
        super.init();

        mHelperCpmm = new CPMM_Helper(mHelperObserver);
        registerHelper(mHelperCpmm);

        mHelperCscm = new CSCM_Helper(mHelperObserver);
        registerHelper(mHelperCscm);
    }

    @Override
    protected void onPollFast(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
        simHelperCscm(simulateNowMS, simulateStartTimeMS, reportedTimeMS);
    }

    @Override
    protected void onPollSlow(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
        // Power and balance change only on the slow poll, and both generators are sampled at
        // reportedTimeMS as the current time.
        simHelperCpmm(simulateStartTimeMS, reportedTimeMS, reportedTimeMS);
    }

    //
    // SIM
    //

    private void simHelperCpmm(long simulateStartTimeMS, long reportedTimeMS, long simulateTimeNowMS) {
        if (mHelperCpmm == null) {
            Log.e(TAG, "simHelperCpmm no helper");
            return;
        }

        final int  power  = (int) mGeneratorPowerWatts.get(simulateTimeNowMS);
        final CPMM_Packet cpmm = new CPMM_Packet(simulateStartTimeMS, reportedTimeMS).setPower(power);
        // The balance is sampled at the same time as the power, so the two values in one packet
        // come from one moment.
        cpmm.setPedalPowerBalance(true, (float) mGeneratorPercent.get(simulateTimeNowMS));
        Log.v(TAG, "SIMULATING", cpmm);

        mHelperCpmm.processPacket(cpmm);
    }

    private void simHelperCscm(long simulateTimeNowMS, long simulateStartTimeMS, long reportedTimeMS) {
        if (mHelperCscm == null) {
            Log.e(TAG, "simHelperCscm no helper");
            return;
        }

        final PairNonNull<Long, Long> crankResult = mGeneratorCrankRevs.next(simulateTimeNowMS);
        final PairNonNull<Long, Long> wheelResult = mGeneratorWheelRevs.next(simulateTimeNowMS);

        // A packet is built only when at least one generator reported a revolution on this poll,
        // and the side with no revolution is passed as null fields.
        if ((crankResult != null) || (wheelResult != null)) {
            // Counts and 1024ths timestamps arrive as Long. Crank values and event times are
            // narrowed to int, while wheel revs stay Long, to match CSCM_Packet's parameter types.
            final Integer crankRevs        = (crankResult != null) ? (int) (long) crankResult.first : null;
            final Integer crankEventTime   = (crankResult != null) ? (int) (long) crankResult.second : null;
            final Long    wheelRevs        = (wheelResult != null) ? (long) wheelResult.first : null;
            final Integer wheelEventTime   = (wheelResult != null) ? (int) (long) wheelResult.second : null;
            final CSCM_Packet cscm = new CSCM_Packet(simulateStartTimeMS, reportedTimeMS, crankRevs, crankEventTime, wheelRevs, wheelEventTime);
            Log.v(TAG, "SIMULATING", cscm);
            mHelperCscm.processPacket(cscm);
        }
    }

    @Override
    protected String TAG() {
        return TAG;
    }
}
