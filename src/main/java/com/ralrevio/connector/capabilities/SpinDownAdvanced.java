package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Declares a multi-phase spindown. Its State values are READY, warm-up, brake-off spin up and spin
 * down, brake-on spin up and spin down, and finalising. ErrorCode has request-failed,
 * response-timeout and response-failed entries for the warm-up, brake-off, brake-on and brake
 * strength steps, plus spin-up and spin-down timeouts for each brake mode. Listeners receive state
 * changes, separate brake-off and brake-on results, and a computed brake factor, and the getters
 * expose the same information.
 */
public interface SpinDownAdvanced {

    enum State {
        READY,
        WARMING_UP,
        BRAKE_OFF_SPINUP,
        BRAKE_OFF_SPINDOWN,
        BRAKE_ON_SPINUP,
        BRAKE_ON_SPINDOWN,
        FINALIZING,
    }


    public enum ErrorCode {
        KICKR_NOT_PROVIDING_DATA,
        ABORTED,
        CONTINUED_SPEEDUP_DURING_SPINDOWN,
        START_WARMUP_REQUEST_FAILED,
        START_BRAKE_OFF_REQUEST_FAILED,
        START_BRAKE_ON_REQUEST_FAILED,
        SET_BRAKE_STRENGTH_REQUEST_FAILED,
        READ_BRAKE_MODEL_STRENGTH_REQUEST_FAILED,
        START_WARMUP_RSP_TIMEOUT,
        START_BRAKE_OFF_RSP_TIMEOUT,
        START_BRAKE_ON_RSP_TIMEOUT,
        SET_BRAKE_STRENGTH_RSP_TIMEOUT,
        START_WARMUP_RSP_FAILED,
        START_BRAKE_OFF_RSP_FAILED,
        START_BRAKE_ON_RSP_FAILED,
        SET_BRAKE_STRENGTH_RSP_FAILED,
        READ_BRAKE_MODEL_STRENGTH_RSP_FAILED,
        BRAKE_OFF_SPINUP_TIMEOUT,
        BRAKE_ON_SPINUP_TIMEOUT,
        BRAKE_OFF_SPINDOWN_TIMEOUT,
        BRAKE_ON_SPINDOWN_TIMEOUT,
        ;
    }

    /**
     * Interface fields are implicitly public static final. 180 seconds is a three-minute warm-up.
     */
    TimePeriod WARM_UP_DURATION = TimePeriod.fromSeconds(180.0);

    /**
     * 36 km/h is 10 m/s.
     */
    Speed SPINUP_TARGET_SPEED = Speed.fromKph(36d);

    /**
     * This has the same shape as SpinDown.SpinDownResult, but it is a separate type, so the two
     * are not interchangeable.
     */
    public interface SpinDownResult {
        String getFirmwareVersion();
        String getSerialNumber();
        int getResultOffset();
        float getResultTemp();
        float getResultTime();
    }

    public interface Listener {
        void onSpinDownStateChanged(@NonNull  State state);
        void onSpindownFailed(ErrorCode errorCode);
        void onBrakeOffSpindownComplete(SpinDownResult result);
        void onBrakeOnSpindownComplete(SpinDownResult result);
        void onBrakeFactorCalculated(double factor);
    }

    public boolean abortSpindown();

    public boolean isSpindownInProgress();

    /**
     * A single entry point covers both modes, selected by the advancedMode flag.
     */
    public boolean startSpindown(boolean advancedMode);

    public Speed getCurrentBikeSpeed();


    public @NonNull State getSpindownState();

    public TimePeriod getWarmupTimeRemaining();

    public double getLastBrakeFactor();

    public boolean resetBreakStrengthToDefault();


    public SpinDownResult getLastBrakeOffSpinDownResult();

    public SpinDownResult getLastBrakeOnSpinDownResult();

    public void addListener(@NonNull Listener listener);

    public void removeListener(@NonNull Listener listener);
}
