/*
 * Tracks one Pioneer pedal monitor sensor over ANT: outgoing requests are encoded and sent as
 * acknowledged data, and incoming packets are dispatched by type in processPacket. Each payload
 * blob arrives as packets 0, 1 and 2. Packet 0 gives power values at once, and packet 2 completes
 * the blob: the twelve normal and twelve tangential force samples are decoded into an immutable
 * Data snapshot. All mutable device state lives in one MustLock object guarded by its own monitor,
 * and listener callbacks are posted to mCallbackHandler rather than run inline. Magnet calibration
 * moves through a small state machine driven by both the send methods and the matching responses.
 */
package com.ralrevio.connector.conn.characteristics.pioneer;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.pioneer.PioneerPedalMonitor;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.ppm.PPM_AtmosphericPressureCodec;
import com.ralrevio.connector.packets.ppm.PPM_AutoZeroModeCodec;
import com.ralrevio.connector.packets.ppm.PPM_CrankLengthCodec;
import com.ralrevio.connector.packets.ppm.PPM_FirmwareVersionCodec;
import com.ralrevio.connector.packets.ppm.PPM_ForcePreviewCodec;
import com.ralrevio.connector.packets.ppm.PPM_MagnetCalibModeCodec;
import com.ralrevio.connector.packets.ppm.PPM_MagnetStatusCodec;
import com.ralrevio.connector.packets.ppm.PPM_ManualZeroCodec;
import com.ralrevio.connector.packets.ppm.PPM_PedalMonitorCodec;
import com.ralrevio.connector.packets.ppm.PPM_SensorModeCodec;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PioneerPedalMonitorHelper extends ANTHelper implements PioneerPedalMonitor {

    /**
     * Standard atmosphere in pascals (N/m²); only sendStartManualZeroCalibration uses it, so
     * manual zero always encodes this pressure rather than a measured one.
     */
    private static final double DEFAULT_STD_PRESSURE_NpM2 = 101325;

    /**
     * A copy-on-write set, so each notification iterates a snapshot: listeners may add or remove
     * themselves during a callback without a ConcurrentModificationException, and adding the same
     * listener twice registers it once.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    public PioneerPedalMonitorHelper(ANTSensorType pioneerSensorType, ANTHelper.Observer observer) {
        super(observer);

        // The sensor type is fixed per instance and is tagged onto every listener callback and
        // Data snapshot, so left and right pedals can share one Listener.
        mAntSensorType = pioneerSensorType;
        TAG = "PioneerPedalMonitorHelper:" + pioneerSensorType.getShortName();
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public ANTSensorType getANTSensorType() {
        return mAntSensorType;
    }

    @Override
    public int getAntDeviceNumber() {
        return getObserver().getAntDeviceNumber();
    }

    /**
     * Returns the latest fully assembled blob. It is null before the first packet 2 is accepted
     * and again after a coasting packet clears it.
     */
    @Override
    public Data getData() {
        synchronized (mLock) {
            return mLock.data;
        }
    }

    @Override
    public int getMagnetCalibMode() {
        synchronized (mLock) {
            return mLock.magnetCalibMode;
        }
    }

    /**
     * Non-zero only while magnet calibration is counting turns or has reached CALIBRATED;
     * setMagnetCalibrationMode resets it to zero on every other transition.
     */
    @Override
    public int getMagnetCalibTurns() {
        synchronized (mLock) {
            return mLock.magnetCalibTurns;
        }
    }

    @Override
    public int getMagnetStatus() {
        synchronized (mLock) {
            return mLock.magnetStatus;
        }
    }

    /**
     * Unlike setMagnetCalibrationMode, this always notifies, even when the value is unchanged. The
     * listener call happens outside the lock.
     */
    private void setMagnetStatus(int magnetStatus) {
        synchronized (mLock) {
            mLock.magnetStatus = magnetStatus;
        }
        notifyMagnetStatus(magnetStatus);
    }

    @Override
    public ManualZeroCalibrationResult getManualZeroCalibrationResult() {
        synchronized (mLock) {
            return mLock.manualZeroResult;
        }
    }

    @Override
    public int getSensorMode() {
        synchronized (mLock) {
            return mLock.sensorMode;
        }
    }

    /**
     * Always notifies, even if the mode did not change, so each sensor-mode response reaches
     * listeners.
     */
    private void setSensorMode(int sensorMode) {
        synchronized (mLock) {
            mLock.sensorMode = sensorMode;
        }
        notifySensorMode(sensorMode);
    }

    /**
     * Returns null until the first auto-zero get response has been stored, so callers must handle
     * three states rather than a plain boolean.
     */
    @Override
    public Boolean isAutoZeroModeSupported() {
        synchronized (mLock) {
            return mLock.autoZeroMode_GetRsp != null ? mLock.autoZeroMode_GetRsp
                    .isAutoZeroModeSupported() : null;
        }
    }

    @Override
    public Boolean isInAutoZeroMode() {
        synchronized (mLock) {
            return mLock.autoZeroMode_GetRsp != null ? mLock.autoZeroMode_GetRsp
                    .isInAutoZeroMode() : null;
        }
    }

    //
    // Packet Processing
    //

    @Override
    public void processPacket(Packet packet) {
        // Each case casts the packet to the codec class matching its type id, so the id and the
        // concrete class must agree. Unlisted types are ignored silently.
        int id = packet.getPacketType();

        switch (id) {
            case Packet.PacketType.PPM_SensorModeCodec_GetRsp: // sensor mode get response
                Log.v(TAG, "processPacket", packet);
                int sensorMode = ((PPM_SensorModeCodec.GetRsp) packet).getSensorMode();
                setSensorMode(sensorMode);
                break;

            case Packet.PacketType.PPM_MagnetStatusCodec_GetRsp: // magnet status get response
                Log.v(TAG, "processPacket", packet);
                int magnetStatus = ((PPM_MagnetStatusCodec.GetRsp) packet).getStatus();
                setMagnetStatus(magnetStatus);
                break;

            case Packet.PacketType.PPM_PayloadPacket0:
                // Payload packets are not logged here because they stream continuously; the blob
                // handlers log only rejects and gaps.
                processPayloadPacket0((PPM_PedalMonitorCodec.PPM_PayloadPacket0) packet);
                break;

            case Packet.PacketType.PPM_PayloadPacket1:
                processPayloadPacket1((PPM_PedalMonitorCodec.PPM_PayloadPacket1) packet);
                break;

            case Packet.PacketType.PPM_PayloadPacket2:
                processPayloadPacket2((PPM_PedalMonitorCodec.PPM_PayloadPacket2) packet);
                break;

            // A coasting packet ends the current pedal data: it reports zero power and clears the
            // stored snapshot.
            case Packet.PacketType.PPM_CoastingPacket: // coasting
                processCoastingPacket();
                break;

            case Packet.PacketType.PPM_MagnetCalibModeCodec_EnterRsp: { // magnet calibration enter response
                PPM_MagnetCalibModeCodec.EnterRsp rsp = (PPM_MagnetCalibModeCodec.EnterRsp) packet;
                // On success, the next step depends on the state set locally when the enter
                // request went out. Only ENTERING advances; states that should not see an enter
                // response abort calibration.
                if (rsp.isOk()) {
                    synchronized (mLock) {
                        int cmm = mLock.magnetCalibMode;
                        switch (cmm) {
                            case MagnetCalibMode.READY:
                            case MagnetCalibMode.CALIBRATED:
                            case MagnetCalibMode.SAVING:
                            case MagnetCalibMode.EXITING:
                            case MagnetCalibMode.UNKNOWN:
                                // Something went awry
                                Log.w(TAG, "processPacket OK unexpected", packet, "in",
                                        MagnetCalibMode.toString(cmm));
                                // Sent without saving while mLock is still held; because Java
                                // monitors are reentrant, sendExitMagnetCalibMode can take the
                                // same lock again to set EXITING or READY.
                                sendExitMagnetCalibMode(false);
                                break;
                            case MagnetCalibMode.ENTERING:
                                // Waiting for mag cal rsp
                                Log.v(TAG, "processPacket OK", packet, "in", MagnetCalibMode.toString(cmm));
                                // ENTERING is set by sendEnterMagnetCalibMode after a successful
                                // send, so this completes that handshake. From here, payload
                                // packet 0 carries turn counts instead of pedal data.
                                setMagnetCalibrationMode(MagnetCalibMode.CALIBRATING);
                                break;
                            case MagnetCalibMode.CALIBRATING:
                                // Ignore - Was already in mag cal mode ?!
                                Log.v(TAG, "processPacket OK", packet, "in", MagnetCalibMode.toString(cmm),
                                        "ignore");
                                break;
                        }
                    }
                } else {
                    // The mode is read under the lock only for the log line; the exit request is
                    // sent after the lock is released.
                    int cmm;
                    synchronized (mLock) {
                        cmm = mLock.magnetCalibMode;
                    }
                    // Something failed
                    Log.e(TAG, "processPacket FAILED", packet, "in", MagnetCalibMode.toString(cmm));
                    // Any failed enter response forces an exit without saving, which moves the
                    // local state to EXITING, or to READY if the send itself fails.
                    sendExitMagnetCalibMode(false);
                }
                break;
            }

            case Packet.PacketType.PPM_MagnetCalibModeCodec_ExitRsp: { // magnet calibration exit response
                synchronized (mLock) {
                    // Only SAVING and EXITING expect an exit response. A response in the other
                    // states is logged and leaves the state unchanged, so the device and local
                    // state may still disagree.
                    switch (mLock.magnetCalibMode) {
                        case MagnetCalibMode.ENTERING:
                        case MagnetCalibMode.CALIBRATING:
                        case MagnetCalibMode.CALIBRATED:
                        case MagnetCalibMode.UNKNOWN:
                            Log.w(TAG, "processPacket OK unexpected", packet, "in",
                                    MagnetCalibMode.toString(mLock.magnetCalibMode));
                            break;

                        case MagnetCalibMode.SAVING:
                        case MagnetCalibMode.EXITING:
                            // Successfully exited magnet calibration
                            Log.v(TAG, "processPacket", packet, "in",
                                    MagnetCalibMode.toString(mLock.magnetCalibMode));
                            // Completes the exit handshake started by sendExitMagnetCalibMode;
                            // setMagnetCalibrationMode also clears the turn count here.
                            setMagnetCalibrationMode(MagnetCalibMode.READY);
                            break;

                        case MagnetCalibMode.READY:
                            // Ignore
                            Log.v(TAG, "processPacket", packet, "in",
                                    MagnetCalibMode.toString(mLock.magnetCalibMode), "ignore");
                            break;
                    }
                }
                break;
            }

            case Packet.PacketType.PPM_MagnetCalibModeCodec_GetRsp: { // magnet calibration get response
                Log.v(TAG, "processPacket", packet);
                PPM_MagnetCalibModeCodec.GetRsp rsp = (PPM_MagnetCalibModeCodec.GetRsp) packet;
                // This response can only move the state into CALIBRATING. A response saying
                // calibration is off does not pull the local state back to READY.
                if (rsp.isOk() && rsp.isInMagCalMode()) {
                    setMagnetCalibrationMode(MagnetCalibMode.CALIBRATING);
                }
                break;
            }

            case Packet.PacketType.PPM_AutoZeroModeCodec_GetRsp: { // auto zero mode get response
                Log.v(TAG, "processPacket", packet);
                PPM_AutoZeroModeCodec.GetRsp rsp = (PPM_AutoZeroModeCodec.GetRsp) packet;
                // The whole response is stored, so both getters read from one consistent object
                // instead of two separately updated flags.
                synchronized (mLock) {
                    mLock.autoZeroMode_GetRsp = rsp;
                }
                notifyAutoZeroMode(rsp.isAutoZeroModeSupported(), rsp.isInAutoZeroMode());
                break;
            }

            case Packet.PacketType.PPM_ManualZeroCodec_Rsp: { // manual zero response
                Log.v(TAG, "processPacket", packet);
                PPM_ManualZeroCodec.Rsp rsp = (PPM_ManualZeroCodec.Rsp) packet;
                boolean notify;
                synchronized (mLock) {
                    // Duplicate responses equal to the stored one are suppressed.
                    // sendStartManualZeroCalibration clears the stored value first, so the first
                    // response after a new start always compares unequal and is notified.
                    notify = !Objects.equals(mLock.manualZeroResult, rsp);
                    mLock.manualZeroResult = rsp;
                }
                if (notify) {
                    notifyManualZeroCalibrationResult(rsp);
                }
                break;
            }

            // The crank length is only forwarded to listeners and is not cached, so callers must
            // request it again to read it.
            case Packet.PacketType.PPM_CrankLengthCodec_GetRsp: { // crank length get response
                Log.v(TAG, "processPacket", packet);
                double crankLengthMm = ((PPM_CrankLengthCodec.GetRsp) packet).getCrankLengthMm();
                notifyCrankLength(crankLengthMm);
                break;
            }

            // These set and preview responses are only logged; no state changes and no listener is
            // called.
            case Packet.PacketType.PPM_ForcePreviewCodec_Rsp: {
                Log.v(TAG, "processPacket", packet);
                break;
            }

            case Packet.PacketType.PPM_AutoZeroModeCodec_SetRsp: {
                Log.v(TAG, "processPacket", packet);
                break;
            }

            case Packet.PacketType.PPM_SensorModeCodec_SetRsp: {
                Log.v(TAG, "processPacket", packet);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendEnterConnectionMode(int connectionMode, int changeMode) {
        byte[] packetBytes = null;
        // changeMode only affects the dual-mode request. UNKNOWN and INVALID are rejected
        // explicitly, and any other unrecognised value falls through with packetBytes still null.
        switch (connectionMode) {
            case ConnectionMode.PEDAL_MONITOR:
                packetBytes = PPM_SensorModeCodec.encodeEnterPedalMonitorModeReq();
                break;

            case ConnectionMode.ANTPLUS_SINGLE:
                packetBytes = PPM_SensorModeCodec.encodeEnterSingleModeReq();
                break;

            case ConnectionMode.ANTPLUS_DUAL:
                packetBytes = PPM_SensorModeCodec.encodeEnterDualModeReq(changeMode);
                break;

            case ConnectionMode.UNKNOWN:
                // Cannot be set
                Log.assert_(connectionMode);
                return false;

            case ConnectionMode.INVALID:
                // Cannot be set
                Log.assert_(connectionMode);
                return false;
        }
        // Catches connection modes not covered by the switch, so an unknown value returns false
        // instead of sending an empty payload.
        if (packetBytes == null) {
            Log.assert_(connectionMode);
            return false;
        }
        Log.v(TAG, "sendEnterConnectionMode", ConnectionMode.toString(connectionMode), ToString.hex
                (packetBytes));
        // The return value reports whether the acknowledged send succeeded, not whether the sensor
        // accepted the mode; the outcome shows up later through a sensor-mode response and
        // notifySensorMode.
        return sendAcknowledgedData("sendEnterConnectionMode", packetBytes);
    }

    @Override
    public boolean sendEnterMagnetCalibMode() {
        byte[] packetBytes = PPM_MagnetCalibModeCodec.encodeEnterReq();
        Log.v(TAG, "sendEnterMagnetCalibMode", ToString.hex(packetBytes));
        boolean ret = sendAcknowledgedData("sendEnterMagnetCalibMode", packetBytes);
        // ENTERING is set only after a successful send, so a failed send leaves the state
        // unchanged and a later EnterRsp in READY is treated as unexpected.
        if (ret) {
            setMagnetCalibrationMode(MagnetCalibMode.ENTERING);
        }
        return ret;
    }

    @Override
    public boolean sendExitMagnetCalibMode(boolean save) {
        byte[] packetBytes = PPM_MagnetCalibModeCodec.encodeExitReq(save);
        Log.v(TAG, "sendExitMagnetCalibMode save=" + save, ToString.hex(packetBytes));
        boolean ret = sendAcknowledgedData("sendExitMagnetCalibMode", packetBytes);
        // With save the state becomes SAVING, otherwise EXITING. Either one lets the coming
        // ExitRsp move the state to READY.
        if (ret) {
            if (save) {
                setMagnetCalibrationMode(MagnetCalibMode.SAVING);
            } else {
                setMagnetCalibrationMode(MagnetCalibMode.EXITING);
            }
        } else {
            // If the request could not be sent, the state is forced straight to READY so local
            // state does not wait for an exit response.
            setMagnetCalibrationMode(MagnetCalibMode.READY);
        }
        return ret;
    }

    @Override
    public boolean sendForcePreview(double forcePreviewNm) {
        byte[] packetBytes = PPM_ForcePreviewCodec.encodeReq(forcePreviewNm);
        Log.v(TAG, "sendForcePreview", forcePreviewNm, ToString.hex(packetBytes));
        return sendAcknowledgedData("sendForcePreview", packetBytes);
    }

    @Override
    public boolean sendGetAutoZeroMode() {
        byte[] packetBytes = PPM_AutoZeroModeCodec.encodeGetReq();
        Log.v(TAG, "sendGetAutoZeroMode", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendGetAutoZeroMode", packetBytes);
    }

    @Override
    public boolean sendGetCrankLength() {
        byte[] packetBytes = PPM_CrankLengthCodec.encodeGetReq();
        Log.v(TAG, "sendGetCrankLength", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendGetCrankLength", packetBytes);
    }

    @Override
    public boolean sendGetFirmwareVersion() {
        byte[] packetBytes = PPM_FirmwareVersionCodec.encodeReq();
        Log.v(TAG, "sendGetFirmwareVersion", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendGetFirmwareVersion", packetBytes);
    }

    @Override
    public boolean sendGetMagnetCalibMode() {
        byte[] packetBytes = PPM_MagnetCalibModeCodec.encodeGetReq();
        Log.v(TAG, "sendGetMagnetCalibMode", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendGetMagnetCalibMode", packetBytes);
    }

    @Override
    public boolean sendGetMagnetStatus() {
        byte[] packetBytes = PPM_MagnetStatusCodec.encodeGetReq();
        Log.v(TAG, "sendGetMagnetStatus", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendGetMagnetStatus", packetBytes);
    }

    @Override
    public boolean sendGetSensorMode() {
        byte[] packetBytes = PPM_SensorModeCodec.encodeGetReq();
        Log.v(TAG, "sendGetSensorMode", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendGetSensorMode", packetBytes);
    }

    @Override
    public boolean sendSetAtmosphericPressure(double pressureNpm2) {
        byte[] packetBytes = PPM_AtmosphericPressureCodec.encodeReq(pressureNpm2);
        Log.v(TAG, "sendSetAtmosphericPressure", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendSetAtmosphericPressure", packetBytes);
    }

    @Override
    public boolean sendSetAutoZeroMode(boolean enable) {
        byte[] packetBytes = PPM_AutoZeroModeCodec.encodeSetReq(enable);
        Log.v(TAG, "sendSetAutoZeroMode", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendSetAutoZeroMode", packetBytes);
    }

    @Override
    public boolean sendStartManualZeroCalibration() {
        synchronized (mLock) {
            // Cleared before sending, so getManualZeroCalibrationResult returns null until the
            // response arrives, and the next response is always notified even if it equals the
            // previous one.
            mLock.manualZeroResult = null;
        }
        byte[] packetBytes = PPM_ManualZeroCodec.encodeReq(DEFAULT_STD_PRESSURE_NpM2);
        Log.v(TAG, "sendStartManualZeroCalibration", ToString.hex(packetBytes));
        return sendAcknowledgedData("sendStartManualZeroCalibration", packetBytes);
    }

    @Override
    public String toString() {
        return TAG;
    }

    /**
     * Clears registrations but not callbacks already posted to the handler; those still run with
     * their captured values.
     */
    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        Log.v(TAG, "onDeviceConnected");
        // The base class handles the connection first; the capability and the initial queries
        // follow it.
        super.onDeviceConnected();

        // Registered before any request is sent, so the capability is known before responses start
        // to arrive.
        registerCapability(Capability.CapabilityType.PioneerPedalMonitor);

        // From the initial READY state, a successful exit send moves the mode to EXITING and its
        // response moves it back to READY, so a session the device left in calibration is closed
        // without saving.
        sendGetSensorMode();
        sendExitMagnetCalibMode(false); // Disable mag calib mode
        sendGetMagnetStatus();

        // Sent last, after the queries have been issued, so listeners learn of the connection with
        // the initial requests already sent.
        notifyConnectionStateChanged(true);
    }

    @Override
    protected void onDeviceNotConnected() {
        Log.v(TAG, "onDeviceNotConnected");
        super.onDeviceNotConnected();
        // These setters notify unconditionally, so on disconnect listeners get the reset values
        // for sensor mode and magnet status, then the disconnected state. The calibration mode is
        // notified only if it was not already READY.
        setSensorMode(SensorMode.UNKNOWN);
        setMagnetCalibrationMode(MagnetCalibMode.READY);
        setMagnetStatus(2);
        notifyConnectionStateChanged(false);
    }

    // Internal

    private static class MustLock {
        /**
         * Every field is read and written only while synchronized on the enclosing mLock instance;
         * nothing here is volatile.
         */
        private int magnetStatus = MagnetStatus.UNKNOWN;
        private int magnetCalibMode = MagnetCalibMode.READY;
        private int magnetCalibTurns;

        private int sensorMode = SensorMode.UNKNOWN;

        private ManualZeroCalibrationResult manualZeroResult;

        private PPM_AutoZeroModeCodec.GetRsp autoZeroMode_GetRsp;

        /**
         * Blob reassembly cursor: the blob id and the index (0, 1 or 2) of the last accepted
         * payload packet. A value of -1 means no packet has been seen yet.
         */
        private int lastBlobId = -1;
        private int lastBlobPacketId = -1;
        /**
         * Packets 0 and 1 are kept until packet 2 arrives, because the force samples and the Data
         * fields span all three packets.
         */
        private PPM_PedalMonitorCodec.PPM_PayloadPacket0 payloadPacket0;
        private PPM_PedalMonitorCodec.PPM_PayloadPacket1 payloadPacket1;

        /**
         * Working buffers of twelve samples each, reused across blobs. Data receives clones, so
         * later blobs do not change a published snapshot.
         */
        private float[] normalComponents;
        private float[] tangentialComponents;

        /**
         * Latest complete snapshot; cleared to null by coasting.
         */
        private Data data;
    }

    /**
     * Includes the sensor's short name, so the two pedals can be told apart in the logs; toString
     * returns it too.
     */
    private final String TAG;

    private final ANTSensorType mAntSensorType;

    /**
     * Used both as the state holder and as the monitor. Code that locks it must not block, since
     * packet processing contends for it.
     */
    private final MustLock mLock = new MustLock();

    private void notifyAutoZeroMode(final boolean autoZeroModeSupported, final boolean
            inAutoZeroMode) {
        Log.v(TAG, "notifyAutoZeroMode", (autoZeroModeSupported), (inAutoZeroMode));
        // No runnable is posted when nobody listens. Arguments are captured as finals at call
        // time, so listeners see the value of this moment even if state changes before the handler
        // runs.
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onAutoZeroMode(autoZeroModeSupported, inAutoZeroMode);
                }
            }
        });
    }

    private void notifyConnectionStateChanged(final boolean isConnected) {
        Log.v(TAG, "notifyConnectionStateChanged connected=" + isConnected);
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onConnectionStateChanged(isConnected);
                }
            }
        });
    }

    private void notifyCrankLength(final double crankLengthMm) {
        Log.v(TAG, "notifyCrankLength", (crankLengthMm));
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCrankLength(mAntSensorType, crankLengthMm);
                }
            }
        });
    }

    private void notifyMagnetCalibrationMode(final int magnetCalibMode) {
        Log.v(TAG, "notifyMagnetCalibrationMode", MagnetCalibMode.toString(magnetCalibMode));
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onMagnetCalibrationMode(mAntSensorType, magnetCalibMode);
                }
            }
        });
    }

    private void notifyMagnetStatus(final int magnetStatus) {
        Log.v(TAG, "notifyMagnetStatus", MagnetStatus.toString(magnetStatus));
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onMagnetStatus(mAntSensorType, magnetStatus);
                }
            }
        });
    }

    private void notifyManualZeroCalibrationResult(final ManualZeroCalibrationResult rsp) {
        Log.v(TAG, "notifyManualZeroCalibrationResult", rsp, rsp);
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onManualZeroCalibrationResult(mAntSensorType, rsp);
                }
            }
        });
    }

    /**
     * data may be null, which coasting uses to signal that no pedal data is current.
     */
    private void notifyPioneerPedalMonitorData(final Data data) {
        Log.v(TAG, "notifyPioneerPedalMonitorData", data);
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPioneerPedalMonitorData(mAntSensorType, data);
                }
            }
        });
    }

    /**
     * Unlike the other notifiers this one does not log, since it fires for every accepted packet 0
     * and every coasting packet.
     */
    private void notifyPowerValues(final long time, final long upTime, final double power, final
    double torque, final double cadence, final int efficiency) {
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPowerValues(mAntSensorType, time, upTime, power, torque, cadence,
                            efficiency);
                }
            }
        });
    }

    private void notifySensorMode(final int sensorMode) {
        Log.v(TAG, "notifySensorMode", SensorMode.toString(sensorMode));
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSensorMode(mAntSensorType, sensorMode);
                }
            }
        });
    }

    private void processCoastingPacket() {
        Log.v(TAG, "processCoastingPacket");
        // Zero power, torque, cadence and efficiency are stamped with the local wall clock and
        // uptime, because a coasting packet has no payload timestamps.
        notifyPowerValues(TimeInstant.nowMs(), TimePeriod.upTimeMs(), 0.0, 0, 0, 0);
        synchronized (mLock) {
            // Clearing data makes getData return null until the next complete blob; the blob
            // cursor is left as it is.
            mLock.data = null;
        }
        notifyPioneerPedalMonitorData(null);
    }

    private void processPayloadPacket0(PPM_PedalMonitorCodec.PPM_PayloadPacket0 p0) {
        long time = p0.getTimeMs();
        long upTime = p0.getUpTimeMs();
        int blobId = p0.getBlobId();

        synchronized (mLock) {
            int mode = mLock.magnetCalibMode;
            // While the stored calibration mode is 2 or 3, the torque2 field is read as a turn
            // count and the packet is not used as pedal data.
            if (mode == 2 || mode == 3) {
                // While calibrating, the packet carries the turn count
                mLock.magnetCalibTurns = p0.getTorque2();
                // Example: counts 3, 4, then 5 move the state to CALIBRATED with five turns kept.
                // Later packets in CALIBRATED no longer match this branch and are handled as pedal
                // data.
                if (mLock.magnetCalibTurns >= 5) {
                    setMagnetCalibrationMode(MagnetCalibMode.CALIBRATED);
                }
                // Returns before the blob cursor is touched, so calibration packets never start a
                // blob, and no power values are sent to listeners.
                return;
            }

            // Only a repeat of packet 0 for the current blob is dropped. A packet 0 with the same
            // blob id after packet 1 or 2 has been accepted starts the blob again.
            if (mLock.lastBlobId == blobId && mLock.lastBlobPacketId == 0) {
                Log.v(TAG, "processPayloadPacket0 duplicate", p0);
                return;
            }

            // Accepting packet 0 resets the cursor, so any partly received previous blob is
            // abandoned and its packet 1 or 2 will now be rejected.
            mLock.lastBlobId = blobId;
            mLock.lastBlobPacketId = 0;
            mLock.payloadPacket0 = p0;
        }

        double torqueNm = p0.getTorqueNm();
        // Cadence is converted to revolutions per second before the power is computed, and it is
        // this converted value that listeners receive, not rpm.
        double cadenceRps = AngularSpeed.rpm_to_rps(p0.getCadenceRpm());
        double power = Power.fromTorqueNm_rps(torqueNm, cadenceRps);

        // Power values go out on every accepted packet 0, without waiting for packets 1 and 2. The
        // timestamps are the packet's own times, not the local clock.
        notifyPowerValues(time, upTime, power, torqueNm, cadenceRps, p0.getEfficiencyPercent());
    }

    private void processPayloadPacket1(PPM_PedalMonitorCodec.PPM_PayloadPacket1 p1) {
        synchronized (mLock) {
            int blobId = p1.getBlobId();
            // Packet 1 is accepted only right after packet 0 of the same blob. Example: last blob
            // 7 at index 0 and p1 for blob 7 passes; a second p1 for blob 7 sees index 1 and is
            // dropped.
            if (blobId != mLock.lastBlobId || mLock.lastBlobPacketId != 0) {
                Log.v(TAG, "processPayloadPacket1 duplicate", p1);
                return;
            }
            // The cursor advances before the p0 check, so packet 2 can still pass its sequence
            // check when p0 is missing. It then returns at its own p0 check.
            mLock.lastBlobId = blobId;
            mLock.lastBlobPacketId = 1;

            PPM_PedalMonitorCodec.PPM_PayloadPacket0 p0 = mLock.payloadPacket0;
            if (p0 == null) {
                Log.v(TAG, "processPayloadPacket1 no p0");
                return;
            }
            // Created once and then overwritten in place for each blob.
            if (mLock.normalComponents == null) {
                mLock.normalComponents = new float[12];
            }
            int nb0 = p0.getNormByte0();
            int nb1 = p0.getNormByte1();
            int nb2 = p0.getNormByte2();
            int nb3 = p1.getNormByte3();
            int nb4 = p1.getNormByte4();
            int nb5 = p1.getNormByte5();
            // Six bytes give twelve 4-bit samples, high nibble first: bytes 0-2 come from packet 0
            // and bytes 3-5 from packet 1. Example: nb0 = 0x3A gives 3/7 ≈ 0.429 and then -2/7 ≈
            // -0.286.
            mLock.normalComponents[0] = convertNormVal((nb0 & 0xF0) >> 4);
            mLock.normalComponents[1] = convertNormVal((nb0 & 0x0F));
            mLock.normalComponents[2] = convertNormVal((nb1 & 0xF0) >> 4);
            mLock.normalComponents[3] = convertNormVal((nb1 & 0x0F));
            mLock.normalComponents[4] = convertNormVal((nb2 & 0xF0) >> 4);
            mLock.normalComponents[5] = convertNormVal((nb2 & 0x0F));
            mLock.normalComponents[6] = convertNormVal((nb3 & 0xF0) >> 4);
            mLock.normalComponents[7] = convertNormVal((nb3 & 0x0F));
            mLock.normalComponents[8] = convertNormVal((nb4 & 0xF0) >> 4);
            mLock.normalComponents[9] = convertNormVal((nb4 & 0x0F));
            mLock.normalComponents[10] = convertNormVal((nb5 & 0xF0) >> 4);
            mLock.normalComponents[11] = convertNormVal((nb5 & 0x0F));

            // Stored only after the normals are decoded, so packet 2 always finds p1 and the
            // normals from the same blob.
            mLock.payloadPacket1 = p1;
        }
    }

    private void processPayloadPacket2(PPM_PedalMonitorCodec.PPM_PayloadPacket2 p2) {
        Data data;

        synchronized (mLock) {
            int blobId = p2.getBlobId();
            // Packet 2 must follow packet 1 of the same blob. A gap or a repeat drops it, and no
            // Data is built for that blob.
            if (blobId != mLock.lastBlobId || mLock.lastBlobPacketId != 1) {
                Log.v(TAG, "processPayloadPacket2 unexpected", p2);
                return;
            }

            mLock.lastBlobId = blobId;
            mLock.lastBlobPacketId = 2;

            // These three null checks protect the decoding below against reading half-filled
            // state, for example after a packet 0 that arrived with no buffer set up yet.
            PPM_PedalMonitorCodec.PPM_PayloadPacket1 p1 = mLock.payloadPacket1;
            if (p1 == null) {
                Log.v(TAG, "processPayloadPacket bad p1");
                return;
            }

            if (mLock.normalComponents == null) {
                Log.v(TAG, "processPayloadPacket bad normalComponents");
                return;
            }

            if (mLock.payloadPacket0 == null) {
                Log.v(TAG, "processPayloadPacket bad p0");
                return;
            }

            // Bytes 0-3 come from packet 1 and bytes 4-10 from packet 2, so the tangential
            // samples, like the normals, need the packets of one blob.
            final int NUM_TAN_BYTES = 11;
            int[] tanBytes = new int[NUM_TAN_BYTES];
            tanBytes[0] = p1.getTanByte0();
            tanBytes[1] = p1.getTanByte1();
            tanBytes[2] = p1.getTanByte2();
            tanBytes[3] = p1.getTanByte3();
            tanBytes[4] = p2.getTanByte4();
            tanBytes[5] = p2.getTanByte5();
            tanBytes[6] = p2.getTanByte6();
            tanBytes[7] = p2.getTanByte7();
            tanBytes[8] = p2.getTanByte8();
            tanBytes[9] = p2.getTanByte9();
            tanBytes[10] = p2.getTanByte10();

            /*
                The 11 tangential bytes carry 12 packed 7-bit sign/magnitude samples (range +-63),
                most significant bit first: samples 0-7 fill bytes 0-6, samples 8-11 start again
                at byte 7 with the same layout as bytes 0-3.
             */

            if (mLock.tangentialComponents == null) {
                // Allocated once and overwritten in place for each blob, like the normals.
                mLock.tangentialComponents = new float[12];
            }
            // index runs from 0 to 12. Bytes 0-5 and 7-10 each add one sample and byte 6 adds two,
            // which totals twelve.
            int index = 0;
            byte t0, t1;
            for (int i = 0; i < NUM_TAN_BYTES; i++) {
                switch (i) {
                    case 0:  // bits 7-1 -> sample 0
                    case 7:  //             sample 8
                        // Example: 0xAB masked to 0xAA and shifted gives 0x55 = 85; that is above
                        // 63, so it becomes -(85 & 63) = -21, and -21/63 ≈ -0.333.
                        mLock.tangentialComponents[index++] = convertTanValue((tanBytes[i] & 0xFE) >> 1);
                        break;

                    case 1:  // bit 0 of previous byte | bits 7-2
                    case 8:
                        // The low bits of the previous byte become the high bits of the sample and
                        // the high bits of this byte fill the rest, so seven bits are taken in
                        // total. The byte cast is safe because the shifted value never exceeds
                        // 0x7F.
                        t0 = (byte) ((tanBytes[i - 1] & 0x01) << 6);
                        t1 = (byte) ((tanBytes[i] & 0xFC) >> 2);
                        mLock.tangentialComponents[index++] = convertTanValue(t0 | t1);
                        break;

                    case 2:  // bits 1-0 of previous byte | bits 7-3
                    case 9:
                        t0 = (byte) ((tanBytes[i - 1] & 0x03) << 5);
                        t1 = (byte) ((tanBytes[i] & 0xF8) >> 3);
                        mLock.tangentialComponents[index++] = convertTanValue(t0 | t1);
                        break;

                    case 3:  // bits 2-0 of previous byte | bits 7-4
                    case 10:
                        t0 = (byte) ((tanBytes[i - 1] & 0x07) << 4);
                        t1 = (byte) ((tanBytes[i] & 0xF0) >> 4);
                        mLock.tangentialComponents[index++] = convertTanValue(t0 | t1);
                        break;

                    case 4:  // bits 3-0 of previous byte | bits 7-5
                        t0 = (byte) ((tanBytes[i - 1] & 0x0F) << 3);
                        t1 = (byte) ((tanBytes[i] & 0xE0) >> 5);
                        mLock.tangentialComponents[index++] = convertTanValue(t0 | t1);
                        break;

                    case 5:  // bits 4-0 of previous byte | bits 7-6
                        t0 = (byte) ((tanBytes[i - 1] & 0x1F) << 2);
                        t1 = (byte) ((tanBytes[i] & 0xC0) >> 6);
                        mLock.tangentialComponents[index++] = convertTanValue(t0 | t1);
                        break;

                    default:  // bits 5-0 of previous byte | bit 7, then bits 6-0 as a full sample
                        // Only byte 6 reaches this branch, since bytes 7-10 have their own cases.
                        // It finishes sample 7, and its low seven bits are sample 8 of the first
                        // group.
                        t0 = (byte) ((tanBytes[i - 1] & 0x3F) << 1);
                        t1 = (byte) ((tanBytes[i] & 0x80) >> 7);
                        mLock.tangentialComponents[index++] = convertTanValue(t0 | t1);

                        // After this index is 8, and bytes 7-10 decode samples 8-11 with the same
                        // shifts as bytes 0-3.
                        mLock.tangentialComponents[index++] = convertTanValue(tanBytes[i] & 0x7F);
                        break;

                }
            }

            // Each sample is turned into polar form: magnitude sqrt(n²+t²) and angle atan2(n, t)
            // measured from the tangential axis. Example: n = 1, t = 0 gives magnitude 1 and angle
            // π/2.
            double[] mags = new double[12];
            double[] angles = new double[12];
            for (int i = 0; i < 12; i++) {
                double normalVal = mLock.normalComponents[i];
                double tangentialVal = mLock.tangentialComponents[i];
                mags[i] = Math.sqrt(normalVal * normalVal + tangentialVal * tangentialVal);
                angles[i] = Math.atan2(normalVal, tangentialVal);
            }

            // The snapshot takes torque, cadence and efficiency from the packet 0 of this blob,
            // narrows cadence and efficiency to short, and is stamped with the local clock, not
            // the packet time.
            mLock.data = new PioneerPedalMonitorHelper.MyData(TimeInstant.nowMs(),
                    mAntSensorType, mLock.payloadPacket0.getTorqueNm(), (short)
                    mLock.payloadPacket0.getCadenceRpm(), (short) mLock.payloadPacket0
                    .getEfficiencyPercent(), mags, angles, mLock.normalComponents.clone(), mLock
                    .tangentialComponents.clone());

            // The reference is copied out so the listener is notified after the lock is released.
            data = mLock.data;
        }

        notifyPioneerPedalMonitorData(data);
    }

    private void setMagnetCalibrationMode(int magnetCalibMode) {
        synchronized (mLock) {
            // Setting the current mode again does nothing: the turn count is kept and no
            // notification is sent.
            if (mLock.magnetCalibMode == magnetCalibMode) {
                Log.v(TAG, "setMagnetCalibrationMode no change", MagnetCalibMode.toString
                        (magnetCalibMode));
                return;
            }

            Log.v(TAG, "setMagnetCalibrationMode", MagnetCalibMode.toString(magnetCalibMode));

            // Every mode except CALIBRATED clears the turn count, so getMagnetCalibTurns shows the
            // final count only after calibration succeeds. Example: five turns reach CALIBRATED
            // and the count stays 5; moving on to SAVING resets it to 0.
            switch (magnetCalibMode) {
                case MagnetCalibMode.READY:
                case MagnetCalibMode.ENTERING:
                case MagnetCalibMode.CALIBRATING:
                case MagnetCalibMode.SAVING:
                case MagnetCalibMode.EXITING:
                case MagnetCalibMode.UNKNOWN:
                    mLock.magnetCalibTurns = 0;
                    break;
                case MagnetCalibMode.CALIBRATED:
                    // Keep the turn count
                    break;
            }

            // The notification that follows runs outside the synchronized block, but callers such
            // as processPayloadPacket0 may still hold mLock at that point.
            mLock.magnetCalibMode = magnetCalibMode;
        }
        notifyMagnetCalibrationMode(magnetCalibMode);
    }

    /**
     * Decodes a 4-bit sign-magnitude value: bit 3 is the sign and bits 0-2 the magnitude, scaled
     * to -1..1 by dividing by 7. Example: 9 becomes -1/7; 8 gives zero.
     */
    private static float convertNormVal(int nv) {
        if (nv > 7) {
            // this is a signed int and thus a negative value
            nv = nv & 7;
            nv *= -1;
        }
        return nv / (float) 7;
    }

    /**
     * Decodes a 7-bit sign-magnitude value: bit 6 is the sign and bits 0-5 the magnitude, scaled
     * to -1..1 by dividing by 63. Example: 64 gives zero and 127 gives -1.
     */
    private static float convertTanValue(int tv) {
        if (tv > 63) {
            // this is a signed int and thus a negative value
            tv = tv & 0x3F;
            tv *= -1;
        }
        return tv / 63.0F;
    }


    /**
     * Immutable snapshot of one blob; all twelve-entry arrays share the same sample index.
     */
    private static class MyData implements Data {
        private final long mTimeMs;
        private final ANTSensorType mANTSensorType;
        private final double mTorque;
        private final short mCadence;
        private final short mEfficiency;
        private final double[] mMagnitudes;
        private final double[] mAnglesRad;
        private final float[] mNormalComponents;
        private final float[] mTangentialComponents;

        private MyData(long timeMs,
                ANTSensorType antSensorType,
                double torqueNm,
                short cadenceRpm,
                short efficiencyPercent,
                double[] magnitudes,
                double[] anglesRad,
                float[] normalComponents,
                float[] tangentialComponents) {
            mTimeMs = timeMs;
            mMagnitudes = magnitudes;
            mAnglesRad = anglesRad;
            mNormalComponents = normalComponents;
            mTangentialComponents = tangentialComponents;
            mANTSensorType = antSensorType;
            mTorque = torqueNm;
            mCadence = cadenceRpm;
            mEfficiency = efficiencyPercent;
        }

        @Override
        public ANTSensorType getANTSensorType() {
            return mANTSensorType;
        }

        @Override
        public double getAngleRad(int sample) {
            // sample must be between 0 and 11; any other index throws
            // ArrayIndexOutOfBoundsException from the array access.
            return mAnglesRad[sample];
        }

        @Override
        public short getCadenceRpm() {
            return mCadence;
        }

        @Override
        public short getEfficiencyPercent() {
            return mEfficiency;
        }

        @Override
        public double getForceFactor(int sample) {
            return mMagnitudes[sample];
        }

        @Override
        public float[] getNormals() {
            return mNormalComponents;
        }

        @Override
        public float[] getTangents() {
            return mTangentialComponents;
        }

        @Override
        public TimeInstant getTime() {
            return TimeInstant.fromMs(mTimeMs);
        }

        @Override
        public long getTimeMs() {
            return mTimeMs;
        }

        @Override
        public double getTorqueNm() {
            return mTorque;
        }

        @Override
        public boolean isLeft() {
            // Side is derived from the sensor type the helper was built with; any type other than
            // ANT_PIONEER_PM_L reports right.
            return mANTSensorType == ANTSensorType.ANT_PIONEER_PM_L;
        }

        @Override
        public String toString() {
            // Only the time, magnitudes and angles are printed, to keep the verbose log lines
            // short.
            return "PioneerPedalMonitor.Data [" + mTimeMs + " mags" + Arrays.toString(mMagnitudes)
                    + " angles" + Arrays.toString(mAnglesRad) + "]";
        }
    }
}
