package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;

import com.ralrevio.common.datatypes.Speed;

/**
 * Declares a basic spindown run. sendStartSpinDown starts it and abortSpindown stops it.
 * isSpindownInProgress and the speed getters report on a run while it happens. Listeners are told
 * when a run starts, completes with a SpinDownResult, fails with an ErrorCode, or changes state.
 * getLastSpinDownResult returns the stored result.
 */
public interface SpinDown {

    public enum ErrorCode {
        CONTINUED_SPEEDUP_DURING_SPINDOWN,
        BLUETOOTH_CONNECTIVITY_ERROR,
        CONNECTION_ERROR,
        WAIT_TARGET_SPEED_TIMEOUT,
        SPIN_UP_TIMEOUT,
        SPIN_DOWN_TIMEOUT,
        ;
    }

    /**
     * Holds the firmware version, serial number, offset, temperature and time for one run.
     */
    public interface SpinDownResult {
        String getFirmwareVersion();

        String getSerialNumber();

        int getResultOffset();

        float getResultTemp();

        float getResultTime();
    }

    public interface Listener {

        void onSpindownStarted();

        void onSpindownComplete(SpinDownResult result);

        void onSpindownFailed(ErrorCode errorCode);

        void onSpindownStateChanged();
    }

    public boolean sendStartSpinDown();

    public boolean abortSpindown();

    public boolean isSpindownInProgress();

    public Speed getSpindownSpeed();

    public Speed getSpindownTargetSpeed();

    public SpinDownResult getLastSpinDownResult();

    public void addListener(@NonNull Listener listener);

    public void removeListener(@NonNull Listener listener);
}
