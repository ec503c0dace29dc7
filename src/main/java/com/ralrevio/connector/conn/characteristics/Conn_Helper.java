/*
 * Tracks connection state, how long the current state has lasted, total time spent connected, and
 * the last RSSI reading. The base class connection hooks call setState, which adds the elapsed
 * connected time to the total before switching state and then posts the change to listeners. RSSI
 * requests are forwarded to the observer, and readings come back through onRssi. The Connection
 * capability is only registered when the owner calls registerCapability().
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Connection;
import com.ralrevio.connector.packets.Packet;

import java.util.concurrent.CopyOnWriteArraySet;

public class Conn_Helper extends CharacteristicHelper implements Connection {

    private static final Logger L = new Logger("Conn_Helper");

    public interface Observer extends CharacteristicHelper.Observer {
        boolean sendGetRssi();
    }

    private static class MustLock {
        long accumConnectedTimeMs = 0;
        /**
         * A new helper starts as CONNECTING, with its state timer starting at construction.
         */
        Connection.State state = Connection.State.CONNECTING;
        long timeMs = TimePeriod.upTimeMs();
        int rssi = 0;
    }

    private final MustLock ML = new MustLock();

    private final CopyOnWriteArraySet<Connection.Listener> mListeners = new CopyOnWriteArraySet<Connection.Listener>();

    public Conn_Helper(Observer observer) {
        super(observer);
    }

    // //////////////////////////////////////////////////////////////
    // Capability
    // //////////////////////////////////////////////////////////////

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public long getAccumConnectedTimeMs() {
        synchronized (ML) {
            // The current connected period is added live. For example, 60000 ms stored plus
            // CONNECTED for the last 5000 ms gives 65000 ms.
            long accum = ML.accumConnectedTimeMs;
            if (ML.state == Connection.State.CONNECTED) {
                accum += TimePeriod.upTimeElapsedMs(ML.timeMs);
            }
            return accum;
        }
    }

    @Override
    public State getConnectionState() {
        synchronized (ML) {
            return ML.state;
        }
    }

    @Override
    public boolean isConnected() {
        synchronized (ML) {
            return ML.state == State.CONNECTED;
        }
    }

    public void onRssi(final int rssi) {
        L.i("onRssi", rssi);
        // Listeners run synchronously on the calling thread while ML is held, not through the
        // callback handler.
        synchronized (ML) {
            ML.rssi = rssi;

            // Notify
            for (Listener listener : mListeners) {
                listener.onRssi(rssi);
            }
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // No packet processing
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendGetRssi() {
        // The cast holds because the constructor only accepts a Conn_Helper.Observer.
        Observer observer = (Observer) getObserver();
        return observer.sendGetRssi();
    }

    // //////////////////////////////////////////////////////////////
    // CharacteristicHelper
    // //////////////////////////////////////////////////////////////

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        setState(Connection.State.CONNECTED);
    }

    @Override
    public void onDeviceConnecting() {
        super.onDeviceConnecting();
        setState(Connection.State.CONNECTING);
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        setState(Connection.State.DISCONNECTED);
    }

    @Override
    public void onDeviceDisconnecting() {
        super.onDeviceDisconnecting();
        setState(Connection.State.DISCONNECTING);
    }

    // //////////////////////////////////////////////////////////////
    // Notify Listeners
    // //////////////////////////////////////////////////////////////

    private void notifyStateChanged(Connection.State newState, Connection.State oldState) {
        L.i("notifyStateChanged", newState, oldState);
        if (mListeners.isEmpty())
            return;

        // Listeners are copied before posting because clearListeners runs right after the
        // disconnect hooks; the snapshot still delivers the DISCONNECTING or DISCONNECTED change
        // to them.
        final Listener[] listeners = mListeners.toArray(new Listener[0]);
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // executed on main thread
                for (Listener listener : listeners) {
                    listener.onStateChanged(newState, oldState);
                }
            }
        });
    }

    private void setState(Connection.State newState) {
        synchronized (ML) {
            Connection.State oldState = ML.state;
            // Repeating the current state neither resets the state timer nor notifies anyone.
            if (newState == oldState) {
                return;
            }
            // The total is computed before the state changes, so a CONNECTED period that is ending
            // is counted. For example, leaving CONNECTED after 30 s adds 30000 ms, and the new
            // period starts at the updated timeMs.
            ML.accumConnectedTimeMs = getAccumConnectedTimeMs();
            ML.state = newState;
            ML.timeMs = TimePeriod.upTimeMs();
            notifyStateChanged(newState, oldState);
        }
    }

    // //////////////////////////////////////////////////////////////
    // State
    // //////////////////////////////////////////////////////////////

    @Override
    public TimePeriod getConnectionStateTime() {
        synchronized (ML) {
            // Returns the duration spent in the current state, whereas getConnectionStateTimeMs
            // returns the uptime timestamp at which that state began.
            return TimePeriod.upTimeElapsed(ML.timeMs);
        }
    }

    @Override
    public long getConnectionStateTimeMs() {
        synchronized (ML) {
            return ML.timeMs;
        }
    }

    @Override
    public int getRssi() {
        synchronized (ML) {
            return ML.rssi;
        }
    }

    public void registerCapability() {
        registerCapability(Capability.CapabilityType.Connection);
    }

}
