/*
 * Exposes tyre pressure samples through a Listener and a getter that may return null. Only its
 * Data extends Capability.Data; the interface itself does not extend Capability.
 */
package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>Tyre pressure type capabilities
 */
public interface TyrePressure {

    public interface Data extends Capability.Data {

        public double getPressure();

    }

    public interface Listener {
        void onTyrePressureData(@NonNull TyrePressure.Data data);
    }

    void addListener(@NonNull TyrePressure.Listener listener);

    void removeListener(@NonNull TyrePressure.Listener listener);

    @Nullable Data getTyrePressureData();

}
