package com.ralrevio.connector.capabilities;

/**
 * Share of hemoglobin saturated with oxygen (SmO2) of a muscle oxygen sensor, in percent.
 */
public interface SaturatedHemoglobin extends Capability {

    public interface Data extends Capability.Data {
        public OpticalMeasurementState getOpticalMeasurementState();

        public double getSaturatedHemoglobinPercent();
    }

    public interface Listener {
        public void onSaturatedHemoglobinData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getSaturatedHemoglobinData();
}
