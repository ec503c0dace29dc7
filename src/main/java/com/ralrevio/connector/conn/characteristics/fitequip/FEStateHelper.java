/*
 * Turns fitness-equipment state packets into stored snapshots and listener callbacks, and derives
 * a stop, start or pause event from changes in the simplified state. processPacket forwards only
 * GCStatePacket instances to process_GCStatePacket. That method, under the ML lock, builds a new
 * FEStateData, stores it as the latest value, queues listener delivery through mCallbackHandler
 * and registers the FEState capability. The ML lock guards both the latest snapshot and the last
 * simplified state, so the chosen event and the stored value agree across threads. A read of the
 * characteristic is issued on every connection, and sendReadFEState can repeat it on demand.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEState;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCStatePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FEStateHelper extends ControlPointHelper implements FEState {
    private static final Logger L = new Logger("FEStateHelper");

    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_STATE;

    /**
     * Holds the mutable state; every read or write of its fields in this class happens while
     * synchronized on this object.
     */
    private final MustLock ML = new MustLock();
    /**
     * Copy-on-write set: listeners can be added or removed from any thread while a posted delivery
     * iterates over a snapshot, and adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private static class MustLock {
        FEStateData data;
        /**
         * Starts as UNKNOWN, so the first STOPPED, ACTIVE or PAUSED packet counts as a transition
         * and produces an event.
         */
        FEStateCodeSimple feStateCodeSimple = FEStateCodeSimple.UNKNOWN;
    }

    public FEStateHelper(Observer observer) {
        super(observer, CHAR_TYPE);
    }

    @Override
    public void processPacket(Packet rxPacket) {
        if (rxPacket.isType(Packet.PacketType.GCStatePacket)) {
            GCStatePacket packet = (GCStatePacket) rxPacket;
            process_GCStatePacket(packet);
        }
    }

    @Override
    protected void clearListeners() {
        listeners.clear();
    }

    @Override
    public boolean sendReadFEState() {
        L.i("sendReadFEState");
        // Reports only whether the read command succeeded, not the state value.
        return executeReadCommand(CHAR_TYPE).success();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public Data getFEStateData() {
        // Returns null until the first state packet has been processed.
        synchronized (ML) {
            return ML.data;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyFEStateData(final Data data) {
        L.v("notifyFEStateData", data);

        // No runnable is posted when nobody is listening.
        if (listeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FEState.Listener listener : listeners) {
                    listener.onFEStateData(data);
                }
            }
        });
    }

    private void process_GCStatePacket(GCStatePacket p) {
        synchronized (ML) {
            long timeMs = p.getTimeMs();
            FEStateCode feState = p.getFEState();

            final FEStateEvent feStateEvent;
            FEStateCodeSimple feStateCodeSimple = feState.getFEStateCodeSimple();
            // An event is chosen only when the simplified state differs from the last one seen.
            // For example, UNKNOWN then ACTIVE gives START, a second ACTIVE gives null, and a
            // following PAUSED gives PAUSE; any simplified value other than the three cases gives
            // no event.
            if (ML.feStateCodeSimple != feStateCodeSimple) {
                switch (feStateCodeSimple) {
                    case STOPPED:
                        feStateEvent = FEStateEvent.STOP;
                        break;
                    case ACTIVE:
                        feStateEvent = FEStateEvent.START;
                        break;
                    case PAUSED:
                        feStateEvent = FEStateEvent.PAUSE;
                        break;
                    default:
                        feStateEvent = null;
                        break;
                }
            } else {
                feStateEvent = null;
            }
            // Remember the simple state so events fire only on transitions
            ML.feStateCodeSimple = feStateCodeSimple;

            // Each packet produces a new object with final fields, so a listener holding an
            // earlier snapshot does not see it change.
            ML.data = new FEStateData(timeMs, feState, feStateEvent);
            notifyFEStateData(ML.data);

            // Registered again on every packet, after delivery has been queued.
            registerCapability(Capability.CapabilityType.FEState);
        }
    }

    @Override
    protected void onDeviceConnected() {
        // Requests the current state each time the device connects; the success flag is not used.
        sendReadFEState();
    }

    private static class FEStateData extends CapabilityData implements FEState.Data {

        private final FEStateCode feStateCode;

        private final FEStateEvent feStateEvent;

        public FEStateData(long timeMs, FEStateCode feStateCode, FEStateEvent feStateEvent) {
            super(timeMs);
            this.feStateEvent = feStateEvent;
            // A null code is stored as UNKNOWN so getFEStateCode does not return null, while the
            // event stays null whenever no transition happened.
            this.feStateCode = feStateCode == null ? FEStateCode.UNKNOWN : feStateCode;
        }

        @Override
        public FEStateCode getFEStateCode() {
            return feStateCode;
        }

        @Override
        public FEStateEvent getFEStateEvent() {
            return feStateEvent;
        }

        @Override
        public String toString() {
            return "FEStateCodeData [" + feStateCode + " " + feStateEvent + "]";
        }
    }
}
