/*
 * Declares a bike capability giving pedal smoothness percentages, either per pedal or as one
 * combined figure, and isCombinedSystem tells which fields carry data. Samples go to listeners or
 * are fetched with getBikePedalSmoothnessData.
 */
package com.ralrevio.connector.capabilities;

public interface BikePedalSmoothness extends Capability {

    public interface Data extends Capability.Data {
        public float getPedalSmoothnessCombinedPercent();

        public float getPedalSmoothnessLeftPercent();

        public float getPedalSmoothnessRightPercent();

        /**
         * True when only the combined value is reported; the unused fields read -1.
         */
        public boolean isCombinedSystem();
    }

    public interface Listener {
        public void onBikePedalSmoothnessData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBikePedalSmoothnessData();

    public void removeListener(Listener listener);
}
