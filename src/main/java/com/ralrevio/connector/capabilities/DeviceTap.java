/*
 * Declares a capability counting device taps separately for each TapType. Listeners get each new
 * count and a notice when a type's count is reset, and getDeviceTapData reads one type's count.
 */
package com.ralrevio.connector.capabilities;

/**
 * Counts taps on the device, per kind of tap.
 */
public interface DeviceTap extends Capability {

    public enum TapType {
        DOUBLE;
    }

    public interface Data extends Capability.Data {
        public long getAccumulatedTaps();

        public TapType getTapType();
    }

    public interface Listener {
        public void onDeviceTapData(Data data);

        public void onDeviceTapDataReset(TapType tapType);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getDeviceTapData(TapType tapType);

    public void resetDeviceTapData(TapType tapType);
}
