/*
 * Declares a bike capability giving the crank angles of the top and bottom dead spots. Readings go
 * to listeners or are fetched with getBikeDeadSpotAnglesData.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Angle;

public interface BikeDeadSpotAngles extends Capability {

    public interface Data extends Capability.Data {
        public Angle getBottomDeadSpotAngle();

        public Angle getTopDeadSpotAngle();
    }

    public interface Listener {
        public void onBikeDeadSpotAnglesData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBikeDeadSpotAnglesData();

    public void removeListener(Listener listener);
}
