/*
 * Simulates a speed-only speed and cadence sensor. On each fast poll it asks a revolution
 * generator whether a wheel revolution is due. If one is, it sends a CSCM_Packet with null crank
 * fields and wheel fields set to the CSCM_Helper registered in init. The slow poll does nothing.
 * The generator keeps its count and timestamp between calls, so the wheel count in each new packet
 * is one higher than in the last.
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

public class SIMDeviceRpmSpeed extends SIMDevice {
    private static final String TAG = "SIMDeviceRpmSpeed";

    public final static ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE, ProductType.WAHOO_RPM_SPEED, "SPD-1");

    /**
     * Between 60 and 70 rpm over 10000 ms, counting wheel revolutions; at 60 rpm one is due every
     * 1000 ms.
     */
    private final SIMRevsGenerator1024 mGeneratorRpmWheelRevs = new SIMRevsGenerator1024(60, 70, 10000);

    /**
     * Null until init; simHelperCscm checks for this.
     */
    private CSCM_Helper mHelperCscm = null;

    public SIMDeviceRpmSpeed(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }

    @Override
    public void init() {
        super.init();

        mHelperCscm = new CSCM_Helper(mHelperObserver);
        registerHelper(mHelperCscm);
    }

    @Override
    protected void onPollFast(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
        simHelperCscm(simulateStartTimeMS, reportedTimeMS, simulateNowMS);
    }

    @Override
    protected void onPollSlow(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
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

        final PairNonNull<Long, Long> rpmWheelResult = mGeneratorRpmWheelRevs.next(simulateTimeNowMS);

        // Null means no wheel revolution is due yet, so no packet is sent on this poll.
        if (rpmWheelResult != null) {
            // The wheel count stays Long to match CSCM_Packet, while the event time in 1024ths is
            // narrowed to int.
            final Long    wheelRevs        =        (long) rpmWheelResult.first;
            final Integer wheelEventTime   = (int) (long) rpmWheelResult.second;
            final CSCM_Packet cscm = new CSCM_Packet(simulateStartTimeMS, reportedTimeMS, null, null, wheelRevs, wheelEventTime);
            Log.v(TAG, "SIMULATING", cscm);
            mHelperCscm.processPacket(cscm);
        }
    }

    @Override
    protected String TAG() {
        return TAG;
    }
}
