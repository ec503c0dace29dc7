package com.ralrevio.connector.capabilities;

public interface BikePedalPowerBalance extends Capability {

    public interface Data extends BikePower.Data {
        /**
         * Share of the power, in percent, on the side the packet names.
         */
        public float getPedalPowerBalancePercent();
    }

    public interface Listener {
        public void onBikePedalPowerBalanceData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBikePedalPowerBalanceData();

    public void removeListener(Listener listener);
}
