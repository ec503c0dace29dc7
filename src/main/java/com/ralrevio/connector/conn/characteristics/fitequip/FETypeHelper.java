/*
 * Tracks the latest fitness-equipment type report and notifies listeners of it. processPacket
 * passes only GCTypePacket instances to process_GCTypePacket. While holding the ML lock, that
 * method wraps the packet time and model code in a new FETypeData, stores it as the latest value,
 * queues listener delivery through mCallbackHandler and registers the FEType capability.
 * getFETypeData reads the same field under the same lock. A read is sent only when sendFEType is
 * requested through sendReadFEType.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEType;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCTypePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class FETypeHelper extends ControlPointHelper implements FEType {
    private static final Logger L = new Logger("FETypeHelper");

    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_TYPE;

    private final MustLock ML = new MustLock();
    /**
     * Copy-on-write set, so a posted delivery walks a snapshot while listeners change
     * concurrently.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    private static class MustLock {
        Data dataFEType;
    }

    public FETypeHelper(Observer observer) {
        super(observer, CHAR_TYPE);
    }

    @Override
    public void processPacket(Packet rxPacket) {
        if (rxPacket.isType(Packet.PacketType.GCTypePacket)) {
            GCTypePacket packet = (GCTypePacket) rxPacket;
            process_GCTypePacket(packet);
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    public boolean sendReadFEType() {
        L.i("sendReadFEType");
        // Returns whether the read command succeeded, not the type.
        return executeReadCommand(CHAR_TYPE).success();
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getFETypeData() {
        // Null until the first type packet has been processed.
        synchronized (ML) {
            return ML.dataFEType;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void notifyFETypeData(final Data data) {
        L.v("notifyFETypeData", data);

        // Skips posting when nobody is listening.
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FEType.Listener listener : mListeners) {
                    listener.onFETypeData(data);
                }
            }
        });
    }

    private void process_GCTypePacket(GCTypePacket p) {
        synchronized (ML) {
            long timeMs = p.getTimeMs();
            // Replaced on every packet; there is no comparison with the previous type.
            ML.dataFEType = new FETypeData(timeMs, p.getFEType());
            notifyFETypeData(ML.dataFEType);
            registerCapability(Capability.CapabilityType.FEType);
        }
    }

    private static class FETypeData extends CapabilityData implements FEType.Data {

        private final FETypeModelCode feModelCode;

        public FETypeData(long timeMs, FETypeModelCode feModelCode) {
            super(timeMs);
            // Stored as given with no default, so getFEModelCode returns null if the packet
            // supplied none.
            this.feModelCode = feModelCode;
        }

        @Override
        public FETypeModelCode getFEModelCode() {
            return feModelCode;
        }

        @Override
        public String toString() {
            return "FETypeData [feModelCode=" + feModelCode + "]";
        }
    }
}
