/*
 * Simulates a cadence-only speed and cadence sensor. On each fast poll it asks a revolution
 * generator whether a crank revolution is due. If one is, it sends a CSCM_Packet with crank fields
 * and null wheel fields to the CSCM_Helper registered in init. The slow poll does nothing. The
 * generator keeps its count and timestamp between calls, so the count in each new packet is one
 * higher than in the last.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.PairNonNull;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.CSCM_Helper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;

public class SIMDeviceRpmCrank extends SIMDevice {
    private static final String TAG = "SIMDeviceRpmCrank";

    public final static ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE, ProductType.WAHOO_RPM, "RPM-1");

    /**
     * Between 60 and 70 rpm over 10000 ms; at 60 rpm a revolution is due every 1000 ms, which is
     * 1024 units of event time.
     */
    private final SIMRevsGenerator1024 mGeneratorRpmCrankRevs = new SIMRevsGenerator1024(60, 70, 10000);

    /**
     * Null until init; simHelperCscm checks for this.
     */
    private CSCM_Helper mHelperCscm = null;

    public SIMDeviceRpmCrank(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }

    @Override
    public void init() {
        super.init();

        mHelperCscm = new CSCM_Helper(mHelperObserver);
        registerHelper(mHelperCscm);
    }

    @Override
    protected void onPollSlow(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
    }

    @Override
    protected void onPollFast(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
        simHelperCscm(simulateStartTimeMS, reportedTimeMS, simulateNowMS);
    }

    //
    // SIM
    //

    private void simHelperCscm(long simulateStartTimeMS, long reportedTimeMS, long simulateTimeNowMS) {
        // A poll before init would reach here with no helper, so the sample is logged and dropped.
        if (mHelperCscm == null) {
            Log.e(TAG, "simHelperCscm no helper");
            return;
        }

        final PairNonNull<Long, Long> rpmCrankResult = mGeneratorRpmCrankRevs.next(simulateTimeNowMS);

        // Null means no revolution is due yet, so polls that fall between revolutions send
        // nothing.
        if (rpmCrankResult != null) {
            // The cumulative count and the event time in 1024ths are narrowed from Long to int for
            // the crank parameters of CSCM_Packet.
            final Integer crankRevs        = (int) (long) rpmCrankResult.first;
            final Integer crankEventTime   = (int) (long) rpmCrankResult.second;
            // The wheel revolutions and wheel event time are passed as null because this sensor
            // reports cadence only.
            final CSCM_Packet cscm = new CSCM_Packet(simulateStartTimeMS, reportedTimeMS, crankRevs, crankEventTime, null, null);
            Log.v(TAG, "SIMULATING", cscm);
            mHelperCscm.processPacket(cscm);
        }
    }

    @Override
    protected String TAG() {
        return TAG;
    }
}
