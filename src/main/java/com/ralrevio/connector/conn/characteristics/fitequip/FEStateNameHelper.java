/*
 * Keeps the latest fitness-equipment state name and pushes it to listeners. Only GCStateNamePacket
 * instances reach process_GCStateNamePacket. Under the ML lock, it stores a new FEStateNameData,
 * queues delivery to the listeners through mCallbackHandler and registers the FEStateName
 * capability. Every packet is stored and forwarded as is, even when the name has not changed.
 * Nothing in this class issues a read on its own; a read happens only when sendReadFEStateName is
 * called.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEStateName;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCStateNamePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FEStateNameHelper extends ControlPointHelper implements FEStateName {
    private static final Logger L = new Logger("FEStateNameHelper");

    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_STATE_NAME;

    private final MustLock ML = new MustLock();
    /**
     * Copy-on-write set, so a posted delivery iterates a snapshot while listeners are added or
     * removed from other threads, and duplicates collapse to one entry.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    private static class MustLock {
        Data dataFEStateName;
    }

    public FEStateNameHelper(Observer observer) {
        super(observer, CHAR_TYPE);
    }

    @Override
    public void processPacket(Packet rxPacket) {
        if (rxPacket.isType(Packet.PacketType.GCStateNamePacket)) {
            GCStateNamePacket packet = (GCStateNamePacket) rxPacket;
            process_GCStateNamePacket(packet);
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    public boolean sendReadFEStateName() {
        L.i("sendReadFEStateName");
        // Returns whether the read command succeeded, not the name itself.
        return executeReadCommand(CHAR_TYPE).success();
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getFEStateNameData() {
        // Null until the first name packet has been processed.
        synchronized (ML) {
            return ML.dataFEStateName;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void notifyFEStateNameData(final Data data) {
        L.v("notifyFEStateNameData", data);

        // No runnable is posted when there are no listeners.
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FEStateName.Listener listener : mListeners) {
                    listener.onFEStateNameData(data);
                }
            }
        });
    }

    private void process_GCStateNamePacket(GCStateNamePacket p) {
        synchronized (ML) {
            long timeMs = p.getTimeMs();

            // Every packet replaces the stored value and triggers a notification, including when
            // the name repeats.
            ML.dataFEStateName = new FEStateNameData(timeMs, p.getFEStateName());
            notifyFEStateNameData(ML.dataFEStateName);

            registerCapability(Capability.CapabilityType.FEStateName);
        }
    }

    private static class FEStateNameData extends CapabilityData implements FEStateName.Data {

        private final String feStateName;

        public FEStateNameData(long timeMs, String feStateName) {
            super(timeMs);
            // Null becomes an empty string, so callers of getFEStateName need no null check.
            this.feStateName = feStateName == null ? "" : feStateName;
        }

        @Override
        public String getFEStateName() {
            return feStateName;
        }

        @Override
        public String toString() {
            return "FEStateNameData [" + feStateName + "]";
        }
    }
}
