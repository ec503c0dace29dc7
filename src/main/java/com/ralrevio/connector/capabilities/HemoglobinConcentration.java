/*
 * Gives a muscle oxygen sensor's latest total hemoglobin reading, either on request or pushed to
 * registered listeners.
 */
package com.ralrevio.connector.capabilities;

/**
 * Total hemoglobin concentration of a muscle oxygen sensor, in g/dl.
 */
public interface HemoglobinConcentration extends Capability {

    public interface Data extends Capability.Data {
        public OpticalMeasurementState getOpticalMeasurementState();

        /**
         * The reading counts as a measurement only when the state paired with it is VALID.
         */
        public double getTotalHemoglobinConcentration();
    }

    public interface Listener {
        public void onHemoglobinConcentrationData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getHemoglobinConcentrationData();
}
