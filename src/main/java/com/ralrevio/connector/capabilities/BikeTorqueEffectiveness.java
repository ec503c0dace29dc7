/*
 * Declares a bike capability giving torque effectiveness as a percentage for the left and right
 * pedals. Readings go to listeners or are fetched on request.
 */
package com.ralrevio.connector.capabilities;

public interface BikeTorqueEffectiveness extends Capability {

    public interface Data extends Capability.Data {
        public float getTorqueEffectivenessLeftPercent();

        public float getTorqueEffectivenessRightPercent();
    }

    public interface Listener {
        public void onBikeTorqueEffectivenessData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBikeTorqueEffectivenessData();

    public void removeListener(Listener listener);
}
