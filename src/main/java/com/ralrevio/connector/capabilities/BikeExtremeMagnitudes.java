/*
 * Declares a bike capability giving the minimum and maximum extreme magnitudes of angle, force and
 * torque, each pair in its own datatype. Readings go to registered listeners or are fetched with
 * getBikeExtremeMagnitudesData.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Force;
import com.ralrevio.common.datatypes.Torque;

public interface BikeExtremeMagnitudes extends Capability {

    public interface Data extends Capability.Data {
        public Angle getExtremeAngleMagnitudeMax();

        public Angle getExtremeAngleMagnitudeMin();

        public Force getExtremeForceMagnitudeMax();

        public Force getExtremeForceMagnitudeMin();

        public Torque getExtremeTorqueMagnitudeMax();

        public Torque getExtremeTorqueMagnitudeMin();
    }

    public interface Listener {
        public void onBikeExtremeMagnitudesData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBikeExtremeMagnitudesData();

    public void removeListener(Listener listener);
}
