/*
 * Connects to an ANT+ speed sensor, cadence sensor or combined speed-and-cadence sensor through
 * the ANT+ plugin library, depending on the two flags given by the subclass. requestAccess() asks
 * the plugin for access; each access-result receiver then subscribes to raw data, and the data
 * receivers turn events into CSCM_Packet objects passed to processPacket(), which reaches the
 * CSCM_Helper registered in init(). For a combined sensor the speed access is requested first, and
 * the cadence access only once the speed result arrives, with the pending device number held under
 * a lock.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.characteristics.CSCM_Helper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

abstract class ANTDeviceBaseSpeedCadence extends ANTDevice {

    /**
     * No-op state receiver used for the deferred cadence request of a combined sensor.
     */
    private static final AntPluginPcc.IDeviceStateChangeReceiver DEVICE_STATE_CHANGE_RCVER_STUB = new AntPluginPcc.IDeviceStateChangeReceiver() {

        @Override
        public void onDeviceStateChange(DeviceState newDeviceState) { /* STUB */ }
    };

    /**
     * pendingAccessDeviceNumber is written by requestAccess() and read and cleared by the speed
     * access callback; both do so only while holding this object, and -1 means no cadence request
     * is waiting.
     */
    private class MustLock {
        int pendingAccessDeviceNumber = -1;
    }

    private final MustLock lock = new MustLock();

    private final boolean mHasSpeed;
    private final boolean mHasCadence;

    protected ANTDeviceBaseSpeedCadence(Context context, ANTConnectionParams connectionParams, BaseDevice.Observer observer, boolean hasSpeed, boolean hasCadence) {
        super(context, connectionParams, observer, true);
        mHasSpeed = hasSpeed;
        mHasCadence = hasCadence;
    }

    @Override
    public void init() {
        super.init();

        // super.init() runs before the helper is added.
        registerHelper(new CSCM_Helper(getHelperObserver()));
    }

    @Override
    protected void requestAccess(Context context) {
        // True only when both flags are set; it is passed to the speed request as its combined
        // flag and makes the cadence request wait for the speed result instead of going out now.
        final boolean combinedSensorSubscription = mHasSpeed && mHasCadence;
        final int deviceNumber = getDeviceNumber();

        synchronized (lock) {
            // Cleared first so a number left by an earlier call cannot trigger a second cadence
            // request.
            lock.pendingAccessDeviceNumber = -1;

            if (mHasSpeed) {
                Log.i(TAG(), ">> PCC requestAccess AntPlusBikeSpeedDistancePcc");
                AntPlusBikeSpeedDistancePcc.requestAccess(context, deviceNumber, 0, combinedSensorSubscription, mSpeedPluginAccessResultReceiver, mDeviceStateChangeReceiver);
            }

            if (combinedSensorSubscription) {
                lock.pendingAccessDeviceNumber = deviceNumber;
            } else if (mHasCadence) {
                Log.i(TAG(), ">> PCC requestAccess AntPlusBikeCadencePcc");
                AntPlusBikeCadencePcc.requestAccess(context, deviceNumber, 0, false, mCadencePluginAccessResultReceiver, mDeviceStateChangeReceiver);
            }
        }
    }

    private final AntPlusBikeSpeedDistancePcc.IRawSpeedAndDistanceDataReceiver mRawSpeedAndDistanceDataReceiver = new AntPlusBikeSpeedDistancePcc.IRawSpeedAndDistanceDataReceiver() {

        @Override
        public void onNewRawSpeedAndDistanceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeDistance) {
            if (timestampOfLastEvent == null) return;

            // Scales by 1024 and truncates to int, e.g. 2.5 becomes 2560 ticks.
            final int eventTimeTck = (int) (timestampOfLastEvent.doubleValue() * 1024);

            // Speed data fills only the last two packet fields and leaves the first two null;
            // cadence packets do the reverse.
            final CSCM_Packet packet = new CSCM_Packet(null, null, cumulativeDistance, eventTimeTck);
            processPacket(packet); // -> CSCM_Helper
        }

    };

    final AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> mSpeedPluginAccessResultReceiver =
            new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc>() {

                @Override
                public void onResultReceived(AntPlusBikeSpeedDistancePcc c, RequestAccessResult result, DeviceState s) {
                    Log.i(TAG(), "<< PCC onResultReceived", result, s);

                    if (result == null) {
                        Log.e(TAG(), "onResultReceived requestAccessResult null");
                        return;
                    }

                    onRequestAccessResult(c, result, s);

                    // If the plugin returned no speed object, no cadence request is made, even for
                    // a combined sensor.
                    synchronized (lock) {
                        if (c != null) {
                            Log.d(TAG(), ">> PCC subscribeRawSpeedAndDistanceDataEvent");
                            c.subscribeRawSpeedAndDistanceDataEvent(mRawSpeedAndDistanceDataReceiver);

                            if (lock.pendingAccessDeviceNumber != -1) {
                                Log.i(TAG(), "onResultReceived pendingAccessDeviceNumber found", lock.pendingAccessDeviceNumber);

                                final Context context = getContext();
                                Log.i(TAG(), ">> PCC requestAccess AntPlusBikeCadencePcc");
                                // Second half of the combined flow: requested with the combined
                                // flag true, the stored device number, and the no-op state
                                // receiver.
                                AntPlusBikeCadencePcc.requestAccess(context, lock.pendingAccessDeviceNumber, 0, true,
                                        mCadencePluginAccessResultReceiver, DEVICE_STATE_CHANGE_RCVER_STUB);
                            }
                        } else {
                            Log.e(TAG(), "onResultReceived antPlusBikeSpeedPcc null");
                        }

                        // Cleared whether or not a cadence request was made, so each
                        // requestAccess() triggers at most one deferred cadence request.
                        lock.pendingAccessDeviceNumber = -1;
                    }


                }
            };

    private final AntPlusBikeCadencePcc.IRawCadenceDataReceiver mRawCadenceDataReceiver = new AntPlusBikeCadencePcc.IRawCadenceDataReceiver() {

        @Override
        public void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions) {
            if (timestampOfLastEvent == null) return;

            final int eventTimeTck = (int) (timestampOfLastEvent.doubleValue() * 1024);

            // The long revolution count is cast to int, and the same 1024 scaling applies to the
            // event time.
            final CSCM_Packet packet = new CSCM_Packet((int) cumulativeRevolutions, eventTimeTck, null, null);
            processPacket(packet); // -> CSCM_Helper
        }

    };

    private final AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> mCadencePluginAccessResultReceiver =
            new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc>() {

                @Override
                public void onResultReceived(AntPlusBikeCadencePcc c, RequestAccessResult result, DeviceState s) {
                    Log.i(TAG(), "<< PCC onResultReceived", result, s);

                    if (result == null) {
                        Log.e(TAG(), "onResultReceived requestAccessResult null");
                        return;
                    }

                    onRequestAccessResult(c, result, s);

                    if (c != null) {
                        Log.d(TAG(), ">> PCC subscribeRawCadenceDataEvent");
                        c.subscribeRawCadenceDataEvent(mRawCadenceDataReceiver);
                    } else {
                        Log.e(TAG(), "onResultReceived antPlusBikeCadencePcc null");
                    }
                }
            };

}
