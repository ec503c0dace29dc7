package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Connection state of a sensor, the time spent connected and its signal strength.
 */
public interface Connection extends Capability {

    public enum State {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED;
    }

    public interface Listener {
        public void onRssi(int rssi);

        public void onStateChanged(State newState, State oldState);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public long getAccumConnectedTimeMs();

    public State getConnectionState();

    /**
     * Time elapsed since the current state began.
     */
    public TimePeriod getConnectionStateTime();

    /**
     * Uptime at which the current state began.
     */
    public long getConnectionStateTimeMs();

    public int getRssi();

    public boolean isConnected();

    /**
     * The reading arrives later through Listener.onRssi.
     */
    public boolean sendGetRssi();
}
