/*
 * Gives real-time fitness equipment data to listeners. processPacket passes on only
 * GCMeasurementPacket. Parts of a multi-part measurement are merged into ML until the end part
 * arrives. At that point the merged data is posted to listeners through mCallbackHandler and the
 * FEMeasurement capability is registered. getFEMeasurementData returns whatever is stored, which
 * in the middle of a sequence is a partial merge.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Measurement - access to real time FE data.
 */
public class FEMeasurementHelper extends CharacteristicHelper implements FEMeasurement {

    private static final Logger L = new Logger("FEMeasurementHelper");

    private static final class MustLock {

        GCMeasurementPacket dataFitnessEquip;

    }

    /**
     * Guards the measurement being assembled; it is accessed only under synchronized (ML).
     */
    private final MustLock ML = new MustLock();

    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();

    public FEMeasurementHelper(Observer helperObserver) {
        super(helperObserver);
    }

    @Override
    public void processPacket(Packet packet) {

        if (packet.isType(Packet.PacketType.GCMeasurementPacket)) {
            process_GCMeasurementPacket((GCMeasurementPacket) packet);
        }
    }

    @Override
    protected void clearListeners() {
        listeners.clear();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public FEMeasurement.Data getFEMeasurementData() {
        synchronized (ML) {
            return ML.dataFitnessEquip;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyFEMeasurementData(final FEMeasurement.Data data) {
        L.v("notifyFEMeasurementData", data);

        // Skips the post entirely when there are no listeners.
        if (listeners.isEmpty()) {
            return;
        }

        // Listeners run later on the handler's thread, after the ML lock has been released.
        mCallbackHandler.post(new Runnable() {

            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onFEMeasurementData(data);
                }
            }
        });
    }

    private void process_GCMeasurementPacket(GCMeasurementPacket pkt) {
        synchronized (ML) {
            // Multi-part packets are merged until the end part arrives
            if (pkt.isPacketStart()) {
                ML.dataFitnessEquip = pkt;
            } else {
                // A continuation merges the data gathered so far with the new part; for example,
                // start, middle and end parts need two merges, and the result is delivered after
                // the end part.
                ML.dataFitnessEquip = new GCMeasurementPacket(ML.dataFitnessEquip, pkt);
            }
            if (pkt.isPacketEnd()) {

                notifyFEMeasurementData(ML.dataFitnessEquip);
                // Registered again after every completed measurement, not only the first.
                registerCapability(Capability.CapabilityType.FEMeasurement);

            }
        }
    }

}
