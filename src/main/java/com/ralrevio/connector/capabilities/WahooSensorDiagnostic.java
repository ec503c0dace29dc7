package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;

import java.util.List;

public interface WahooSensorDiagnostic {

    /**
     * The only callback is onClmMessage with raw bytes; send results come back solely as the
     * boolean return.
     */
    public static interface Listener {

        public void onClmMessage(@NonNull byte[] message);

    }

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    /**
     * Enable all CLM types.
     */
    boolean sendEnableAllClmTypes();

    /**
     * Enable CLM types provided.
     */
    boolean sendEnableClmTypes(@NonNull List<Integer> clmTypes);

    /**
     * Disable all CLM types.
     */
    boolean sendDisableAllClmTypes();

    /**
     * Disable CLM types provided.
     */
    boolean sendDisableClmTypes(@NonNull List<Integer> clmTypes);

    /**
     * Set enabled CLM types.
     */
    boolean sendSetEnabledClmTypes(@NonNull List<Integer> clmTypes);
}
