/*
 * Runs a spindown calibration over a control-point characteristic: an optional warm-up, a spindown
 * with the brake off, a spindown with the brake on, and then the calculation and write of a brake
 * strength factor. Each stage is a state object that handles the Event values. The public API, the
 * poller and processPacket all pass events to ML.state while holding the ML lock. Requests go out
 * through executeWriteCommand, and the device's replies come back through processPacket as further
 * events. gotoState swaps states and restarts the poller at each busy stage, so every timeout
 * counts from when that stage began. Listeners hear of state changes, results, the factor and
 * failures.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Circle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.capabilities.CalibrationStatus;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.DeviceInfo;
import com.ralrevio.connector.capabilities.SpinDownAdvanced;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_InitSpindownBrakeOnPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_InitSpindownPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadModelBrakeStrengthPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetModeResPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPW_SpindownResultPacket;
import com.ralrevio.connector.util.Features;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Spindown for Kickr Snap.
 */
public class SpinDownAdvancedHelper extends ControlPointHelper implements SpinDownAdvanced {

    /**
     * Events passed to the current state. Each state casts args[0] or args[1] without checking, so
     * a sender must put the type named in the trailing note in that position.
     */
    private enum Event {
        start, // boolean
        start_warmup_mode_set,
        start_warmup_mode_failed,
        start_spindown_rsp_ok,
        start_spindown_rsp_failed,
        on_speed,
        spindown_result, // SpinDownResult
        set_brake_strength_factor_result_ok,
        set_brake_strength_factor_result_failed,
        read_brake_model_strength_ok, // double (brake_model_strength)
        read_brake_model_strength_failed,
        abort,
        reset_brake_strength,
        poll  // long (pollTimeMS), Speed (currentSpeed)
    }

    /**
     * Base for the eleven state classes. Each class maps to one public State, and several map to
     * the same one, which is why gotoState compares these values before notifying listeners.
     */
    private abstract class BaseState {
        abstract State getSpinDownState();

        abstract boolean handleEvent(Event event, Object ... args);

        /**
         * Only the warming-up state overrides this, so callers get null at every other point in
         * the run.
         */
        TimePeriod getWarmupTimeRemaining() {
            return null;
        }

        /**
         * Failure path shared by all states. Listeners first receive onSpindownFailed. The move to
         * Ready then stops the poller, clears the current results and reports READY if the public
         * state changed. Returns false so the call that caused the failure reports it.
         */
        boolean handleFailureGoToReady(ErrorCode errorCode) {
            L.e("handleFailureGoToReady", errorCode);
            for (Listener listener : mListeners) {
                listener.onSpindownFailed(errorCode);
            }
            gotoState(new State_1_Ready());
            return false;
        }

        /**
         * True for every state except Ready, which overrides it. gotoState uses this value to
         * decide whether to restart the poller or stop it.
         */
        boolean isSpindownInProgress() {
            return true;
        }

        public abstract String toString();
    }

    /**
     * Idle state. It is the only state that accepts start or reset_brake_strength, and every run
     * ends here, whether it succeeds or fails.
     */
    private class State_1_Ready extends BaseState {

        public State getSpinDownState() {
            return State.READY;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            L.d("handleEvent", event);
            switch (event) {
                case start:
                    // A null or non-Boolean value in args[0] would throw here. startSpindown
                    // always passes its boolean, autoboxed.
                    final boolean includeWarmup = (Boolean) args[0];
                    L.i("handleEvent", event, "includeWarmup=" + includeWarmup);
                    // With warm-up, the resistance mode request goes first and the brake-off
                    // spindown waits until warm-up ends. Without it, the brake-off spindown
                    // request is sent straight away.
                    if (includeWarmup) {
                        if (sendStartWarmupReq()) {
                            L.i("handleEvent", event, "sendStartWarmupReq OK");

                            return gotoState(new State_2_WaitStartWarmUp());
                        } else {
                            L.i("handleEvent", event, "sendStartWarmupReq FAILED");

                            return handleFailureGoToReady(ErrorCode.START_WARMUP_REQUEST_FAILED);
                        }
                    } else {
                        if (sendStartBrakeOffReq()) {
                            L.i("handleEvent", event, "sendStartBrakeOffReq OK");

                            return gotoState(new State_4_WaitStartBrakeOffRsp());
                        } else {
                            L.e("handleEvent", event, "sendStartBrakeOffReq FAILED");

                            return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_REQUEST_FAILED);
                        }
                    }

                case reset_brake_strength:
                    // Writes a factor of 1.0 and stays in Ready. The return value only says
                    // whether the write was issued. The device's reply comes back as a
                    // set_brake_strength_factor event, which this state logs as unexpected.
                    byte[] packetRaw = CPMCPWR_SetBrakeStrengthFactorPacket.encodeReq(1.0);
                    return executeWriteCommand(packetRaw, Packet.PacketType.CPMCPWR_SetBrakeStrengthFactorPacket).success();

                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case on_speed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                case abort:
                // Replies and polls that arrive while idle, such as a late reply after a failure,
                // are logged and dropped without a state change.
                case poll:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    // Reached only if a constant is added to Event without a matching case here.
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public boolean isSpindownInProgress() {
            return false;
        }

        @Override
        public String toString() {
            return "READY";
        }
    }

    /**
     * Waits for the device to accept the resistance mode sent by sendStartWarmupReq. processPacket
     * turns the reply into start_warmup_mode_set or start_warmup_mode_failed.
     */
    private class State_2_WaitStartWarmUp extends BaseState {

        State getSpinDownState() {
            return State.WARMING_UP;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case start_warmup_mode_set:
                    L.i("handleEvent", event);
                    return gotoState(new State_3_WarmingUp());

                case start_warmup_mode_failed:
                    return handleFailureGoToReady(ErrorCode.START_WARMUP_RSP_FAILED);

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    // The poll time is the poller's elapsed count since gotoState restarted it on
                    // entry to this state, so the limit counts from when this state began.
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        // The test is strictly greater, so at exactly 60000 ms the wait lasts one
                        // more tick.
                        if (pollTimeMS > MAX_TIME_WAIT_WARMUP_MS) {
                            L.e("handleEvent", event, "TIMEOUT");
                            return handleFailureGoToReady(ErrorCode.START_WARMUP_RSP_TIMEOUT);
                        }

                        // Logs only when the poll time is an exact multiple of 5000 ms.
                        if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case on_speed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "WAIT_START_WARM_UP";
        }
    }

    /**
     * Timed warm-up with no device traffic. It only counts poll time until WARM_UP_DURATION, then
     * starts the brake-off spindown. Coming from the previous state, the public state stays
     * WARMING_UP, so listeners hear no change. The poller does restart, so the duration is
     * measured from this state's entry.
     */
    private class State_3_WarmingUp extends BaseState {

        State getSpinDownState() {
            return State.WARMING_UP;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case poll:
                    final long pollTimeMS = (Long) args[0];

                    // Uses >= so the step fires on the first poll whose count reaches the
                    // duration. For example, if the duration were 300000 ms, the poll that reports
                    // 300000 moves on.
                    if (pollTimeMS >= WARM_UP_DURATION.asMs()) {
                        L.e("handleEvent", event, "State_3_WarmingUp, warmup complete, poll time: " + pollTimeMS);

                        if (sendStartBrakeOffReq()) {
                            L.i("handleEvent", event, "sendStartBreakOffReq OK");

                            return gotoState(new State_4_WaitStartBrakeOffRsp());
                        } else {
                            L.e("handleEvent", event, "sendStartBreakOffReq FAILED");

                            return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_REQUEST_FAILED);
                        }
                    } else {
                        if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case on_speed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        TimePeriod getWarmupTimeRemaining() {
            // Derived from the poller's second count, which restarted when this state began.
            // Example: if WARM_UP_DURATION were 300 s and 120 s had been polled, this returns 180
            // s. After 300 s, the max keeps the result at 0 instead of going negative.
            long pollTimeSec = mPoller.getPollCountSec();
            return TimePeriod.fromSeconds(Math.max((long)(SpinDownAdvanced.WARM_UP_DURATION.asSeconds() - pollTimeSec), 0));
        }

        @Override
        public String toString() {
            return "WARMING_UP";
        }
    }

    /**
     * Waits for the reply to the brake-off spindown request. processPacket maps the
     * CPMCPWR_InitSpindownPacket reply to start_spindown_rsp_ok or start_spindown_rsp_failed.
     */
    private class State_4_WaitStartBrakeOffRsp extends BaseState {

        public State getSpinDownState() {
            return State.BRAKE_OFF_SPINUP;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case start_spindown_rsp_ok:
                    // The public state stays BRAKE_OFF_SPINUP, so listeners hear no change. The
                    // poller still restarts, so the spin-up limit starts counting now.
                    return gotoState(new State_5_BrakeOffSpinUp());

                case start_spindown_rsp_failed:
                    return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_RSP_FAILED);

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        // The same 60000 ms limit applies to the brake-on reply wait in
                        // State_7_WaitStartBrakeOnRsp.
                        if (pollTimeMS > MAX_TIME_WAIT_SPINUP_MS) {
                            L.e("handleEvent", event, "State_4_WaitStartBrakeOffRsp timeout, poll time: " + pollTimeMS);
                            return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_RSP_TIMEOUT);
                        }

                        if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case on_speed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "WAIT_START_BRAKE_OFF_RESPONSE";
        }
    }

    /**
     * Waits for the rider to bring the wheel up to SPINUP_TARGET_SPEED, judged from the speed the
     * poller passes in args[1].
     */
    private class State_5_BrakeOffSpinUp extends BaseState {

        public State getSpinDownState() {
            return State.BRAKE_OFF_SPINUP;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case on_speed:
                    return gotoState(new State_6_BrakeOffSpinDown());

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        // The timeout is checked before the speed. Reaching the target speed on
                        // the same tick that the 360000 ms limit passes still fails the run.
                        if (pollTimeMS > MAX_TIME_SPINUP_MS) {
                            L.e("handleEvent", event, "TIMEOUT");
                            return handleFailureGoToReady(ErrorCode.BRAKE_OFF_SPINUP_TIMEOUT);
                        }

                        final Speed currentSpeed = (Speed) args[1];

                        // onPoll replaces an unknown speed with Speed.ZERO, so this value is never
                        // null when it comes from the poller. A missing speed source therefore
                        // shows as zero and ends in the spin-up timeout.
                        if (currentSpeed == null) {
                            return handleFailureGoToReady(ErrorCode.KICKR_NOT_PROVIDING_DATA);
                        }

                        // Sends on_speed through ML.state, which is still this object, so the move
                        // to the brake-off spindown state goes through the normal event path. The
                        // poll itself still returns true.
                        if (currentSpeed.asMps() >= SPINUP_TARGET_SPEED.asMps()) {
                            ML.state.handleEvent(Event.on_speed);
                        } else if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "BRAKE_OFF_SPIN_UP";
        }
    }

    /**
     * Waits for the device's spindown result. processPacket builds it from
     * CPMCPW_SpindownResultPacket plus device info.
     */
    private class State_6_BrakeOffSpinDown extends BaseState {

        public State getSpinDownState() {
            return State.BRAKE_OFF_SPINDOWN;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case spindown_result:
                    final SpinDownAdvancedResultImplem spinDownResult = (SpinDownAdvancedResultImplem) args[0];
                    // A result with both time and temperature at zero is treated as the wheel
                    // being sped up during the coast. Any other values are accepted, including a
                    // zero time with a nonzero temperature.
                    if (spinDownResult.getResultTime() == 0 && spinDownResult.getResultTemp() == 0) {
                        return handleFailureGoToReady(ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);
                    }

                    synchronized (ML) {
                        // The last result survives the return to Ready and is returned by
                        // getLastBrakeOffSpinDownResult. The current result is cleared by
                        // gotoState on Ready and feeds the factor calculation.
                        ML.lastBrakeOffResult = spinDownResult;
                        ML.currentBrakeOffResult = spinDownResult;
                    }

                    // Every path into handleEvent already holds ML, so this callback and the
                    // others run with the lock held.
                    notifyBrakeOffSpindownResult(spinDownResult);

                    // The brake-on request carries a resistance value. Its reply is handled in
                    // State_7_WaitStartBrakeOnRsp through the same start_spindown_rsp events used
                    // for the brake-off reply.
                    if (sendStartBrakeOnReq()) {
                        L.i("handleEvent", event, "sendStartBrakeOffReq OK");

                        return gotoState(new State_7_WaitStartBrakeOnRsp());
                    } else {
                        L.e("handleEvent", event, "sendStartBrakeOffReq FAILED");

                        return handleFailureGoToReady(ErrorCode.START_BRAKE_ON_REQUEST_FAILED);
                    }

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        if (pollTimeMS > MAX_TIME_SPINDOWN_MS) {
                            L.e("handleEvent", event, "State_6_BrakeOffSpinDown timeout, poll time: " + pollTimeMS);

                            return handleFailureGoToReady(ErrorCode.BRAKE_OFF_SPINDOWN_TIMEOUT);
                        }

                        if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case on_speed:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "BRAKE_OFF_SPIN_DOWN";
        }
    }

    /**
     * The same reply wait as for the brake-off request, but here the reply is a
     * CPMCPWR_InitSpindownBrakeOnPacket, which processPacket maps to the same two events.
     */
    private class State_7_WaitStartBrakeOnRsp extends BaseState {

        public State getSpinDownState() {
            return State.BRAKE_ON_SPINUP;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case start_spindown_rsp_ok:
                    return gotoState(new State_8_BrakeOnSpinUp());

                case start_spindown_rsp_failed:
                    return handleFailureGoToReady(ErrorCode.START_BRAKE_ON_RSP_FAILED);

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        if (pollTimeMS > MAX_TIME_WAIT_SPINUP_MS) {
                            L.e("handleEvent", event, "TIMEOUT");
                            return handleFailureGoToReady(ErrorCode.START_BRAKE_ON_RSP_TIMEOUT);
                        }

                        if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case on_speed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "WAIT_START_BRAKE_ON_RESPONSE";
        }
    }

    /**
     * The same speed check as the brake-off spin-up, now with the brake engaged. Reaching the
     * target speed leads to the brake-on spindown.
     */
    private class State_8_BrakeOnSpinUp extends BaseState {

        public State getSpinDownState() {
            return State.BRAKE_ON_SPINUP;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case on_speed:
                    return gotoState(new State_9_BrakeOnSpinDown());

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        if (pollTimeMS > MAX_TIME_SPINUP_MS) {
                            L.e("handleEvent", event, "TIMEOUT");
                            return handleFailureGoToReady(ErrorCode.BRAKE_ON_SPINUP_TIMEOUT);
                        }

                        final Speed currentSpeed = (Speed) args[1];

                        if (currentSpeed == null) {
                            return handleFailureGoToReady(ErrorCode.KICKR_NOT_PROVIDING_DATA);
                        }

                        if (currentSpeed.asMps() >= SPINUP_TARGET_SPEED.asMps()) {
                            // Unlike the brake-off spin-up, this returns the nested dispatch's
                            // result, which is true because it comes from gotoState.
                            return ML.state.handleEvent(Event.on_speed);
                        } else if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "BRAKE_ON_SPIN_UP";
        }
    }

    private class State_9_BrakeOnSpinDown extends BaseState {

        public State getSpinDownState() {
            return State.BRAKE_ON_SPINDOWN;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case spindown_result:
                    synchronized (ML) {
                        final SpinDownAdvancedResultImplem spinDownResult = (SpinDownAdvancedResultImplem) args[0];
                        // A null result skips the zero check, the storing and the notification,
                        // yet the run still moves on to read the brake model strength. The
                        // model-strength reply then ends the run with ABORTED because the current
                        // brake-on result is missing.
                        if (spinDownResult != null) {
                            if (spinDownResult.getResultTime() == 0 && spinDownResult.getResultTemp() == 0) {
                                return handleFailureGoToReady(ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);
                            }

                            // Same split as for the brake-off result: the last result persists
                            // across runs, and the current one lasts only for this run.
                            ML.lastBrakeOnResult = spinDownResult;
                            ML.currentBrakeOnResult = spinDownResult;

                            notifyBrakeOnSpindownResult(spinDownResult);
                        }

                        // Asks the device for its modelled brake strength at
                        // BRAKE_ON_SPINDOWN_BRAKE_PERCENT. The answer becomes the divisor for the
                        // brake factor in the next state.
                        if (sendReadBrakeModelStrengthReq()) {
                            L.i("handleEvent", event, "sendReadBrakeModelStrengthReq OK");

                            return gotoState(new State_10_WaitDetermineDeviceModelValues());
                        } else {
                            L.e("handleEvent", event, "sendReadBrakeModelStrengthReq FAILED");

                            return handleFailureGoToReady(ErrorCode.READ_BRAKE_MODEL_STRENGTH_REQUEST_FAILED);
                        }
                    }

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        if (pollTimeMS > MAX_TIME_SPINDOWN_MS) {
                            L.e("handleEvent", event, "TIMEOUT");

                            return handleFailureGoToReady(ErrorCode.BRAKE_ON_SPINDOWN_TIMEOUT);
                        }

                        if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case on_speed:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "BRAKE_ON_SPIN_DOWN";
        }
    }

    /**
     * Turns the two spindown times into a brake factor and writes it to the device. Normally the
     * read_brake_model_strength_ok reply supplies the expected strength. If no reply arrives
     * within 45000 ms, one product type uses a temperature formula instead, and other types resend
     * the read.
     */
    private class State_10_WaitDetermineDeviceModelValues extends BaseState {

        /**
         * Counts resends for this run only. Each entry into this state creates a new object
         * starting at 0, and a poller restart does not reset the count.
         */
        private int retries = 0;

        @Override
        State getSpinDownState() {
            return State.FINALIZING;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        if (pollTimeMS > MAX_TIME_READ_BRAKE_MODEL_STRENGTH_MS) {
                            // For this product type, the timeout uses a fallback: the expected
                            // strength comes from the brake-on temperature, and no further device
                            // read is made.
                            ProductType productType = getObserver().getProductType();
                            if (productType == ProductType.WAHOO_KICKR_SNAP) {
                                L.i("using legacy default values for SNAP");

                                double expectedBrakeStrength;
                                double kValue;

                                // Inverse brake-on time minus inverse brake-off time, each inverse
                                // computed in float. Example: times of 10 and 20 give 0.1 − 0.05 =
                                // 0.05.
                                kValue = (double) (1.0f / ML.currentBrakeOnResult.getResultTime()) - 1.0f / ML.currentBrakeOffResult.getResultTime();

                                DeviceInfo deviceInfo = (DeviceInfo) getObserver().getCurrentCapability(Capability.CapabilityType.DeviceInfo);
                                if (deviceInfo != null) {
                                    String hardwareRev = deviceInfo.getDeviceInfo(DeviceInfo.Type.HARDWARE_REVISION);

                                    // Only these three hardware revision strings get the formula.
                                    // Any other revision, or missing device info, leaves the −1
                                    // marker.
                                    if (hardwareRev.equals("DX") || hardwareRev.equals("1") || hardwareRev.equals("2")) {
                                        // Linear in the brake-on temperature. Example: a
                                        // temperature of 25 gives 25 × −0.0006676 + 0.0819 ≈
                                        // 0.0652.
                                        expectedBrakeStrength = ML.currentBrakeOnResult.getResultTemp() * EXPECTED_BRAKE_STRENGHT_SLOPE + SNAP_LEGACY_EXPECTED_BRAKE_STRENGTH_OFFSET;
                                    } else {
                                        expectedBrakeStrength = -1f;
                                    }
                                } else {
                                    expectedBrakeStrength = -1f;
                                }

                                // −1 marks that no expected strength could be derived, so the run
                                // fails instead of dividing by it.
                                if (expectedBrakeStrength == -1f) {
                                    return handleFailureGoToReady(ErrorCode.KICKR_NOT_PROVIDING_DATA);
                                }

                                // Example: a kValue of 0.05 divided by an expected strength of
                                // 0.0652 gives about 0.767. The factor is stored before the write,
                                // so getLastBrakeFactor reports it even if the write fails.
                                double brakeFactor = kValue / expectedBrakeStrength;
                                ML.lastBrakeFactor = brakeFactor;

                                if (sendSetBrakeFactor(brakeFactor)) {
                                    L.i("handleEvent", event, "sendSetBrakeFactor OK");

                                    // Listeners hear the factor as soon as the write is issued,
                                    // before the device confirms it in the finalizing state.
                                    notifyDeterminedBrakeFactor(brakeFactor);

                                    return gotoState(new State_11_Finalizing());
                                } else {
                                    L.i("handleEvent", event, "sendSetBrakeFactor FAILED");

                                    return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_REQUEST_FAILED);

                                }

                            } else {
                                // The poll time is restarted on each retry, so every resend gets
                                // the full limit. After two resends, a further timeout ends the
                                // run with SET_BRAKE_STRENGTH_REQUEST_FAILED.
                                if (retries < 2) {

                                    // If the resend cannot even be written, the run ends at once
                                    // and no further retry is used.
                                    if (sendReadBrakeModelStrengthReq()) {
                                        L.i("handleEvent", event, "sendReadBrakeModelStrengthReq OK");

                                        retries++;
                                        mPoller.restart();
                                        return true;
                                    } else {
                                        L.e("handleEvent", event, "sendReadBrakeModelStrengthReq FAILED");

                                        return handleFailureGoToReady(ErrorCode.READ_BRAKE_MODEL_STRENGTH_REQUEST_FAILED);
                                    }

                                } else {
                                    L.e("retrying sendReadModelBrakeStrengthReq timed out twice");

                                    // 1 initial + 2 retries timed out...
                                    return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_REQUEST_FAILED);
                                }
                            }
                        }
                    }

                    return true;

                case read_brake_model_strength_ok:
                    synchronized (ML) {
                        // Covers a reply that arrives after the current results were cleared, or
                        // after the brake-on spindown state received a null result. The run ends
                        // with ABORTED.
                        if (ML.currentBrakeOffResult == null || ML.currentBrakeOnResult == null) {
                            L.e("handleEvent", event, "");

                            return handleFailureGoToReady(ErrorCode.ABORTED);
                        }

                        // The device-reported strength becomes the divisor. A zero value makes the
                        // division below give an infinite factor, or NaN if kValue is also zero.
                        double deviceBrakeModelStrength = (Double) args[0];

                        double kValue;
                        double expectedBrakeStrength;

                        kValue = (double) (1.0f / ML.currentBrakeOnResult.getResultTime()) - 1.0f / ML.currentBrakeOffResult.getResultTime();
                        expectedBrakeStrength = deviceBrakeModelStrength;

                        // Example: a kValue of 0.05 divided by a reported strength of 0.04 gives
                        // 1.25.
                        double brakeFactor = kValue / expectedBrakeStrength;
                        ML.lastBrakeFactor = brakeFactor;

                        if (sendSetBrakeFactor(brakeFactor)) {
                            L.i("handleEvent", event, "sendSetBrakeFactor OK");

                            notifyDeterminedBrakeFactor(brakeFactor);

                            return gotoState(new State_11_Finalizing());
                        } else {
                            L.i("handleEvent", event, "sendSetBrakeFactor FAILED");

                            return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_REQUEST_FAILED);
                        }
                    }

                case read_brake_model_strength_failed:
                    return handleFailureGoToReady(ErrorCode.READ_BRAKE_MODEL_STRENGTH_RSP_FAILED);

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case on_speed:
                case spindown_result:
                case set_brake_strength_factor_result_ok:
                case set_brake_strength_factor_result_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "WAIT_DETERMINE_DEVICE_MODEL_VALUES";
        }
    }

    /**
     * Waits up to 120000 ms for the device to confirm the brake factor write. On success the run
     * returns to Ready without a failure callback, so listeners see only the READY state change.
     */
    private class State_11_Finalizing extends BaseState {

        public State getSpinDownState() {
            return State.FINALIZING;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case set_brake_strength_factor_result_ok:
                    return gotoState(new State_1_Ready());

                case set_brake_strength_factor_result_failed:
                    return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_RSP_FAILED);

                case abort:
                    return handleFailureGoToReady(ErrorCode.ABORTED);

                case poll:
                    final long pollTimeMS = (Long) args[0];

                    synchronized (ML) {

                        if (pollTimeMS > MAX_TIME_COMPLETED_MS) {
                            L.e("handleEvent", event, "TIMEOUT");

                            return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_RSP_TIMEOUT);
                        }

                        if ((pollTimeMS % 5000) == 0) {
                            L.d("handleEvent", event, "still waiting");
                        }
                    }

                    return true;

                case start:
                case reset_brake_strength:
                case start_warmup_mode_set:
                case start_warmup_mode_failed:
                case start_spindown_rsp_ok:
                case start_spindown_rsp_failed:
                case on_speed:
                case spindown_result:
                case read_brake_model_strength_ok:
                case read_brake_model_strength_failed:
                    L.e("handleEvent", event, "unexpected");
                    return false;

                default:
                    Log.assert_(event);
                    return false;
            }
        }

        @Override
        public String toString() {
            return "FINALIZING";
        }
    }

    private static final Logger L = new Logger("SpinDownAdvancedHelper");

    /**
     * Per-stage limits in milliseconds, compared with the poller's count, which gotoState restarts
     * when each stage begins. Spin-up gets 360000 ms and each spindown gets 180000 ms.
     */
    private static final int MAX_TIME_WAIT_WARMUP_MS = 60000;
    private static final int MAX_TIME_WAIT_SPINUP_MS = 60000;
    private static final int MAX_TIME_SPINUP_MS = 360000;
    private static final int MAX_TIME_SPINDOWN_MS = 180000;
    private static final int MAX_TIME_READ_BRAKE_MODEL_STRENGTH_MS = 45000;
    private static final int MAX_TIME_COMPLETED_MS = 120000;

    /**
     * Copy-on-write set: the notify loops iterate a snapshot, so adding or removing a listener
     * during a callback does not disturb the loop. Adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();


    /**
     * Used by getCurrentBikeSpeed to turn wheel angular speed into linear speed, with a
     * circumference of 2.096 m.
     */
    private final static Circle WHEEL = Circle.fromCircumference(Distance.fromMeters(2.096));

    /**
     * Slope and offset of the fallback expected-strength formula, applied to the brake-on result
     * temperature.
     */
    private static final double EXPECTED_BRAKE_STRENGHT_SLOPE = -0.0006676;
    private static final double SNAP_LEGACY_EXPECTED_BRAKE_STRENGTH_OFFSET = 0.0819;
    /**
     * Sent as the integer 30 in the brake model strength read.
     */
    private static final double BRAKE_ON_SPINDOWN_BRAKE_PERCENT = 30;

    /**
     * State shared by the poller thread, packet handling and the public API. Every read and write
     * of these fields in this class happens inside synchronized (ML).
     */
    private class MustLock {

        /**
         * Starts idle. Only gotoState replaces it.
         */
        BaseState state = new State_1_Ready();

        /**
         * The last-result fields keep the most recent results across runs for the getters. The
         * current-result fields hold only this run's results and are set to null whenever the
         * state returns to Ready.
         */
        SpinDownAdvancedResultImplem lastBrakeOffResult;
        SpinDownAdvancedResultImplem currentBrakeOffResult;
        SpinDownAdvancedResultImplem lastBrakeOnResult;
        SpinDownAdvancedResultImplem currentBrakeOnResult;

        /**
         * Set by processPacket from a successful calibration-capabilities reply.
         */
        CalibrationStatus.Data calibrationStatusData;

        /**
         * 0 until the first factor is computed. The value is kept across runs.
         */
        double lastBrakeFactor = 0;
    }

    private final MustLock ML = new MustLock();

    /**
     * Ticks only while a spindown is in progress: gotoState restarts it on entry to each busy
     * state and stops it on Ready.
     */
    private final Poller mPoller = new Poller(1000, "SpinDownAdvancedHelper") {

        @Override
        protected void onPoll() {
            synchronized (ML) {
                Speed currentSpeed = getCurrentBikeSpeed(); // if the device has no WheelRevs capability this returns null
                if (currentSpeed == null) {
                    L.w("onPoll KICKR speed unknown");
                    // Using zero instead of null keeps the spin-up states polling toward their
                    // timeout instead of failing at once.
                    currentSpeed = Speed.ZERO;
                }

                // args[0] is the time in milliseconds since the last restart and args[1] is the
                // speed. States that don't need the speed ignore it.
                ML.state.handleEvent(Event.poll, mPoller.getPollCountMs(), currentSpeed);
            }
        }
    };

    /**
     * All the requests below are written to the control point characteristic given here.
     */
    public SpinDownAdvancedHelper(Observer observer) {
        super(observer, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT);
    }

    /**
     * Each send method returns only whether the write was issued. The device's reply arrives later
     * through processPacket and becomes an event for the state that sent the request.
     */
    private boolean sendStartWarmupReq() {
        L.i("sendStartWarmupReq");

        byte[] packetBytes = CPMCPWR_SetModeResPacket.encodeRequest(0.3f);
        return executeWriteCommand(packetBytes, Packet.PacketType.CPMCPWR_SetModeResPacket).success();
    }

    /**
     * The spindown start request encodes to a single byte, so the byte overload of
     * executeWriteCommand is used.
     */
    private boolean sendStartBrakeOffReq() {
        L.i("sendStartBreakOffReq");

        byte packetBytes = CPMCPWR_InitSpindownPacket.encodeRequest();
        return executeWriteCommand(packetBytes, Packet.PacketType.CPMCPWR_InitSpindownPacket).success();
    }

    private boolean sendStartBrakeOnReq() {
        L.i("sendStartBrakeOnReq");

        byte[] packetBytes = CPMCPWR_InitSpindownBrakeOnPacket.encodeRequest((float)0.3);
        return executeWriteCommand(packetBytes, Packet.PacketType.CPMCPWR_InitSpindownBrakeOnPacket).success();
    }

    private boolean sendReadBrakeModelStrengthReq() {
        L.i("sendReadBrakeModelStrengthReq");

        byte[] packetBytes = CPMCPWR_ReadModelBrakeStrengthPacket.encodeRequest((int)BRAKE_ON_SPINDOWN_BRAKE_PERCENT);
        return executeWriteCommand(packetBytes, Packet.PacketType.CPMCPWR_ReadModelBrakeStrengthPacket).success();
    }

    /**
     * Same packet as the reset in Ready, here carrying the computed factor.
     */
    private boolean sendSetBrakeFactor(double value) {
        L.i("sendSetBrakeFactor");

        byte[] packetBytes = CPMCPWR_SetBrakeStrengthFactorPacket.encodeReq(value);
        return executeWriteCommand(packetBytes, Packet.PacketType.CPMCPWR_SetBrakeStrengthFactorPacket).success();
    }

    //
    // API
    //

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Null until a brake-off result is recorded. Later runs replace this value, but nothing in
     * this class clears it.
     */
    @Override
    public SpinDownResult getLastBrakeOffSpinDownResult() {
        synchronized (ML) {
            return ML.lastBrakeOffResult;
        }
    }

    @Override
    public SpinDownResult getLastBrakeOnSpinDownResult() {
        L.i("getLastSpinDownResult_BrakeOn");
        synchronized (ML) {
            return ML.lastBrakeOnResult;
        }
    }

    @Override
    public boolean isSpindownInProgress() {
        L.i("isSpindownInProgress");
        synchronized (ML) {
            return ML.state.isSpindownInProgress();
        }
    }

    @Override
    public boolean abortSpindown() {
        L.i("abortSpindown");
        synchronized (ML) {
            return ML.state.handleEvent(Event.abort);
        }
    }

    @Override
    public State getSpindownState() {
        synchronized (ML) {
            return ML.state.getSpinDownState();
        }
    }

    @Override
    public double getLastBrakeFactor() {
        synchronized (ML) {
            return ML.lastBrakeFactor;
        }
    }

    @Override
    public TimePeriod getWarmupTimeRemaining() {
        synchronized (ML) {
            return ML.state.getWarmupTimeRemaining();
        }
    }

    @Override
    public Speed getCurrentBikeSpeed() {
        WheelRevs wheelRevs = (WheelRevs) getObserver().getCurrentCapability(Capability.CapabilityType.WheelRevs);
        if (wheelRevs != null) {
            WheelRevs.Data wheelRevsData = wheelRevs.getWheelRevsData();
            if (wheelRevsData != null) {
                return Speed.fromAngularSpeed(wheelRevsData.getWheelSpeed(), WHEEL);
            }
        }

        return null;
    }

    @Override
    public boolean resetBreakStrengthToDefault() {
        synchronized (ML) {
            return ML.state.handleEvent(Event.reset_brake_strength);
        }
    }

    @Override
    public boolean startSpindown(boolean warmup) {
        L.i("startSpindown includeWarmup=" + warmup);
        synchronized (ML) {
            return ML.state.handleEvent(Event.start, warmup);
        }
    }

    /**
     * Immutable value built by processPacket from the spindown result packet, plus the serial
     * number and firmware revision read from device info. Either string can be null.
     */
    private static class SpinDownAdvancedResultImplem implements SpinDownAdvanced.SpinDownResult {

        final int offset;
        final float temp;
        final float time;
        final String version;
        final String serial;

        private SpinDownAdvancedResultImplem(int offset, float temp, float time, String version, String serial) {
            this.offset = offset;
            this.temp = temp;
            this.time = time;
            this.version = version;
            this.serial = serial;
        }

        @Override
        public int getResultOffset() {
            return offset;
        }

        @Override
        public float getResultTemp() {
            return temp;
        }

        @Override
        public float getResultTime() {
            return time;
        }

        @Override
        public String getFirmwareVersion() {
            return version;
        }

        @Override
        public String getSerialNumber() {
            return serial;
        }

        @Override
        public String toString() {
            return "SpinDownResultImplem [offset=" + offset + ", temp=" + temp + ", time=" + time + ", version=" + version + ", serial=" + serial + "]";
        }
    }

    @Override
    public void processPacket(Packet packet) {

        switch (packet.getPacketType()) {
            case Packet.PacketType.CPMCPW_SpindownResultPacket: {
                CPMCPW_SpindownResultPacket spindownPacket = (CPMCPW_SpindownResultPacket) packet;
                synchronized (ML) {
                    String serial = null;
                    String version = null;

                    // Missing DeviceInfo leaves the serial number and version null in the result.
                    DeviceInfo deviceInfo = (DeviceInfo) getObserver().getCurrentCapability(Capability.CapabilityType.DeviceInfo);
                    if (deviceInfo != null) {
                        serial = deviceInfo.getDeviceInfo(DeviceInfo.Type.SERIAL_NUMBER);
                        version = deviceInfo.getDeviceInfo(DeviceInfo.Type.FIRMWARE_REVISION);
                    }

                    SpinDownAdvancedResultImplem result = new SpinDownAdvancedResultImplem(spindownPacket.getResultOffset(), spindownPacket.getResultTemp(), spindownPacket.getResultTime(), version, serial);
                    ML.state.handleEvent(Event.spindown_result, result);
                }
            } break;
            case Packet.PacketType.CPMCPWR_SetModeResPacket: {
                CPMCPWR_SetModeResPacket setModeResPacket = (CPMCPWR_SetModeResPacket) packet;
                synchronized (ML) {
                    if (setModeResPacket.success()) {
                        ML.state.handleEvent(Event.start_warmup_mode_set);
                    } else {
                        ML.state.handleEvent(Event.start_warmup_mode_failed);
                    }
                }
            } break;
            // The brake-off and brake-on start replies map to the same events. Which one is meant
            // follows from whether the brake-off or brake-on reply-wait state is current.
            case Packet.PacketType.CPMCPWR_InitSpindownPacket: {
                CPMCPWR_InitSpindownPacket initSpinDownPacket = (CPMCPWR_InitSpindownPacket) packet;
                synchronized (ML) {
                    if (initSpinDownPacket.success()) {
                        ML.state.handleEvent(Event.start_spindown_rsp_ok);
                    } else {
                        ML.state.handleEvent(Event.start_spindown_rsp_failed);
                    }
                }
            } break;
            case Packet.PacketType.CPMCPWR_InitSpindownBrakeOnPacket: {
                CPMCPWR_InitSpindownBrakeOnPacket initSpinDownBrakeOnPacket = (CPMCPWR_InitSpindownBrakeOnPacket) packet;
                synchronized (ML) {
                    if (initSpinDownBrakeOnPacket.success()) {
                        ML.state.handleEvent(Event.start_spindown_rsp_ok);
                    } else {
                        ML.state.handleEvent(Event.start_spindown_rsp_failed);
                    }
                }
            } break;
            // This reply also arrives after the reset in Ready, where it is logged as unexpected.
            case Packet.PacketType.CPMCPWR_SetBrakeStrengthFactorPacket: {
                CPMCPWR_SetBrakeStrengthFactorPacket setBrakeStrengthFactorResult = (CPMCPWR_SetBrakeStrengthFactorPacket) packet;
                synchronized (ML) {
                    if (setBrakeStrengthFactorResult.success()) {
                        ML.state.handleEvent(Event.set_brake_strength_factor_result_ok);
                    } else {
                        ML.state.handleEvent(Event.set_brake_strength_factor_result_failed);
                    }
                }
            } break;
            case Packet.PacketType.CPMCPWR_ReadModelBrakeStrengthPacket: {
                CPMCPWR_ReadModelBrakeStrengthPacket readModelBrakeStrengthResult = (CPMCPWR_ReadModelBrakeStrengthPacket) packet;
                synchronized (ML) {
                    if (readModelBrakeStrengthResult.success()) {
                        // The reported strength goes in args[0] and is unboxed as a Double by the
                        // model-strength wait state.
                        ML.state.handleEvent(Event.read_brake_model_strength_ok, readModelBrakeStrengthResult.getReportedModelBrakeStrength());
                    } else {
                        ML.state.handleEvent(Event.read_brake_model_strength_failed);
                    }
                }
            } break;
            // Not a state event: it stores the calibration data and may register the capability.
            case Packet.PacketType.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket: {
                CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket readTrainerCalibrationCapabilities = (CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket) packet;
                if (readTrainerCalibrationCapabilities.success()) {
                    synchronized (ML) {
                        ML.calibrationStatusData = readTrainerCalibrationCapabilities;
                    }

                    // Registers the capability when the device reports the brake-strength spindown
                    // as required. If it is only supported, registration also needs feature flag
                    // 21 enabled.
                    if (readTrainerCalibrationCapabilities.isRequired(CalibrationStatus.CalibrationType.BRAKE_STRENGTH_SPINDOWN)) {
                        registerCapability(Capability.CapabilityType.SpinDownAdvanced);
                    } else if (Features.isEnabled(21)) {
                        if (readTrainerCalibrationCapabilities.isSupported(CalibrationStatus.CalibrationType.BRAKE_STRENGTH_SPINDOWN)) {
                            registerCapability(Capability.CapabilityType.SpinDownAdvanced);
                        }
                    }
                }
            } break;
        }
    }

    @Override
    protected void clearListeners() {
        L.i("clearListeners");
        mListeners.clear();
    }

    /**
     * The only place the state changes, and it always returns true so callers can return its
     * result directly. It compares the public State of the old and new states before swapping. For
     * example, moving from the brake-off reply wait to the brake-off spin-up keeps
     * BRAKE_OFF_SPINUP, so no notification is sent.
     */
    private boolean gotoState(BaseState state) {
        boolean spinDownStatechange = false;

        synchronized (ML) {
            spinDownStatechange = ML.state.getSpinDownState() != state.getSpinDownState();

            L.i("gotoState from", ML.state, "to", state);
            // Tags later log lines with the new state's name.
            L.setPrefix("" + state.toString());
            ML.state = state;

            // A busy state restarts the poller so its timeout starts at zero. Ready stops the
            // poller and drops the current results, so the next run starts without results from
            // the previous one.
            if (ML.state.isSpindownInProgress()) {
                mPoller.restart();
            } else {
                mPoller.stop();

                ML.currentBrakeOffResult = null;
                ML.currentBrakeOnResult = null;
            }
        }

        // This runs after the inner synchronized block, but callers of handleEvent hold ML, so
        // listeners still normally run with the lock held.
        if (spinDownStatechange) {
            notifySpinDownStateChanged(state.getSpinDownState());
        }

        return true;
    }

    private void notifySpinDownStateChanged(final State newState) {
        L.i("notifySpinDownStateChanged", newState);
        for (Listener listener : mListeners) {
            listener.onSpinDownStateChanged(newState);
        }
    }

    /**
     * Sent before the brake-on request is written.
     */
    private void notifyBrakeOffSpindownResult(final SpinDownResult result) {

        L.i("sendBrakeOffSpindownResult", result);
        for (Listener listener : mListeners) {
            listener.onBrakeOffSpindownComplete(result);
        }
    }

    /**
     * Sent before the brake model strength read is written.
     */
    private void notifyBrakeOnSpindownResult(final SpinDownResult result) {

        L.i("sendBrakeOnSpindownResult", result);
        for (Listener listener : mListeners) {
            listener.onBrakeOnSpindownComplete(result);
        }
    }

    /**
     * Sent once the factor write is issued, before the device confirms it.
     */
    private void notifyDeterminedBrakeFactor(final double brakeFactor) {
        L.i("sendDeterminedBrakeFactor", brakeFactor);
        for (Listener listener : mListeners) {
            listener.onBrakeFactorCalculated(brakeFactor);
        }
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        final ProductType productType = getObserver().getProductType();

        if (productType == ProductType.WAHOO_KICKR_SNAP) {
            registerCapability(Capability.CapabilityType.SpinDownAdvanced);
        } else {
            L.i("onDeviceConnected", productType, "does not support SpinDownAdvanced");
        }
    }
}
