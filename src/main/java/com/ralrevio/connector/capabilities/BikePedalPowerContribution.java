/*
 * Declares a bike capability that splits power between the left and right pedals, giving each side
 * both as an absolute Power and as a percentage. Readings go to listeners or are fetched on
 * request.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Power;

public interface BikePedalPowerContribution extends Capability {

    public interface Data extends Capability.Data {
        public Power getLeftPedalPowerContribution();

        public float getLeftPedalPowerContributionPercent();

        public Power getRightPedalPowerContribution();

        public float getRightPedalPowerContributionPercent();
    }

    public interface Listener {
        public void onBikePedalPowerContributionData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBikePedalPowerContributionData();

    public void removeListener(Listener listener);
}
