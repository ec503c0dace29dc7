/*
 * Declares an interactive check flow for the UI thread. begin starts the flow, cancel stops it,
 * and getState reports its current KickrSerialCheckState. Listener callbacks ask the caller for
 * input, and the caller answers with the paired methods: setInputSerial, setInputBrakeStrength, or
 * rejectAdvSpindown to decline the spindown. The flow ends with onComplete or with onFailed and a
 * KickrSerialCheckErrorCode.
 */
package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface KickrSerialCheck {

    @UiThread
    enum KickrSerialCheckState {
        READY,
        PROCESSING,
        AWAITING_SERIAL_INPUT,
        AWAITING_BRAKE_STRENGTH_INPUT,
        ADV_SPINDOWN,
        REBOOTING,
    }

    @UiThread
    enum KickrSerialCheckErrorCode {
        ABORTED,
        TIMEOUT,
        BLUETOOTH_ERROR,
        PARSE_ERROR,
        INVALID_SERIAL_INPUT,
        ERROR_SETTING_SERIAL,
        SPINDOWN_UNSUCCESSFUL,
        ERROR_SETTING_BRAKE_STRENGTH,
        SPINDOWN_UNAVAILABLE,
        ERROR_REBOOTING_DEVICE,
    }

    @UiThread
    interface Listener {

        void onRequireInputSerial();

        void onRequireAdvSpindown();

        void onRequireInputBrakeStrength();

        void onComplete();

        void onFailed(KickrSerialCheckErrorCode errorCode);
    }

    @UiThread
    void addListener(@NonNull Listener listener);

    @UiThread
    void removeListener(@NonNull Listener listener);

    @UiThread
    void begin();

    @UiThread
    void cancel();

    @UiThread
    @NonNull KickrSerialCheckState getState();

    @UiThread
    void setInputSerial(@NonNull String serial);

    @UiThread
    void rejectAdvSpindown();

    @UiThread
    void setInputBrakeStrength(double brakeStrength);

}
