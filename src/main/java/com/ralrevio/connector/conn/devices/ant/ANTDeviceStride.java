/*
 * Reads a stride sensor through the ANT+ Stride SDM plugin and turns its steps, cadence, speed and
 * distance into RSCM packets. requestAccess starts an asynchronous plugin request. Its result
 * receiver reports the outcome through onRequestAccessResult and, when a pcc comes back,
 * subscribes the four event receivers. Cadence and speed are held back until a first positive
 * value arrives, tracked by flags guarded by the mustLock monitor, while distance is forwarded
 * only when positive. Each event builds its own packet with one field set and passes it to
 * processPacket.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.characteristics.RSCM_Helper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

class ANTDeviceStride extends ANTDevice {

    private final String TAG;

    public ANTDeviceStride(
            Context context,
            ANTConnectionParams connectionParams,
            BaseDevice.Observer observer) {
        super(context, connectionParams, observer, true);
        TAG = "ANTDeviceStride:" + connectionParams.getDeviceNumber();
    }

    @Override
    public void init() {
        super.init();

        // A new RSCM helper is built on each init call and reports through the base helper
        // observer.
        registerHelper(new RSCM_Helper(
                getHelperObserver()
        ));
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void requestAccess(Context context) {
        Log.d(TAG, ">> PCC requestAccess AntPlusStrideSdmPcc");
        // The call returns before access is granted. The outcome arrives later in
        // mPluginAccessResultReceiver, which also makes the event subscriptions.
        AntPlusStrideSdmPcc.requestAccess(
                context,
                getDeviceNumber(),
                0,
                mPluginAccessResultReceiver,
                mDeviceStateChangeReceiver);
    }

    // ----------------------------------------------------------------------------------------

    private final MustLock mustLock = new MustLock();

    private static class MustLock {	// Members to be accessed only while holding mustLock
        boolean detectedCadenceSupport = false; // Set to true on the first datapoint with non-zero value
        boolean detectedSpeedSupport = false;	// Set to true on the first datapoint with non-zero value
    }

    /**
     * Each stride counts as two steps: a stride count of 150 becomes 300 accumulated steps.
     */
    private final AntPlusStrideSdmPcc.IStrideCountReceiver mStrideCountReceiver = new AntPlusStrideSdmPcc.IStrideCountReceiver() {
        @Override
        public void onNewStrideCount(long estTimestamp, EnumSet<EventFlag> eventFlags, long strideCount) {
            RSCM_Packet rscmPacket = new RSCM_Packet();
            rscmPacket.setAccumulatedSteps(strideCount * 2);
            processPacket(rscmPacket);
        }
    };

    /**
     * New Instantaneous Cadence Update Evt
     */
    private final AntPlusStrideSdmPcc.IInstantaneousCadenceReceiver mInstantaneousCadenceReceiver = new AntPlusStrideSdmPcc.IInstantaneousCadenceReceiver() {
        @Override
        public void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousCadence) {

            // Holding the lock keeps the flag check-and-set and the send together if events arrive
            // on different threads.
            synchronized (mustLock) {
                // BigDecimal.compareTo returns 1 only for a strictly greater value, so zero and
                // negative readings never set the flag.
                if (instantaneousCadence.compareTo(BigDecimal.ZERO) == 1) { // Has a non-zero value
                    mustLock.detectedCadenceSupport = true;
                }

                // Once set, the flag stays set, so later zero readings are forwarded too; before
                // that every reading is dropped. The value is doubled and truncated: 45.7 becomes
                // 91.4 and then 91 rpm.
                if (mustLock.detectedCadenceSupport) {
                    RSCM_Packet rscmPacket = new RSCM_Packet();
                    rscmPacket.setCadenceRpm(instantaneousCadence.multiply(new BigDecimal(2)).intValue());
                    processPacket(rscmPacket);
                }
            }
        }
    };

    /**
     * New Instantaneous Speed Update Evt:  m/s
     */
    private final AntPlusStrideSdmPcc.IInstantaneousSpeedReceiver mInstantaneousSpeedReceiver = new AntPlusStrideSdmPcc.IInstantaneousSpeedReceiver() {
        @Override
        public void onNewInstantaneousSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousSpeed) {
            synchronized (mustLock) {
                if (instantaneousSpeed.compareTo(BigDecimal.ZERO) == 1) { // Has a non-zero value
                    mustLock.detectedSpeedSupport = true;
                }

                // Same latch as cadence: zeros before the first positive speed are dropped, and
                // zeros after it are sent. The speed is passed unscaled as a double.
                if (mustLock.detectedSpeedSupport) {
                    RSCM_Packet rscmPacket = new RSCM_Packet();
                    rscmPacket.setSpeedMps(instantaneousSpeed.doubleValue());
                    processPacket(rscmPacket);
                }
            }
        }
    };

    /**
     * Distance Update Evt:     meters
     */
    private final AntPlusStrideSdmPcc.IDistanceReceiver mDistanceReceiver = new AntPlusStrideSdmPcc.IDistanceReceiver() {
        @Override
        public void onNewDistance(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal distance) {
            // Distance has no latch: any zero or negative reading is dropped, even after positive
            // ones.
            if (distance.compareTo(BigDecimal.ZERO) == 1) { // Has a non-zero value
                RSCM_Packet rscmPacket = new RSCM_Packet();
                // Meters are scaled to tenths and truncated: 123.45 m gives 1234.
                rscmPacket.setTotalDistance_1_10m(distance.multiply(new BigDecimal(10)).longValue());
                processPacket(rscmPacket);
            }
        }
    };

    // ----------------------------------------------------------------------------------------

    @Override
    protected boolean sendAcknowledgedData(Object pcc, byte[] data) {
        // Logs an error and returns false on every call; nothing is sent.
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }

    private final AntPluginPcc.IPluginAccessResultReceiver<AntPlusStrideSdmPcc> mPluginAccessResultReceiver =
            new AntPluginPcc.IPluginAccessResultReceiver<AntPlusStrideSdmPcc>() {
                @Override
                public void onResultReceived(AntPlusStrideSdmPcc pcc, RequestAccessResult requestAccessResult,
                                             DeviceState deviceState) {
                    Log.i(TAG, "<< PCC onResultReceived", requestAccessResult, deviceState);

                    // A null result stops here, before onRequestAccessResult, so neither the base
                    // device nor the subscriptions see it.
                    if (requestAccessResult == null) {
                        Log.e(TAG, "onResultReceived requestAccessResult null");
                        return;
                    }

                    onRequestAccessResult(pcc, requestAccessResult, deviceState);

                    // The base device is told of the result first. Subscriptions follow only when
                    // a pcc was handed back, so a request that returns no pcc subscribes nothing.
                    if (pcc != null) {
                        Log.d(TAG, ">> PCC subscribeStrideCountEvent");
                        pcc.subscribeStrideCountEvent(mStrideCountReceiver);

                        Log.d(TAG, ">> PCC subscribeInstantaneousCadenceEvent");
                        pcc.subscribeInstantaneousCadenceEvent(mInstantaneousCadenceReceiver);

                        Log.d(TAG, ">> PCC subscribeInstantaneousSpeedEvent");
                        pcc.subscribeInstantaneousSpeedEvent(mInstantaneousSpeedReceiver);

                        Log.d(TAG, ">> PCC subscribeDistanceEvent");
                        pcc.subscribeDistanceEvent(mDistanceReceiver);
                    }
                }
            };
}
