/*
 * Per-device channel manager that tracks a DeviceState and at most one pending acknowledged send,
 * and reports changes to a Parent. Gaining access moves the state to SEARCHING. Received data
 * moves it to TRACKING, RX_FAIL_GO_TO_SEARCH moves it back to SEARCHING, and a release or channel
 * close moves it to CLOSED. A pending send keeps its ackCmdId until a TRANSFER_TX_COMPLETED or
 * TRANSFER_TX_FAILED event, or a release, reports the outcome once and clears it. Events and data
 * are reposted onto the handler thread before they touch state or call the parent.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.os.Handler;

import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.Rssi;
import com.dsi.ant.message.fromant.DataMessage;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.ralrevio.common.log.Logger;

import java.util.Arrays;

/**
 * Manages the ANT channel of a single device and reports its state, data and RSSI to the parent.
 */
public final class ANTChannelManagerDevice extends ANTChannelManager {

    /**
     * Lock-guarded state. It starts as CLOSED with no pending acknowledged send; a non-null
     * ackCmdId means a send awaits its result.
     */
    private final MustLock ML = new MustLock();

    private class MustLock {
        DeviceState deviceState = DeviceState.CLOSED;
        Object ackCmdId = null;
    }

    public interface Parent {

        void onDeviceStateChanged(DeviceState deviceState);

        void onSendAcknowledgedDataResult(Object ackCmdId, boolean success);

        void onAntReceiveDataMessage(byte[] payload);

        void onRssiUpdate(int rssiDbm);

    }

    private final Parent mParent;

    private final Logger L;

    public ANTChannelManagerDevice(ANTChannelCfg antChannelCfg, Parent parent, String sensorSN,
            Handler thread) {
        super(antChannelCfg, thread);
        mParent = parent;
        L = new Logger("ANTChannelManagerDevice-" + sensorSN);
    }

    public DeviceState getDeviceState() {
        // noinspection ConstantConditions
        synchronized (ML) {
            return ML.deviceState;
        }
    }

    /**
     * Returns FAIL_BUSY while a previous send is pending, before the channel is even checked.
     * ackCmdId is stored only on SUCCESS. FAIL_NOT_CONNECTED releases access, which runs
     * onReleaseAccess on the reentrant lock; no pending id exists at that point, so the parent
     * gets no result callback for this call.
     */
    public ANTSendAcknowledgedDataResult sendAcknowledgedData(Object ackCmdId, byte[] payload) {
        // noinspection ConstantConditions
        synchronized (ML) {
            if (ML.ackCmdId != null) {
                return ANTSendAcknowledgedDataResult.FAIL_BUSY;
            }

            ANTChannel antChannel = getAntChannel();

            if (antChannel == null) {
                L.e("sendAcknowledgedData", "no channel");
                return ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
            }

            ANTSendAcknowledgedDataResult result = antChannel.startSendAcknowledgedData(payload);
            L.ve(result.success(), "sendAcknowledgedData", result);

            switch (result) {
            case SUCCESS:
                // Actual result determined by onAntReceiveChannelEvent
                ML.ackCmdId = ackCmdId;
                return ANTSendAcknowledgedDataResult.SUCCESS;

            case CANCELLED:
                return result;

            case FAIL_NOT_CONNECTED:
                releaseAccess("sendAcknowledgedData");
                return result;

            case FAIL_BUSY:
                return result;
            }

            // Any result not listed is asserted and returned unchanged, with no id stored.
            Logger.assert_(result);
            return result;
        }
    }

    /**
     * A failed write releases access, which moves the state to CLOSED through onReleaseAccess.
     */
    public void setBroadcastData(byte[] data) {
        ANTChannel antChannel = getAntChannel();

        if (antChannel == null) {
            L.e("setBroadcastData", "no channel");
            return;
        }

        boolean success = antChannel.setBroadcastData(data);
        L.ve(success, "setBroadcastData", Arrays.toString(data));

        if (!success) {
            releaseAccess("setBroadcastData");
        }
    }

    //
    // ANTChannelManager
    //

    @Override
    protected Logger L() {
        return L;
    }

    /**
     * Takes and clears the pending id under the lock. It then sets CLOSED and reports the send as
     * failed outside the lock, so parent callbacks never run while ML is held.
     */
    @Override
    protected void onReleaseAccess() {
        Object ackCmdId;
        // noinspection ConstantConditions
        synchronized (ML) {
            ackCmdId = ML.ackCmdId;
            ML.ackCmdId = null;
        }
        setDeviceState(DeviceState.CLOSED, "onReleaseAccess");
        if (ackCmdId != null) {
            mParent.onSendAcknowledgedDataResult(ackCmdId, false);
        }
    }

    @Override
    protected void onRequestAccess() {
        setDeviceState(DeviceState.SEARCHING, "onRequestAccess");
    }

    /**
     * Called on the ANT callback thread. Each handled case posts its work to mThread, and every
     * other event code is ignored here.
     */
    @Override
    protected void onAntReceiveChannelEvent(final EventCode eventCode) {
        final String tag = "onAntReceiveChannelEventMessage " + eventCode;

        switch (eventCode) {
        case CHANNEL_CLOSED: {
            L.i(">> Thread releaseAccess in", tag);
            mThread.post(new Runnable() {
                @Override
                public void run() {
                    L.i("<< Thread releaseAccess in", tag);
                    releaseAccess(tag);
                }
            });
            return;
        }

        case RX_FAIL_GO_TO_SEARCH: {
            L.i(">> Thread setDeviceState SEARCHING in", tag);
            mThread.post(new Runnable() {
                @Override
                public void run() {
                    L.i("<< Thread setDeviceState SEARCHING in", tag);
                    setDeviceState(DeviceState.SEARCHING, tag);
                }
            });
            return;
        }

        case TRANSFER_TX_COMPLETED:
        case TRANSFER_TX_FAILED: {
            // TRANSFER_TX_COMPLETED gives true and TRANSFER_TX_FAILED gives false.
            final boolean success = eventCode == EventCode.TRANSFER_TX_COMPLETED;
            L.v(">> Thread notify callback in", tag);
            mThread.post(new Runnable() {
                @Override
                public void run() {
                    L.v("<< Thread notify callback in", tag);
                    Object ackCmdId;
                    // noinspection ConstantConditions
                    synchronized (ML) {
                        // The id may already be gone because a release reported the send as failed
                        // first. In that case the event is logged and the parent is not called a
                        // second time.
                        if (ML.ackCmdId == null) {
                            L.e(tag, "no ackCmdId");
                            return;
                        }
                        ackCmdId = ML.ackCmdId;
                        ML.ackCmdId = null;
                    }
                    mParent.onSendAcknowledgedDataResult(ackCmdId, success);
                }
            });
            return;
        }
        }
    }

    /**
     * Posts each data message. The state is set to TRACKING before the payload is passed on, so
     * the parent sees the state change first. RSSI is forwarded only when it is measured in dBm.
     */
    @Override
    protected void onAntReceiveDataMessage(final DataMessage dataMessage) {
        final String tag = "onAntReceiveDataMessage " + dataMessage.getMessageType();
        mThread.post(new Runnable() {
            @Override
            public void run() {
                byte[] payload = dataMessage.getPayload();
                setDeviceState(DeviceState.TRACKING, tag);
                mParent.onAntReceiveDataMessage(payload);

                Rssi rssi = extractRssiFromDataMessage(dataMessage);
                if (rssi != null && rssi.getMeasurementType() == Rssi.RssiMeasurementType.DBM) {
                    mParent.onRssiUpdate(rssi.getRssiValue());
                }
            }
        });
    }

    //
    // Private
    //

    /***
     * Update the device state and notify registered callback.<br>
     * Ignore if new state == state.<br>
     */
    private void setDeviceState(DeviceState deviceState, String debugTag) {
        // noinspection ConstantConditions
        synchronized (ML) {
            // An equal state returns early, so the parent is notified only on a real change. The
            // notification happens after the lock is released.
            if (ML.deviceState == deviceState)
                return;

            final String tag = debugTag + " setDeviceState";

            L.d(tag, ML.deviceState, "to", deviceState);
            ML.deviceState = deviceState;
        }

        mParent.onDeviceStateChanged(deviceState);
    }

    /**
     * success() is true only for SUCCESS.
     */
    public enum ANTSendAcknowledgedDataResult {
        SUCCESS, FAIL_NOT_CONNECTED, FAIL_BUSY, CANCELLED;

        public boolean success() {
            return this == SUCCESS;
        }
    }
}
