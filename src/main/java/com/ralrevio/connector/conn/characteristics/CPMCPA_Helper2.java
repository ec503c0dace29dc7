/*
 * Manages crank length reads and writes and manual zero calibration for one ANT+ bike power
 * device. Each request is wrapped in a command and added to a CmdQueue, which exists only between
 * device connect and disconnect. A command's sendReq calls the pcc. The shared receivers below
 * pass each device callback to the command the queue currently holds, and that command reports its
 * outcome back through onCmdRsp. The onCmdRspOk and onCmdFail overrides then post results to
 * listeners on mCallbackHandler. All mutable state lives in MustLock and is touched only while
 * holding that object's monitor. Commands fail at send time until setAntPlusBikePowerPcc has
 * supplied a pcc.
 */
package com.ralrevio.connector.conn.characteristics;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankLength;
import com.ralrevio.connector.capabilities.ManualZeroCalibration;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.ManualZeroCalibrationResultPacket;
import com.ralrevio.connector.util.CmdQueue;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CPMCPA_Helper2 extends CharacteristicHelper implements ManualZeroCalibration, CrankLength {

    /**
     * Passed as the timeout argument to each of the three command constructors, so every command
     * uses ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Limits are in half-millimetre units to match the rounded value checked in
     * sendSetCrankLength. For example, 172.5 mm becomes 345, which lies inside 220..473.
     */
    public static final int CRANK_LENGTH_MIN_HALF_MM = 220; // 110mm
    public static final int CRANK_LENGTH_MAX_HALF_MM = 473; // 236.5mm

    /**
     * Holds the state shared by caller threads, queue callbacks and ANT+ receivers; every read and
     * write below happens inside synchronized(mustLock). isSetCrankLengthSupported stays null
     * until the first crank parameters message arrives, and queue is null while disconnected.
     */
    private static class MustLock {
        AntPlusBikePowerPcc pcc = null;
        Distance crankLength;
        Boolean isSetCrankLengthSupported = null;
        boolean crankLengthConfirmationRcvd = false;
        ManualZeroCalibrationResult manualZeroCalibrationResult;
        CmdQueue queue;
    }

    private final MustLock mustLock = new MustLock();

    /**
     * Identifies each command kind to the queue, both when the command is built and when its
     * response is reported through onCmdRsp.
     */
    private enum CmdType {GET_CRANK, SET_CRANK, MAN_ZERO}

    /**
     * One identity shared by every command this class queues, given both to the constructors and
     * to onCmdRsp.
     */
    private static final Object CLIENT_ID = new Object();

    //
    // Listeners
    //

    private final Set<ManualZeroCalibration.Listener> mManualZeroCalibrationListeners = new CopyOnWriteArraySet<>();

    /**
     * Copy-on-write sets let posted runnables iterate while listeners are added or removed on
     * other threads without locking; adding a listener twice has no effect.
     */
    private final Set<CrankLength.Listener> mCrankLengthListeners = new CopyOnWriteArraySet<>();

    /**
     * Log tag carries the device number, which the constructor uses for nothing else.
     */
    private final Logger L;

    public CPMCPA_Helper2(int deviceNumber, CharacteristicHelper.Observer observer) {
        super(observer);
        L = new Logger("CPMCPA_Helper2:" + deviceNumber);
    }

    //
    // CrankLength
    //

    @Override
    public void addListener(CrankLength.Listener listener) {
        mCrankLengthListeners.add(listener);
    }

    @Override
    public void removeListener(CrankLength.Listener listener) {
        mCrankLengthListeners.remove(listener);
    }

    /**
     * Returns null until crank parameters have been received, so callers must treat null as
     * unknown rather than false.
     */
    @Override
    public Boolean isSetCrankLengthSupported() {
        synchronized (mustLock) {
            return mustLock.isSetCrankLengthSupported;
        }
    }

    @Override
    public Distance getCrankLength() {
        synchronized (mustLock) {
            return mustLock.crankLength;
        }
    }

    /**
     * A true return means only that the command was queued. The length arrives later through
     * onGetCrankLengthResponse, and on success it is also stored for getCrankLength.
     */
    @Override
    public boolean sendGetCrankLength() {
        synchronized (mustLock) {
            if (mustLock.queue == null) {
                L.e("sendGetCrankLength no queue");
                return false;
            } else {
                L.i(">> QUEUE sendGetCrankLength");
                mustLock.queue.add(true, new GetCrankLengthCmd());
                // response will come from... notifyGetCrankLengthResponse
                return true;
            }
        }
    }

    @Override
    public boolean sendSetCrankLength(Distance crankLength) {
        synchronized (mustLock) {

            // A set is refused until a crank parameters message has marked it supported, so a read
            // has to succeed before any write.
            if ((mustLock.isSetCrankLengthSupported == null) || !mustLock.isSetCrankLengthSupported) {
                L.w("sendSetCrankLength not allowed");
                return false;
            }

            double crankLengthMm = crankLength.asMm();
            // Rounds to the nearest half millimetre. For example, 172.4 mm times 2 is 344.8, which
            // rounds to 345 and is sent as 172.5 mm.
            long crankLengthHalfMm = Math.round(crankLengthMm * 2); // 0.5mm resolution

            // The check uses the rounded value. For example, 100 mm gives 200, which is below 220
            // and is rejected with a false return.
            if ((crankLengthHalfMm < CRANK_LENGTH_MIN_HALF_MM) || (crankLengthHalfMm > CRANK_LENGTH_MAX_HALF_MM)) {
                L.e("sendSetCrankLength too big or too small", crankLengthMm);
                return false;
            }

            if (mustLock.queue == null) {
                L.e("sendSetCrankLength no queue");
                return false;
            } else {
                // Dividing by 2.0 puts the value back on the half-millimetre grid. Halves are
                // exact in binary, so the BigDecimal holds exactly 172.5 rather than a long
                // fraction.
                double fixedCrankLengthMm = crankLengthHalfMm / 2.0;
                L.i("sendSetCrankLength", crankLengthMm, "fixed to", fixedCrankLengthMm);
                BigDecimal crankLengthBigDec = new BigDecimal(fixedCrankLengthMm);
                L.i(">> QUEUE sendSetCrankLength");
                mustLock.queue.add(true, new SetCrankLengthCmd(crankLengthBigDec));
                // response will come from... notifySetCrankLengthResponse
                return true;
            }
        }
    }

    /**
     * Acts only on the first call; later calls return at once. If no length is stored yet, a read
     * is scheduled 2000 ms later. The runnable calls sendGetCrankLength on the handler, after this
     * block has released the lock, and that method takes the lock itself.
     */
    public void onCrankLengthSupportConfirmed() {
        synchronized (mustLock) {

            if (mustLock.crankLengthConfirmationRcvd) {
                return;
            } else {
                mustLock.crankLengthConfirmationRcvd = true;
            }

            if (mustLock.crankLength != null) {
                L.v("onCrankLengthSupportConfirmed crankLength already known");
            } else {
                // Request the crank length after a delay
                L.v(">> HANDLER sendGetCrankLength in onCrankLengthSupportConfirmed");
                mCallbackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.v("<< HANDLER sendGetCrankLength in onCrankLengthSupportConfirmed");
                        sendGetCrankLength();
                    }
                }, 2000);
            }
        }
    }

    //
    // ManualZeroCalibration
    //

    @Override
    public void addListener(ManualZeroCalibration.Listener listener) {
        mManualZeroCalibrationListeners.add(listener);
    }

    @Override
    public void removeListener(ManualZeroCalibration.Listener listener) {
        mManualZeroCalibrationListeners.remove(listener);
    }

    /**
     * Returns false while disconnected. Otherwise the calibration result reaches listeners later
     * through notifyManualZeroCalibrationResult.
     */
    @Override
    public boolean sendStartManualZeroCalibration() {
        synchronized (mustLock) {
            if (mustLock.queue == null) {
                L.e("sendStartManualZeroCalibration no queue");
                return false;
            } else {
                L.i(">> QUEUE sendStartManualZeroCalibration");
                mustLock.queue.add(true, new ManualZeroCmd());
                // response will come from... notifyManualZeroCalibrationResult
                return true;
            }
        }
    }

    @Override
    public ManualZeroCalibrationResult getManualZeroCalibrationResult() {
        // Returns the last stored result. It is null until a calibration message carrying a value
        // has arrived, and a later failed calibration does not overwrite it.
        synchronized (mustLock) {
            return mustLock.manualZeroCalibrationResult;
        }
    }

    /**
     * Commands look up the pcc only when they are sent, so a null or late pcc makes each queued
     * command end with SEND_FAIL_DONE.
     */
    public void setAntPlusBikePowerPcc(AntPlusBikePowerPcc pcc) {
        L.i("setAntPlusBikePowerPcc", pcc);
        synchronized (mustLock) {
            mustLock.pcc = pcc;
        }
    }

    @Override
    protected void clearListeners() {
        mCrankLengthListeners.clear();
        mManualZeroCalibrationListeners.clear();
    }

    /**
     * Only a calibration-required packet is handled, and it starts a manual zero at once; every
     * other packet type is ignored.
     */
    @Override
    public void processPacket(Packet packet) {
        final int packetType = packet.getPacketType();

        switch (packetType) {
            case Packet.PacketType.CpmCtfCalibrationRequiredPacket:
                L.w("processPacket", packetType);
                boolean ok = sendStartManualZeroCalibration();
                L.ve(ok, "processPacket sendStartManualZeroCalibration", ToString.obj(ok));
                break;
        }
    }

    @Override
    protected void onDeviceConnecting() {
        super.onDeviceConnecting();
    }

    /**
     * Creates and starts the queue only once. If a queue already exists it is kept, and the
     * ManualZeroCalibration capability is still registered. CrankLength is registered only when
     * crank parameters arrive.
     */
    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        synchronized (mustLock) {
            if (mustLock.queue != null) {
                L.e("onDeviceConnected queue already exists");
            } else {
                L.i("onDeviceConnected creating queue");
                mustLock.queue = new CmdQueue(CPMCPA_Helper2.class.getSimpleName());
                mustLock.queue.start();
            }
            registerCapability(Capability.CapabilityType.ManualZeroCalibration);
        }
    }

    @Override
    protected void onDeviceDisconnecting() {
        super.onDeviceDisconnecting();
        stopQueue("onDeviceDisconnecting");
    }

    @Override
    protected void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        stopQueue("onDeviceDisconnected");
    }

    /**
     * Stops the queue and sets it to null, so this runs safely from both disconnect hooks and the
     * second call does nothing. Afterwards the send methods return false and late device callbacks
     * are logged and dropped.
     */
    private void stopQueue(String sourceClass) {
        synchronized (mustLock) {
            if (mustLock.queue != null) {
                L.i("stopQueue cleaning up queue", sourceClass);
                mustLock.queue.stop();
                mustLock.queue = null;
            }
        }
    }

    /**
     * Posting is skipped when nobody listens. Listeners always run on mCallbackHandler, not on the
     * thread that delivered the ANT+ callback.
     */
    private void notifySetCrankLengthSupport(final boolean supported) {
        L.v("notifySetCrankLengthSupport", supported);

        if (mCrankLengthListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CrankLength.Listener listener : mCrankLengthListeners) {
                    listener.onSetCrankLengthSupported(supported);
                }
            }
        });
    }

    /**
     * Completes only after two separate callbacks: the request-finished status and the crank
     * parameters message. They may arrive in either order.
     */
    private class GetCrankLengthCmd extends CmdQueue.Cmd {

        /**
         * Null means the matching callback has not arrived yet; true or false records whether it
         * succeeded.
         */
        Boolean response = null;
        Boolean crankLength = null;

        GetCrankLengthCmd() {
            super(CLIENT_ID, CmdType.GET_CRANK, null, null, TIMEOUT_MS, 1);
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            long nowMs = TimePeriod.upTimeMs();
            synchronized (mustLock) {
                if (mustLock.pcc == null) {
                    L.e("GetCrankLengthCmd sendReq no pcc");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                } else {
                    L.i(">> PCC requestCrankParameters in GetCrankLengthCmd sendReq");
                    // Both receivers are given to the pcc, and each drives one of the two
                    // completion flags through the dispatchers below.
                    boolean requestStarted = mustLock.pcc.requestCrankParameters(mRequestFinishedReceiver, mCrankParametersReceiver);
                    String requestStartedOk = ToString.ok(requestStarted);
                    long tookMs = TimePeriod.upTimeElapsedMs(nowMs);
                    L.ie(requestStarted, "GetCrankLengthCmd sendReq requestCrankParameters", requestStartedOk, "took", tookMs, "ms");

                    // response will come from...
                    //  - onNewRequestFinished()
                    //  - onNewCrankParameters()

                    return requestStarted ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }

        /**
         * Reports failure with a null length, even if an earlier read had stored one.
         */
        @Override
        protected void onCmdFail() {
            L.e("<< QUEUE GetCrankLengthCmd onCmdFail");
            notifyGetCrankLengthResponse(false, null);
        }

        /**
         * Reports the length that the crank parameters receiver stored just before completion.
         */
        @Override
        protected void onCmdRspOk(Object rspData) {
            L.i("<< QUEUE GetCrankLengthCmd onCmdRspOk");
            synchronized (mustLock) {
                notifyGetCrankLengthResponse(true, mustLock.crankLength);
            }
        }

        /**
         * Lock order is mustLock first, then the command. Receivers already hold mustLock when
         * they call in, and checkComplete re-enters it. Taking the two locks in the opposite order
         * elsewhere could deadlock.
         */
        synchronized void checkComplete() {
            synchronized (mustLock) {
                if (mustLock.queue == null) {
                    L.e("GetCrankLengthCmd checkComplete queue null");
                    return;
                }
                if ((response != null) && (crankLength != null)) {
                    L.i("GetCrankLengthCmd checkComplete both response and crank length received");
                    // All three checks must pass. For example, a SUCCESS status with parameters
                    // received but no stored length still gives false.
                    boolean ok = response && crankLength && (mustLock.crankLength != null);
                    mustLock.queue.onCmdRsp(CLIENT_ID, CmdType.GET_CRANK, ok);
                } else if (crankLength == null) {
                    L.i("GetCrankLengthCmd checkComplete waiting on crank length");
                } else {
                    L.i("GetCrankLengthCmd checkComplete waiting on response");
                }
            }
        }

        /**
         * Records the status and then runs checkComplete, which sends the response only once both
         * flags are set.
         */
        synchronized void onRequestFinished(boolean success) {
            response = success;
            checkComplete();
        }

        synchronized void onCrankLengthRcvd(boolean success) {
            crankLength = success;
            checkComplete();
        }

        /**
         * Listeners are called on the handler with the values captured here, not with values read
         * again later.
         */
        void notifyGetCrankLengthResponse(final boolean success, final Distance crankLength) {
            L.ie(success, "notifyGetCrankLengthResponse", ToString.ok(success), crankLength);

            if (mCrankLengthListeners.isEmpty())
                return;

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CrankLength.Listener listener : mCrankLengthListeners) {
                        listener.onGetCrankLengthResponse(success, crankLength);
                    }
                }
            });
        }
    }

    /**
     * Needs only the request-finished status to complete; the pcc is given no data receiver for
     * this request.
     */
    private class SetCrankLengthCmd extends CmdQueue.Cmd {

        private final BigDecimal crankLengthBigDec;

        SetCrankLengthCmd(BigDecimal crankLengthBigDec) {
            super(CLIENT_ID, CmdType.SET_CRANK, null, null, TIMEOUT_MS, 3);
            this.crankLengthBigDec = crankLengthBigDec;
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            synchronized (mustLock) {
                if (mustLock.pcc == null) {
                    L.e("SetCrankLengthCmd sendReq pcc null");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                } else {
                    long nowMs = TimePeriod.upTimeMs();
                    L.i(">> PCC requestSetCrankParameters in SetCrankLengthCmd sendReq");
                    // Always asks for a manual crank length setting and sends the value that was
                    // rounded in sendSetCrankLength.
                    boolean requestStarted = mustLock.pcc.requestSetCrankParameters(AntPlusBikePowerPcc.CrankLengthSetting.MANUAL_CRANK_LENGTH, crankLengthBigDec, mRequestFinishedReceiver);
                    String requestStartedOk = ToString.ok(requestStarted);
                    long tookMs = TimePeriod.upTimeElapsedMs(nowMs);
                    L.ie(requestStarted, "SetCrankLengthCmd sendReq requestSetCrankParameters", requestStartedOk, "took", tookMs, "ms");

                    // response will come from...
                    //  - onNewRequestFinished()

                    return requestStarted ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }

        /**
         * On failure, listeners get the previously stored length, which may be null.
         */
        @Override
        protected void onCmdFail() {
            L.e("<< QUEUE sendSetCrankLength onCmdFail");
            synchronized (mustLock) {
                notifySetCrankLengthResponse(false, mustLock.crankLength);
            }
        }

        @Override
        protected void onCmdRspOk(Object rspData) {
            L.i("<< QUEUE sendSetCrankLength onCmdRspOk");
            synchronized (mustLock) {
                // On success the stored length is set from the value that was sent; the device is
                // not read back.
                mustLock.crankLength = Distance.fromMm(crankLengthBigDec.doubleValue());
                notifySetCrankLengthResponse(true, mustLock.crankLength);
            }
        }

        /**
         * Passes the status straight to the queue, because no second callback is expected for a
         * set.
         */
        synchronized void onRequestFinished(boolean success) {
            synchronized (mustLock) {
                if (mustLock.queue == null) {
                    L.e("SetCrankLengthCmd onRequestFinished queue null");
                } else {
                    L.i("SetCrankLengthCmd onRequestFinished");
                    mustLock.queue.onCmdRsp(CLIENT_ID, CmdType.SET_CRANK, success);
                }
            }
        }

        void notifySetCrankLengthResponse(final boolean success, final Distance crankLength) {
            L.ie(success, "notifySetCrankLengthResponse", crankLength);

            if (mCrankLengthListeners.isEmpty())
                return;

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CrankLength.Listener listener : mCrankLengthListeners) {
                        listener.onSetCrankLengthResponse(success, crankLength);
                    }
                }
            });
        }
    }

    /**
     * Like the get command, this waits for two callbacks: the request-finished status and a
     * calibration message.
     */
    private class ManualZeroCmd extends CmdQueue.Cmd {

        Boolean response = null;
        Boolean manualZero = null;

        ManualZeroCmd() {
            super(CLIENT_ID, CmdType.MAN_ZERO, CmdType.MAN_ZERO, null, TIMEOUT_MS, 1);
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            long nowMs = TimePeriod.upTimeMs();
            synchronized (mustLock) {
                if (mustLock.pcc == null) {
                    L.e("ManualZeroCmd sendReq no pcc");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                } else {
                    L.i(">> PCC requestManualCalibration in ManualZeroCmd sendReq");
                    // The measurement output receiver is passed to the request, but its handler
                    // ignores all data.
                    boolean requestStarted = mustLock.pcc.requestManualCalibration(mRequestFinishedReceiver, mCalibrationMessageReceiver, mMeasurementOutputDataReceiver);
                    String requestStartedOk = ToString.ok(requestStarted);
                    long tookMs = TimePeriod.upTimeElapsedMs(nowMs);
                    L.ie(requestStarted, "ManualZeroCmd sendReq requestManualCalibration", requestStartedOk, "took", tookMs, "ms");

                    // response will come from...
                    //  - onNewRequestFinished()
                    //  - onNewCalibrationMessage()

                    return requestStarted ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }

        /**
         * Reports whatever result was last stored, which may be null or left over from an earlier
         * calibration.
         */
        @Override
        protected void onCmdFail() {
            L.e("<< QUEUE ManualZeroCmd onCmdFail");
            synchronized (mustLock) {
                notifyManualZeroCalibrationResult(false, mustLock.manualZeroCalibrationResult);
            }
        }

        @Override
        protected void onCmdRspOk(Object rspData) {
            L.i("<< QUEUE ManualZeroCmd onCmdRspOk");
            synchronized (mustLock) {
                notifyManualZeroCalibrationResult(true, mustLock.manualZeroCalibrationResult);
            }
        }

        synchronized void checkComplete() {
            synchronized (mustLock) {
                if (mustLock.queue == null) {
                    L.e("ManualZeroCmd checkComplete queue null");
                    return;
                }
                if ((response != null) && (manualZero != null)) {
                    L.i("ManualZeroCmd checkComplete both response and manual zero result received");
                    // For example, a successful status followed by a GENERAL_CALIBRATION_FAIL
                    // message gives manualZero false, so the command completes as failed.
                    boolean ok = response && manualZero && (mustLock.manualZeroCalibrationResult != null);
                    mustLock.queue.onCmdRsp(CLIENT_ID, CmdType.MAN_ZERO, ok);
                } else if (manualZero == null) {
                    L.i("ManualZeroCmd checkComplete waiting on manual zero result");
                } else {
                    L.i("ManualZeroCmd checkComplete waiting on response");
                }
            }
        }

        /**
         * Records the status and then runs checkComplete, which sends the response only once both
         * flags are set.
         */
        synchronized void onRequestFinished(boolean success) {
            response = success;
            checkComplete();
        }

        /**
         * Records whether the calibration message carried a value and then runs checkComplete.
         */
        synchronized void onManualZeroRcvd(boolean success) {
            manualZero = success;
            checkComplete();
        }

        void notifyManualZeroCalibrationResult(final boolean success, final ManualZeroCalibrationResult result) {
            L.ie(success, "notifyManualZeroCalibrationResult", result);

            if (mManualZeroCalibrationListeners.isEmpty())
                return;

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ManualZeroCalibration.Listener listener : mManualZeroCalibrationListeners) {
                        listener.onManualZeroCalibrationResult(success, result);
                    }
                }
            });
        }
    }

    /**
     * One receiver serves all three command kinds. It passes the status to the command the queue
     * currently returns and tells the kinds apart with instanceof. Any status other than SUCCESS
     * counts as failure.
     */
    private final AntPlusCommonPcc.IRequestFinishedReceiver mRequestFinishedReceiver = new AntPlusCommonPcc.IRequestFinishedReceiver() {
        @Override
        public void onNewRequestFinished(RequestStatus requestStatus) {
            synchronized (mustLock) {
                if (mustLock.queue == null) {
                    L.e("<< PCC onNewRequestFinished no queue", requestStatus);
                    return;
                }

                CmdQueue.Cmd cmd = mustLock.queue.getCmd();

                if (cmd == null) {
                    L.e("<< PCC onNewRequestFinished no outstanding cmd", requestStatus);
                    return;
                }

                boolean success = (requestStatus == RequestStatus.SUCCESS);
                L.ie(success, "<< PCC onNewRequestFinished", cmd, requestStatus);

                if (cmd instanceof GetCrankLengthCmd) {
                    GetCrankLengthCmd getCrankLengthCmd = (GetCrankLengthCmd) cmd;
                    getCrankLengthCmd.onRequestFinished(success);
                } else if (cmd instanceof ManualZeroCmd) {
                    ManualZeroCmd manualZeroCmd = (ManualZeroCmd) cmd;
                    manualZeroCmd.onRequestFinished(success);
                } else if (cmd instanceof SetCrankLengthCmd) {
                    SetCrankLengthCmd setCrankLengthCmd = (SetCrankLengthCmd) cmd;
                    setCrankLengthCmd.onRequestFinished(success);
                } else {
                    L.e("onNewRequestFinished unexpected cmd", cmd);
                }
            }
        }
    };

    /**
     * Turns a calibration message into a result value. A null message or ID is ignored, so the
     * current command keeps waiting for another message.
     */
    private final AntPlusBikePowerPcc.ICalibrationMessageReceiver mCalibrationMessageReceiver = new AntPlusBikePowerPcc.ICalibrationMessageReceiver() {
        @Override
        public void onNewCalibrationMessage(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.CalibrationMessage calibrationMessage) {

            if ((calibrationMessage == null) || (calibrationMessage.calibrationId == null)) {
                L.e("<< PCC onNewCalibrationMessage calibrationMessage null");
                return;
            }

            // Starts at 0 so that an offset or success message without data still counts as
            // success with value 0. Only a fail message sets null.
            Integer manualZeroCalibrationResult = 0;

            switch (calibrationMessage.calibrationId) {

                case CTF_ZERO_OFFSET:
                    if (calibrationMessage.ctfOffset != null) {
                        manualZeroCalibrationResult = calibrationMessage.ctfOffset;
                        L.i("<< PCC onNewCalibrationMessage CTF_ZERO_OFFSET data=" + manualZeroCalibrationResult);
                    } else {
                        L.w("<< PCC onNewCalibrationMessage CTF_ZERO_OFFSET no ctfOffset, using 0");
                    }
                    break;

                case GENERAL_CALIBRATION_SUCCESS:
                    if (calibrationMessage.calibrationData != null) {
                        manualZeroCalibrationResult = calibrationMessage.calibrationData;
                        L.i("<< PCC onNewCalibrationMessage GENERAL_CALIBRATION_SUCCESS data=" + manualZeroCalibrationResult);
                    } else {
                        L.w("<< PCC onNewCalibrationMessage GENERAL_CALIBRATION_SUCCESS no calibrationData, using 0");
                    }
                    break;

                case GENERAL_CALIBRATION_FAIL:
                    L.e("<< PCC onNewCalibrationMessage FAILED", calibrationMessage.calibrationId);
                    manualZeroCalibrationResult = null;
                    break;

                // Any other calibration ID returns before the lock, so neither the stored result
                // nor the current command changes.
                default:
                    L.i("<< PCC onNewCalibrationMessage not supported ignoring", calibrationMessage.calibrationId);
                    return;
            }

            synchronized (mustLock) {
                // Null means the calibration failed. In that case the stored result is left as it
                // was and the command is told the calibration was unsuccessful.
                boolean success = (manualZeroCalibrationResult != null);

                if (success) {
                    mustLock.manualZeroCalibrationResult = new ManualZeroCalibrationResultPacket(manualZeroCalibrationResult);
                }

                if (mustLock.queue == null) {
                    L.e("onNewCalibrationMessage queue null");
                } else {
                    CmdQueue.Cmd cmd = mustLock.queue.getCmd();
                    // A message that arrives while no manual zero command is current is still
                    // stored above, but nothing completes.
                    if (cmd instanceof ManualZeroCmd) {
                        ManualZeroCmd mzCmd = (ManualZeroCmd) cmd;
                        mzCmd.onManualZeroRcvd(success);
                    } else {
                        L.e("onNewCalibrationMessage unexpected cmd", cmd);
                    }
                }
            }
        }
    };

    /**
     * Exists because requestManualCalibration takes this receiver; its data is discarded.
     */
    private final AntPlusBikePowerPcc.IMeasurementOutputDataReceiver mMeasurementOutputDataReceiver = new AntPlusBikePowerPcc.IMeasurementOutputDataReceiver() {
        @Override
        public void onNewMeasurementOutputData(long estTimestamp, EnumSet<EventFlag> eventFlags, int eventCount, int timeStampOfLastEvent, BigDecimal instantaneousAngularMomentum, BigDecimal calculatedTorque) {
        }
    };

    /**
     * Stores the reported crank length and whether it may be set, registers the CrankLength
     * capability, and completes a pending read.
     */
    private final AntPlusBikePowerPcc.ICrankParametersReceiver mCrankParametersReceiver = new AntPlusBikePowerPcc.ICrankParametersReceiver() {
        @Override
        public void onNewCrankParameters(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.CrankParameters crankParameters) {
            if (crankParameters == null) {
                L.e("<< PCC onNewCrankParameters crankParameters null");
                return;
            }

            AntPlusBikePowerPcc.CrankLengthStatus crankLengthStatus = crankParameters.getCrankLengthStatus(); // INVALID_CRANK_LENGTH, DEFAULT_USED,  SET_MANUALLY, or SET_AUTOMATICALLY
            if (crankLengthStatus == null) {
                L.e("<< PCC onNewCrankParameters crankLengthStatus null");
                return;
            }

            BigDecimal crankLengthBigDec = crankParameters.getFullCrankLength();
            if (crankLengthBigDec == null) {
                L.e("<< PCC onNewCrankParameters crankLengthBigDec null");
                return;
            }

            synchronized (mustLock) {
                // Negative crank lengths are clamped to zero
                mustLock.crankLength = Distance.fromMm(Math.max(0, crankLengthBigDec.doubleValue()));

                // Update set support
                switch (crankLengthStatus) {
                    // Every status allows setting except SET_AUTOMATICALLY, where setting follows
                    // isAutoCrankLengthSupported. A status outside these four cases leaves the
                    // previous value unchanged.
                    case INVALID_CRANK_LENGTH:
                        // Invalid crank length
                        mustLock.isSetCrankLengthSupported = true;
                        break;
                    case DEFAULT_USED:
                        // Using default value
                        mustLock.isSetCrankLengthSupported = true;
                        break;
                    case SET_MANUALLY:
                        // The crank length was set manually
                        mustLock.isSetCrankLengthSupported = true;
                        break;
                    case SET_AUTOMATICALLY:
                        if (crankParameters.isAutoCrankLengthSupported()) {
                            // The crank length was set automatically
                            mustLock.isSetCrankLengthSupported = true;
                        } else {
                            mustLock.isSetCrankLengthSupported = false;
                        }
                        break;
                }

                L.i("<< PCC onNewCrankParameters", crankLengthStatus, "crankLength=" + mustLock.crankLength, "setAllowed=" + mustLock.isSetCrankLengthSupported);
                // Registered on every parameters message, not only the first.
                registerCapability(Capability.CapabilityType.CrankLength);

                if (mustLock.queue == null) {
                    L.e("onNewCrankParameters no queue");
                } else {
                    // Parameters that arrive while no read is current still update the stored
                    // length and support flag; only the command completion is skipped.
                    CmdQueue.Cmd cmd = mustLock.queue.getCmd();
                    if (cmd instanceof GetCrankLengthCmd) {
                        GetCrankLengthCmd getCmd = (GetCrankLengthCmd) cmd;
                        getCmd.onCrankLengthRcvd(mustLock.crankLength != null);
                    } else {
                        L.e("onNewCrankParameters unexpected cmd", cmd);
                    }
                }

                // Listeners hear the support flag on every parameters message, even when it has
                // not changed.
                notifySetCrankLengthSupport(mustLock.isSetCrankLengthSupported);
            }
        }
    };
}
