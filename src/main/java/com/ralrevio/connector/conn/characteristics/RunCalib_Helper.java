/*
 * Runs a running-speed calibration for a connected sensor as a three-state machine (READY,
 * SENDING, CALIBRATING). User calls, incoming packets, connection changes and a one-second poller
 * tick all feed handleEvent. Starting sends a default curve and the running activity type, then
 * waits in SENDING for the set-calibration response. In CALIBRATING it pairs each sensor speed
 * with a reference speed, and after 50 samples it sends an adjusted curve and returns to SENDING;
 * the response to the second adjusted curve ends the run with SUCCESS. Shared state sits in
 * lockedState and is guarded by its monitor, and listeners are called through posts to the
 * callback handler.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.GpsConnector;
import com.ralrevio.connector.capabilities.ActivityControl;
import com.ralrevio.connector.capabilities.ActivityControl.CalibrationDataRun;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.RunCalibration;
import com.ralrevio.connector.capabilities.SpeedProvider;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.mam.MAM_Packet;
import com.ralrevio.connector.packets.mam.MAM_RunningInfo;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;
import com.ralrevio.connector.packets.txcp.TXCPR_GetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_ResetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_SetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_SetActivityTypePacket;
import com.ralrevio.connector.packets.txmac.TXMAC_Packet;
import com.ralrevio.connector.util.CodedValueAccumulator;
import com.ralrevio.connector.util.Features;
import com.ralrevio.connector.util.QuadraticCurveFitter;
import com.ralrevio.connector.util.ValueList;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Besides the calibration state machine, this class forwards get-calibration and reset-calibration
 * requests and their responses, which do not depend on the current state.
 */
public class RunCalib_Helper extends ControlPointHelper implements RunCalibration {

    /**
     * Inputs to the state machine: connection loss, set-calibration responses, sensor speed
     * readings, user requests and poller ticks.
     */
    private enum Event {
        device_disconnected,
        send_calib_failed, send_calib_success,
        rscm_speed,
        user_start, user_stop, user_reset,
        timer_tick,
    }

    /**
     * READY means no run is active. SENDING means a curve was queued and its response is awaited.
     * CALIBRATING means speed samples are being collected.
     */
    private enum State {
        READY, SENDING, CALIBRATING
    }

    private final Logger L = new Logger("RunCalib_Helper");

    /**
     * Samples collected per phase before an adjusted curve is sent; this is also the capacity of
     * each bucket's sample list.
     */
    private static final int SPEED_SAMPLES_PER_SEND = 50;
    /**
     * A reference reading whose timestamp differs from now by more than this, in either direction,
     * is treated as stale and the sample is dropped.
     */
    private static final long MAX_SPEED_DELTA_DIFFERENCE_MS = 3000;
    /**
     * Number of adjusted curves that must be acknowledged before the run ends with SUCCESS; the
     * default curve sent at start does not count.
     */
    private static final int NUMBER_CALIBRATION_PHASES = 2;
    /**
     * SENDING gives up with TIMEOUT once the poller count passes this value without a
     * set-calibration response.
     */
    private static final long TIMEOUT_SEND_CALIB_MS = 10000;

    // Accepted reference speed range
    private static final int REF_SPEED_MIN_KPH = 7;
    private static final int REF_SPEED_MAX_KPH = 20;

    // At least twenty samples
    private static final int VALID_BUCKET_MIN_COUNT = 20;

    // Remove outliers and compute mean
    private static final int VALID_BUCKET_TRIM_LARGEST = 5;
    private static final int VALID_BUCKET_TRIM_SMALLEST = 5;


    /**
     * Default calibration curve. It is sent to the sensor at the first phase of the calibration,
     * to make sure the default calibration curve is used.
     */
    private static final QuadraticCurveFitter.CurveParams DEFAULT_CURVE = new QuadraticCurveFitter.CurveParams(310.3, -196.1, 33.3, 0.0);

    /**
     * CopyOnWriteArraySet lets the notify methods iterate on the handler thread while listeners
     * are added or removed from other threads.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * All fields are read and written only while holding this object's monitor. helper is non-null
     * exactly while a run is active: user_start sets it and goto_READY clears it.
     */
    private static class LockedState {
        State state = State.READY;
        Result lastResult;
        CalibHelper helper;

        /**
         * Accumulators for the sensor's running ground-contact-time and motion counters; they are
         * created by the first usable MAM or TXMAC packet of a run.
         */
        CodedValueAccumulator accumGctMs;
        CodedValueAccumulator accumMotionCount;
    }

    private final LockedState lockedState = new LockedState();

    private final Context mContext;

    private final RunPoller mPoller;

    /**
     * Accepts only the TICKRX control point characteristic, and fails fast with an AssertionError
     * for any other type.
     */
    public RunCalib_Helper(Context context, Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);

        if (type != BTLECharacteristic.Type.TICKRX_CONTROL_POINT) {
            throw new AssertionError("Unexpected characteristic " + type);
        }

        // Ticks once per second into the state machine. setState stops the poller on entering
        // READY and restarts it on entering SENDING or CALIBRATING.
        mPoller = RunPoller.main(1000, "RunCalib_Helper", new Runnable() {
            @Override
            public void run() {
                handleEvent(Event.timer_tick);
            }
        });

        mContext = context;
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Returns the curve last predicted from the current phase's buckets, or null when no run is
     * active or no bucket has enough samples yet.
     */
    public QuadraticCurveFitter.CurveParams getCurrentCalibrationCurve() {
        synchronized (lockedState) {
            if (lockedState.helper != null) {
                return lockedState.helper.predictedCurve;
            }
            return null;
        }
    }

    @Override
    public Result getLastCalibrationResult() {
        synchronized (lockedState) {
            return lockedState.lastResult;
        }
    }

    /**
     * Returns 0 to 100 across both phases while a run is active, and -1 otherwise.
     */
    @Override
    public int getProgress() {
        synchronized (lockedState) {
            if (lockedState.helper != null) {
                return lockedState.helper.progress();
            }
            return -1;
        }
    }

    @Override
    public boolean isCalibrating() {
        synchronized (lockedState) {
            return lockedState.helper != null;
        }
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        // The capability is advertised only when feature flag 3 is enabled.
        if (Features.isEnabled(3)) {
            registerCapability(Capability.CapabilityType.RunCalibration);
        }
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            // Only readings with a speed above zero become rscm_speed events, so a standing sensor
            // adds no samples.
            case Packet.PacketType.RSCM_Packet: // RSCM
                RSCM_Packet rscmPacket = (RSCM_Packet) packet;
                if (rscmPacket.hasSpeed()) {
                    double speedMps = rscmPacket.getSpeedMps();
                    if (speedMps > 0) {
                        Speed speed = Speed.fromMetersPerSecond(speedMps);
                        handleEvent(Event.rscm_speed, speed);
                    }
                } else {
                    L.w("processPacket rscmPacket has no speed");
                }
                break;
            // A successful or failed set-calibration response drives SENDING forward or ends the
            // run.
            case Packet.PacketType.TXCPR_SetActivityCalibrationPacket: // set activity calibration response
                TXCPR_SetActivityCalibrationPacket setPacket = (TXCPR_SetActivityCalibrationPacket) packet;
                if (setPacket.success()) {
                    handleEvent(Event.send_calib_success);
                } else {
                    handleEvent(Event.send_calib_failed);
                }
                break;
            case Packet.PacketType.TXMAC_Packet: // TXMAC
            case Packet.PacketType.MAM_Packet: // MAM
                process_MAM_Packet(packet);
                break;
            // Get and reset responses for other activity types are dropped; running ones go
            // straight to listeners, whatever the state.
            case Packet.PacketType.TXCPR_GetActivityCalibrationPacket: // get activity calibration response
                TXCPR_GetActivityCalibrationPacket getPacket = (TXCPR_GetActivityCalibrationPacket) packet;
                if (getPacket.getActivityType() == ActivityType.RUNNING) {
                    CalibrationDataRun calibrationDataRun = CalibrationDataRun.fromData(getPacket.getData());
                    notifyGetCalibration(getPacket.success(), calibrationDataRun);
                }
                break;
            case Packet.PacketType.TXCPR_ResetActivityCalibrationPacket: // reset activity calibration response
                TXCPR_ResetActivityCalibrationPacket resetPacket = (TXCPR_ResetActivityCalibrationPacket) packet;
                if (resetPacket.getActivityType() == ActivityType.RUNNING) {
                    notifyResetCalibration(resetPacket.success());
                }
                break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public Result startAutoCalibration() {
        L.i("startAutoCalibration internal GPS speedProvider");
        // A null provider tells handleEvent_READY to create and start an internal GpsConnector as
        // the reference source.
        return handleEvent(Event.user_start, (SpeedProvider) null);
    }

    @Override
    public Result startAutoCalibration(SpeedProvider speedProvider) {
        L.i("startAutoCalibration custom speedProvider");
        return handleEvent(Event.user_start, speedProvider);
    }

    @Override
    public void stopAutoCalibration() {
        L.i("stopAutoCalibration");
        handleEvent(Event.user_stop);
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceNotConnected() {
        super.onDeviceNotConnected();

        handleEvent(Event.device_disconnected);
    }

    /**
     * Logs an event that should not occur in the current state, without changing state.
     */
    private void error(Event event) {
        L.e("Unexpected event", event, "in state", getState());
    }

    private State getState() {
        synchronized (lockedState) {
            return lockedState.state;
        }
    }

    /**
     * Ends any run: it notifies listeners, reports the result, stops the GPS provider only if this
     * class started it, drops the helper and moves to READY, which also stops the poller. It is
     * called while lockedState is already held; the monitor is reentrant, so setState's own lock
     * is fine.
     */
    private void goto_READY(Result result) {
        L.d("goto_READY", result.name());

        notifyCalibrationStopped(result);

        GoogleAnalytics.runCalibrationResult(mContext, result);

        synchronized (lockedState) {
            lockedState.lastResult = result;

            // If we have started the GPS speed provider then kill it
            if ((lockedState.helper != null) && (lockedState.helper.speedProviderInternal)) {
                // The cast holds because speedProviderInternal is true only when user_start
                // created a GpsConnector.
                GpsConnector gpsSpeedProvider = (GpsConnector) lockedState.helper.speedProvider;
                gpsSpeedProvider.stop();
            }

            lockedState.helper = null;
            setState(State.READY);
        }
    }

    /**
     * Reads the state under the lock, releases it, then dispatches; each handler takes the lock
     * again, so the state can change between the read and the handler. Returns a Result only for
     * user requests, and null otherwise.
     */
    private Result handleEvent(Event event, Object... args) {
        State state = getState();

        switch (state) {
            case READY:
                return handleEvent_READY(event, args);
            case SENDING:
                return handleEvent_SENDING(event, args);
            case CALIBRATING:
                return handleEvent_CALIBRATING(event, args);
        }

        throw new AssertionError("Unexpected enum constant " + state);
    }

    /**
     * Collects samples. Here user_start and user_reset are refused with BUSY, and set-calibration
     * responses are unexpected because no send is outstanding.
     */
    private Result handleEvent_CALIBRATING(Event event, Object[] args) {
        synchronized (lockedState) {
            switch (event) {
                case device_disconnected:
                    goto_READY(Result.CONNECTION_ERROR);
                    break;
                case send_calib_failed:
                    error(event);
                    break;
                case send_calib_success:
                    error(event);
                    break;
                case user_reset:
                    error(event);
                    return Result.BUSY;
                case user_start:
                    return Result.BUSY;
                case user_stop:
                    goto_READY(Result.USER_CANCELLED);
                    break;
                case timer_tick:
                    // Called each second
                    if (mPoller.getPollCountMs() % 5000 == 0) {
                        L.i("Still", getState());
                    }
                    break;
                case rscm_speed:
                    // The state is checked again under the lock because handleEvent read it before
                    // the lock was taken, and another thread may have left CALIBRATING since then.
                    if (lockedState.state != State.CALIBRATING) {
                        return null;
                    }
                    CalibHelper helper = lockedState.helper;

                    // Each sensor reading is paired with whatever the reference provider holds
                    // now; a missing, stale or out-of-range reference drops the sample without
                    // counting it.
                    SpeedProvider.Data refSpeedData = helper.speedProvider.getSpeedData();
                    if (refSpeedData == null) {
                        L.w("rscm_speed refSpeedData is null");
                        return null;
                    }

                    long refSpeedTimestamp = refSpeedData.getTimeMs();
                    long refSpeedDeltaMs = Math.abs(TimeInstant.nowMs() - refSpeedTimestamp);
                    if (refSpeedDeltaMs > MAX_SPEED_DELTA_DIFFERENCE_MS) {
                        L.e("rscm_speed refSpeedData is stale ", refSpeedDeltaMs, "ms");
                        return null;
                    }

                    Speed refSpeed = refSpeedData.getSpeed();
                    double refSpeedKph = refSpeed.asKilometersPerHour();

                    if (refSpeedKph < REF_SPEED_MIN_KPH) {
                        L.e("rscm_speed refSpeedKph too slow", refSpeedKph);
                        return null;
                    }

                    if (refSpeedKph > REF_SPEED_MAX_KPH) {
                        L.e("rscm_speed refSpeedKph too fast", refSpeedKph);
                        return null;
                    }

                    // args[0] is the Speed that processPacket built from the sensor reading.
                    Speed rscmSpeed = (Speed) args[0];
                    helper.addSample(refSpeed, rscmSpeed);

                    // Progress is reported with the sample just added. The calibrated speed comes
                    // from the latest MAM or TXMAC packet, not from this reading.
                    notifyCalibrationProgress(helper.progress(), refSpeed, rscmSpeed, helper.lastCalibratedSpeed);

                    // The curve is recomputed after every sample, so it is ready once the sample
                    // threshold is reached.
                    helper.predictedCurve = createCurveParams(helper.currentCurve, helper.speedBuckets.values());

                    // When the threshold is reached but no bucket is valid yet, no curve is sent.
                    // Sampling goes on and this check repeats on every later sample until some
                    // bucket qualifies.
                    if (helper.speedSampleCount >= SPEED_SAMPLES_PER_SEND) {
                        if (helper.predictedCurve != null) {
                            if (sendCalibration(helper.predictedCurve)) {
                                L.i("rscm_speed sendCalibration OK", helper.predictedCurve);
                                // The phase is counted and its buckets are cleared as soon as the
                                // write is queued, before the sensor confirms it; the confirmation
                                // is handled in SENDING.
                                helper.phaseComplete(helper.predictedCurve);
                                GoogleAnalytics.runCalibrationValue(mContext, helper.predictedCurve.getC());
                                notifyAutoCalibrationSent(CalibrationDataRun.fromCurveParams(helper.predictedCurve));
                                setState(State.SENDING);
                            } else {
                                L.e("rscm_speed sendCalibration FAILED");
                                goto_READY(Result.CONNECTION_ERROR);
                            }
                        } else {
                            L.e("rscm_speed insufficient data to create curve");
                        }
                    }
                    break;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        return null;
    }

    @SuppressWarnings("incomplete-switch")
    private Result handleEvent_READY(Event event, Object[] args) {
        synchronized (lockedState) {
            switch (event) {
                case user_start:
                    // The default curve is queued first and the running activity type second. The
                    // helper is created only when both succeed, so a failed write leaves the state
                    // unchanged and returns CONNECTION_ERROR.
                    if (sendCalibration(DEFAULT_CURVE)) {
                        if (sendSetActivityTypeRunning()) {
                            L.i("user_start sendCalibration(DEFAULT_CURVE) OK");
                            SpeedProvider speedProvider = (SpeedProvider) args[0];
                            if (speedProvider == null) {
                                // Start the GPS speedProvider
                                speedProvider = new GpsConnector();
                                ((GpsConnector) speedProvider).start(mContext);
                                lockedState.helper = new CalibHelper(speedProvider, true);
                            } else {
                                // Use speedProvider provided by user
                                lockedState.helper = new CalibHelper(speedProvider, false);
                            }

                            notifyCalibrationStarted();
                            lockedState.lastResult = null;
                            // currentCurve is the prior that createCurveParams adjusts in the
                            // first phase.
                            lockedState.helper.currentCurve = DEFAULT_CURVE;

                            // The run waits in SENDING for the default curve's response; its
                            // success moves to CALIBRATING, since phaseCount is still 0.
                            setState(State.SENDING);
                            return Result.SUCCESS;
                        } else {
                            L.e("user_start sendSetActivityTypeRunning() FAILED");
                            return Result.CONNECTION_ERROR;
                        }
                    } else {
                        L.e("user_start sendCalibration(DEFAULT_CURVE) FAILED");
                        return Result.CONNECTION_ERROR;
                    }
                case user_reset:
                    // SUCCESS here means only that the reset request was queued. The sensor's
                    // answer arrives later through processPacket and notifyResetCalibration.
                    BTLEQueueResult qResult = executeWriteCommand(TXCPR_ResetActivityCalibrationPacket.encodeReq(ActivityType.RUNNING), Packet.PacketType.TXCPR_ResetActivityCalibrationPacket);
                    if (qResult.success()) {
                        L.i("user_reset executeWriteCommand OK");
                        return Result.SUCCESS;
                    } else {
                        L.e("user_reset executeWriteCommand FAILED");
                        return Result.CONNECTION_ERROR;
                    }
                case device_disconnected:
                    ignore(event);
                    break;
                case send_calib_success:
                    ignore(event);
                    break;
                case rscm_speed:
                    break;
                case send_calib_failed:
                case timer_tick:
                    error(event);
                    break;
                case user_stop:
                    ignore(event);
                    break;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        return null;
    }

    /**
     * Waits for the set-calibration response to the curve last queued. Success ends the run once
     * NUMBER_CALIBRATION_PHASES adjusted curves are counted, and otherwise starts the next
     * sampling phase.
     */
    private Result handleEvent_SENDING(Event event, Object[] args) {
        synchronized (lockedState) {
            switch (event) {
                case device_disconnected:
                    goto_READY(Result.CONNECTION_ERROR);
                    break;
                case send_calib_success:
                    // phaseCount is 0 after the default curve, then 1 and 2 after the adjusted
                    // curves; only the response that arrives at 2 ends the run with SUCCESS.
                    if (lockedState.helper.phaseCount >= NUMBER_CALIBRATION_PHASES) {
                        goto_READY(Result.SUCCESS);
                    } else {
                        setState(State.CALIBRATING);
                    }
                    break;
                case send_calib_failed:
                    goto_READY(Result.DEVICE_ERROR);
                    break;
                case timer_tick:
                    long pollCountMs = mPoller.getPollCountMs();

                    // Called each second
                    if (pollCountMs % 5000 == 0) {
                        L.i("Still", getState());
                    }

                    // Guard against waiting forever for send_calib_success or send_calib_failed
                    if (pollCountMs > TIMEOUT_SEND_CALIB_MS) {
                        goto_READY(Result.TIMEOUT);
                    }
                    break;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
                case user_reset:
                    error(event);
                    return Result.BUSY;
                case user_start:
                    return Result.BUSY;
                case user_stop:
                    goto_READY(Result.USER_CANCELLED);
                    break;
                // Speed readings are dropped while a send is outstanding, so each phase samples
                // only after the previous curve is confirmed.
                case rscm_speed:
                    ignore(event);
                    break;
            }
        }
        return null;
    }

    private void ignore(Event event) {
        L.d("Ignoring event", event, "in state", getState());
    }

    /**
     * Each notify method returns early when there are no listeners, and otherwise posts one
     * runnable that calls every listener on the callback handler's thread. The arguments are
     * captured as final values when the method is called.
     */
    private void notifyAutoCalibrationSent(final ActivityControl.CalibrationData calibData) {
        L.v("notifyAutoCalibrationSent", calibData);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCalibrationSent(calibData);
                }
            }
        });
    }

    private void notifyCalibrationProgress(final int progress, final Speed referenceSpeed,
            final Speed currentSpeed, final Speed calibratedSpeed) {

        L.v("notifyCalibrationProgress", progress, referenceSpeed, currentSpeed, calibratedSpeed);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCalibrationProgress(progress, referenceSpeed, currentSpeed, calibratedSpeed);
                }
            }
        });
    }

    private void notifyResetCalibration(final boolean success) {

        L.v("notifyResetCalibration", success);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onResetCalibration(success);
                }
            }
        });
    }

    private void notifyCalibrationStarted() {
        L.v("notifyCalibrationStarted");

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCalibrationStarted();
                }
            }
        });
    }

    private void notifyGetCalibration(final boolean success, final CalibrationDataRun calibrationDataRun) {
        L.v("notifyGetCalibration", success, calibrationDataRun);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetCalibration(success, calibrationDataRun);
                }
            }
        });
    }

    private void notifyCalibrationStopped(final Result result) {
        L.v("notifyCalibrationStopped", result);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCalibrationStopped(result);
                }
            }
        });
    }

    /**
     * Works out a calibrated speed from the sensor's running counters using the current predicted
     * curve. It does nothing when no run is active, for a MAM packet not in running mode, or when
     * the reference speed is missing, out of range or stale.
     */
    private void process_MAM_Packet(Packet packet) {
        synchronized (lockedState) {
            if (lockedState.helper == null) {
                return;
            }

            int gctMs;
            int motionCount;
            long packetTimeMs;

            // 102 is TXMAC, otherwise MAM
            if (packet.getPacketType() == Packet.PacketType.TXMAC_Packet) {
                TXMAC_Packet txmacPacket = (TXMAC_Packet) packet;
                packetTimeMs = txmacPacket.getTimeMs();

                gctMs = txmacPacket.getGctMs();
                motionCount = txmacPacket.getMotionCount();
            } else {
                MAM_Packet mamPacket = (MAM_Packet) packet;
                if (mamPacket.getActivityType() != ActivityType.RUNNING) {
                    L.i("process_MAM_Packet MAM not in running mode", mamPacket.getActivityType());
                    return;
                }

                MAM_RunningInfo runningInfo = (MAM_RunningInfo) mamPacket.getActivityInfo();

                packetTimeMs = mamPacket.getTimeMs();

                gctMs = runningInfo.getAccumGroundContactTimeMs();
                motionCount = mamPacket.getMotionCount();
            }

            SpeedProvider.Data refSpeedData = lockedState.helper.speedProvider.getSpeedData();
            if (refSpeedData == null) {
                L.w("process_MAM_Packet refSpeedData is null");
                return;
            }
            // These are the same reference checks as in the rscm_speed handler, so calibrated
            // speeds are only produced while the reference is usable.
            double refSpeedKph = refSpeedData.getSpeed().asKilometersPerHour();

            if (refSpeedKph < REF_SPEED_MIN_KPH) {
                L.e("process_MAM_Packet refSpeedKph too slow", refSpeedKph);
                return;
            }

            if (refSpeedKph > REF_SPEED_MAX_KPH) {
                L.e("process_MAM_Packet refSpeedKph too fast", refSpeedKph);
                return;
            }

            long rscRefSpeedTimestamp = refSpeedData.getTimeMs();
            long rscRefSpeedDeltaMs = Math.abs(TimeInstant.nowMs() - rscRefSpeedTimestamp);
            if (rscRefSpeedDeltaMs > MAX_SPEED_DELTA_DIFFERENCE_MS) {
                L.e("process_MAM_Packet refSpeedData is stale ", rscRefSpeedDeltaMs, "ms");
                return;
            }

            // The first packet only seeds the accumulators, because a delta needs two readings.
            // The third arguments, 0xFFFF and 0xFF, are passed as given to CodedValueAccumulator.
            if (lockedState.accumGctMs == null) {
                lockedState.accumGctMs = new CodedValueAccumulator(gctMs, packetTimeMs, 0xFFFFL);
                lockedState.accumMotionCount = new CodedValueAccumulator(motionCount, packetTimeMs, 0xFFL);

            } else {
                lockedState.accumGctMs.registerValue(gctMs, packetTimeMs);
                lockedState.accumMotionCount.registerValue(motionCount, packetTimeMs);

                double gctMsDelta = lockedState.accumGctMs.getLastDelta();
                double motionCountDelta = lockedState.accumMotionCount.getLastDelta();

                // A zero motion delta is skipped, which avoids dividing by zero when no motions
                // were counted between packets.
                if (motionCountDelta > 0) {
                    if (lockedState.helper.predictedCurve != null) {
                        // The average ground contact per motion is in seconds. For example, a 2400
                        // ms delta over 8 motions gives 300 ms, so 0.3 is passed to getY, whose
                        // result is treated as metres per second.
                        double averageGctS = (gctMsDelta / motionCountDelta) / 1000.0;
                        double calibratedGetValueMps = lockedState.helper.predictedCurve.getY(averageGctS);

                        lockedState.helper.lastCalibratedSpeed = Speed.fromMetersPerSecond(calibratedGetValueMps);
                    }
                }
            }
        }
    }

    /**
     * Returns whether the write was queued. The sensor's accept or reject comes back later as a
     * set-calibration response packet, which is turned into a send_calib event.
     */
    private boolean sendCalibration(QuadraticCurveFitter.CurveParams calibration) {
        L.i("sendCalibration", calibration);

        CalibrationDataRun data = CalibrationDataRun.fromCurveParams(calibration);
        // The curve is encoded for the running activity and written with index 0 and the data's
        // first element.
        BTLEQueueResult qResult = executeWriteCommand(TXCPR_SetActivityCalibrationPacket.encodeReq(ActivityType.RUNNING, 0, data.getData(0)), Packet.PacketType.TXCPR_SetActivityCalibrationPacket);
        if (qResult.success()) {
            return true;
        }

        return false;
    }

    /**
     * Returns whether the activity-type write was queued; its response is not handled by
     * processPacket.
     */
    private boolean sendSetActivityTypeRunning() {
        L.i("sendSetActivityTypeRunning");

        BTLEQueueResult qResult = executeWriteCommand(TXCPR_SetActivityTypePacket.encodeReq(ActivityType.RUNNING), Packet.PacketType.TXCPR_SetActivityTypePacket);
        return qResult.success();
    }

    /**
     * Has no effect, beyond returning the old state, when the state does not change. The poller is
     * stopped only on entering READY and is restarted on entering SENDING or CALIBRATING.
     */
    private State setState(State newState) {
        synchronized (lockedState) {
            State oldState = lockedState.state;
            if (lockedState.state != newState) {
                lockedState.state = newState;
                L.i("setState", oldState, ">>", newState);
                L.setPrefix(newState.toString());

                if (newState == State.READY) {
                    mPoller.stop();
                } else {
                    mPoller.restart();
                }
            }

            return oldState;
        }
    }

    /**
     * Keeps the prior curve's A and B and shifts C by the mean of the valid buckets' trimmed
     * means, so each bucket counts equally however many samples it holds. For example, bucket
     * means +0.3 and +0.1 m/s average to 0.2, turning the default C of 33.3 into 33.1. Returns
     * null when no bucket is valid.
     */
    private static QuadraticCurveFitter.CurveParams createCurveParams(QuadraticCurveFitter.CurveParams priorCurveParams, Collection<Bucket> speedDeltaMpsBuckets) {
        List<Bucket> buckets = getValidSpeedDeltaBuckets(speedDeltaMpsBuckets);

        if (!buckets.isEmpty()) {
            double sumAvgSpeedDelta = 0;
            for (Bucket bucket : buckets) {
                sumAvgSpeedDelta += bucket.getAvgSpeedDeltaFiltered();
            }

            double avgAvgSpeedDelta = sumAvgSpeedDelta / buckets.size();

            // Subtracting a positive mean delta, where the sensor read faster than the reference,
            // lowers C.
            return new QuadraticCurveFitter.CurveParams(priorCurveParams.getA(), priorCurveParams.getB(), priorCurveParams.getC() - avgAvgSpeedDelta, 0.0);
        }

        return null;
    }

    /**
     * Returns, in ascending kph order from the TreeMap, the buckets whose filtered mean is
     * non-null; the mean is computed once here and again in createCurveParams.
     */
    private static List<Bucket> getValidSpeedDeltaBuckets(Collection<Bucket> buckets) {
        List<Bucket> filteredBuckets = new ArrayList<Bucket>();

        // Ensure a minimum number of samples
        for (Bucket bucket : buckets) {
            Double avgSpeedDeltaMps = bucket.getAvgSpeedDeltaFiltered();
            if (avgSpeedDeltaMps != null) {
                filteredBuckets.add(bucket);
            }
        }

        return filteredBuckets;
    }

    /**
     * Per-run data: the reference provider, samples bucketed by speed for the current phase, the
     * phase counter and curves, and the latest speeds returned by the getters.
     */
    private static class CalibHelper {
        final SpeedProvider speedProvider;

        /**
         * True only when this class created and started a GpsConnector, so goto_READY knows
         * whether to stop the provider.
         */
        final boolean speedProviderInternal;

        /**
         * The key is the reference speed rounded to whole kph.
         */
        final Map<Integer, Bucket> speedBuckets = new TreeMap<Integer, Bucket>();

        /**
         * Samples added in the current phase across all buckets; phaseComplete resets it.
         */
        int speedSampleCount = 0;

        int phaseCount = 0;

        QuadraticCurveFitter.CurveParams currentCurve;

        QuadraticCurveFitter.CurveParams predictedCurve;

        Speed lastRefSpeed;
        Speed lastRscmSpeed;
        Speed lastCalibratedSpeed;

        public CalibHelper(SpeedProvider speedProvider, boolean speedProviderInternal) {
            this.speedProvider = speedProvider;
            this.speedProviderInternal = speedProviderInternal;
        }

        /**
         * The bucket key comes from the reference speed, and the stored value is sensor minus
         * reference in m/s. For example, a reference of 3.2 m/s (11.52 kph) goes in bucket 12, and
         * a sensor reading of 3.4 m/s adds +0.2.
         */
        public void addSample(Speed refSpeed, Speed rscmSpeed) {
            int bucketId = (int) Math.round(refSpeed.asKilometersPerHour());
            Bucket bucket = speedBuckets.get(bucketId);
            if (bucket == null) {
                bucket = new Bucket(bucketId);
                speedBuckets.put(bucketId, bucket);
            }
            double speedDeltaMps = rscmSpeed.asMetersPerSecond() - refSpeed.asMetersPerSecond();
            bucket.addSpeedDeltaSample(speedDeltaMps);
            speedSampleCount++;

            lastRefSpeed = refSpeed;
            lastRscmSpeed = rscmSpeed;
        }

        /**
         * Starts a new phase: the sent curve becomes the prior for the next adjustment, and the
         * old samples are discarded.
         */
        public void phaseComplete(QuadraticCurveFitter.CurveParams predictedCurve) {
            speedSampleCount = 0;
            speedBuckets.clear();
            currentCurve = predictedCurve;
            phaseCount++;
        }

        /**
         * Each of the two phases counts for 50 points, and the in-phase share is capped at 100%.
         * For example, phaseCount 1 with 25 of 50 samples gives 50 + 25 = 75.
         */
        public int progress() {
            int phaseProgress = Math.min(100, speedSampleCount * 100 / SPEED_SAMPLES_PER_SEND);
            return phaseCount * 50 + (phaseProgress * 50 / 100);
        }
    }

    /**
     * Holds one kph bucket's sensor-minus-reference deltas in a ValueList sized
     * SPEED_SAMPLES_PER_SEND.
     */
    private static class Bucket {
        final int speedKph;
        final double speedMps;

        final ValueList speedDeltaMpsSamples = new ValueList(SPEED_SAMPLES_PER_SEND);

        Bucket(int speedKph) {
            this.speedKph = speedKph;
            this.speedMps = Speed.kph_to_mps(speedKph);
        }

        void addSpeedDeltaSample(double value) {
            speedDeltaMpsSamples.add(value);
        }

        /**
         * getMean is given the minimum sample count and the numbers of largest and smallest values
         * to trim. getValidSpeedDeltaBuckets treats a null result as not enough data.
         */
        Double getAvgSpeedDeltaFiltered() {
            return speedDeltaMpsSamples.getMean(VALID_BUCKET_MIN_COUNT, VALID_BUCKET_TRIM_LARGEST, VALID_BUCKET_TRIM_SMALLEST);
        }
    }

    /**
     * These three getters return the helper's latest speeds, or null when no run is active; the
     * calibrated speed also stays null until a MAM or TXMAC delta has been applied.
     */
    @Override
    public Speed getLastReferenceSpeed() {
        synchronized (lockedState) {
            if (lockedState.helper != null) {
                return lockedState.helper.lastRefSpeed;
            }

            return null;
        }
    }

    @Override
    public Speed getLastCurrentSpeed() {
        synchronized (lockedState) {
            if (lockedState.helper != null) {
                return lockedState.helper.lastRscmSpeed;
            }

            return null;
        }
    }

    @Override
    public Speed getLastCalibratedSpeed() {
        synchronized (lockedState) {
            if (lockedState.helper != null) {
                return lockedState.helper.lastCalibratedSpeed;
            }

            return null;
        }
    }

    @Override
    public Result sendResetCalibration() {
        L.i("sendResetCalibration");
        return handleEvent(Event.user_reset);
    }

    @Override
    public Result sendGetCalibration() {
        BTLEQueueResult qResult = executeWriteCommand(TXCPR_GetActivityCalibrationPacket.encodeReq(ActivityType.RUNNING, 0), Packet.PacketType.TXCPR_GetActivityCalibrationPacket);

        L.ie(qResult.success(), "sendGetCalibration executeWriteCommand", qResult);

        if (qResult.success()) {
            return Result.SUCCESS;
        } else {
            return Result.CONNECTION_ERROR;
        }
    }
}
