package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Pressure;
import com.ralrevio.common.datatypes.Temperature;

/**
 * Ambient temperature and pressure. Either value is null when the sensor did not send it.
 */
public interface Environment extends Capability {

    public interface Data extends Capability.Data {
        public Pressure getPressure();

        public Temperature getTemperature();
    }

    public interface Listener {
        public void onEnvironmentData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getEnvironmentData();
}
