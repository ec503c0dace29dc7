/*
 * Gives the sensor's latest temperature reading, either on request through getTemperatureData or
 * pushed to registered listeners, with each reading carrying a time.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Temperature;

/**
 * Ambient temperature of the sensor.
 */
public interface TemperatureCapability extends Capability {

    public interface Data extends Capability.Data {
        public Temperature getTemperature();

        public long getTimeNs();
    }

    public interface Listener {
        public void onTemperatureData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getTemperatureData();
}
