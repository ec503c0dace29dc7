package com.ralrevio.connector.util;

/**
 * A setting sent to a device: the value asked for stays pending until the device confirms it.
 * Callers lock around it.
 */
public class PendingValue<T> {

    private T pending;

    private T confirmed;

    private boolean isConfirmed;

    public void pending(T value) {
        pending = value;
    }

    /**
     * The device accepted the pending value. Without one, nothing changes.
     */
    public void confirm() {
        if (pending != null) {
            confirm(pending);
        }
    }

    /**
     * The device reported this value, which replaces any pending one.
     */
    public void confirm(T value) {
        confirmed = value;
        isConfirmed = true;
        pending = null;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public T getConfirmed() {
        return confirmed;
    }
}
