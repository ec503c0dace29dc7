/*
 * Declares a capability whose battery-percentage samples go to registered listeners and can also
 * be fetched with getBatteryPercentData.
 */
package com.ralrevio.connector.capabilities;

/**
 * Battery charge as a percentage, for sensors reporting one.
 */
public interface BatteryPercent extends Capability {

    public interface Data extends Capability.Data {
        public int getBatteryPercent();
    }

    public interface Listener {
        public void onBatteryPercentData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBatteryPercentData();

    public void removeListener(Listener listener);
}
