/*
 * Simulates a speed and cadence sensor. Every fast poll asks two revolution generators for crank
 * and wheel data keyed by the poll count, builds a CSCM packet from whichever returned a value,
 * and passes it to the CSCM helper. That helper is created in init. The slow poll adds nothing
 * beyond the base class's battery simulation.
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

public class SIMDeviceBlueSc extends SIMDevice {

    private static final String TAG = "SIMDeviceBlueSc";

    /**
     * Default connection params for this simulated product, with a fixed name.
     */
    public static final ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE, ProductType.WAHOO_BLUESC, "BLUE-SC-1");

    private final SIMRevsGenerator1024 mGeneratorBlueScCrankRevs = new SIMRevsGenerator1024(40.0d, 60.0d, 20 * 1000.0d);

    private final SIMRevsGenerator1024 mGeneratorBlueScWheelRevs = new SIMRevsGenerator1024(240.0d, 360.0d, 50 * 1000.0d);

    /**
     * Stays null until init runs, because the base constructor's poller can call into this class
     * earlier.
     */
    private CSCM_Helper mHelperCscm = null;
    
    public SIMDeviceBlueSc(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
    
    @Override
    protected void onPollFast(long unixTimeMs, long upTimeMs, long pollCountMs) {
        simHelperCscm(pollCountMs, unixTimeMs, upTimeMs);
    }
    
    @Override
    protected void onPollSlow(long unixTimeMs, long upTimeMs, long pollCountMs) {
    }

    @Override
    public void init() {
        super.init();
        
        mHelperCscm = new CSCM_Helper(mHelperObserver);
        registerHelper(mHelperCscm);
    }
    
    private void simHelperCscm(long pollCountMs, long unixTimeMs, long upTimeMs) {
        
        // Covers fast polls that occur before init has created the helper; those ticks are logged
        // and skipped.
        if (mHelperCscm == null) {
            Log.e(TAG, "simHelperCscm no helper");
            return;
        }
        
        // The generators can return null, which this method treats as no new revolution event on
        // this tick.
        final PairNonNull<Long, Long> crank = mGeneratorBlueScCrankRevs.next(pollCountMs);
        final PairNonNull<Long, Long> wheel = mGeneratorBlueScWheelRevs.next(pollCountMs);
        
        // A packet is sent only if at least one side has data; the missing side is passed as null.
        if (crank != null || wheel != null) {
            // Crank revolutions are narrowed to int, while wheel revolutions stay Long.
            Integer cumulativeCrankRevolutions = crank != null ? crank.first.intValue() : null;
            Integer lastCrankEventTimeMs = crank != null ? crank.second.intValue() : null;

            Long cumulativeWheelRevolutions = wheel != null ? wheel.first : null;
            Integer lastWheelEventTimeMs = wheel != null ? wheel.second.intValue() : null;
            
            CSCM_Packet packet = new CSCM_Packet(unixTimeMs, upTimeMs, cumulativeCrankRevolutions, lastCrankEventTimeMs, cumulativeWheelRevolutions, lastWheelEventTimeMs);
            
            Log.v(TAG, "SIMULATING", packet);
            mHelperCscm.processPacket(packet);
        }
    }

	@Override
	protected String TAG() {
		return TAG;
	}
}
