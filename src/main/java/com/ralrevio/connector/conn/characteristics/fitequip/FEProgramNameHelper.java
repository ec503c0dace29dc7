/*
 * Reads the equipment's program name. sendReadFEProgramName issues a read of the
 * GYMCONN_FE_PROGRAM_NAME characteristic. Each GCProgramNamePacket that arrives is wrapped with
 * its time into FEProgramNameData and stored under ML. The stored data is then posted to listeners
 * through mCallbackHandler, and the FEProgramName capability is registered. getFEProgramNameData
 * returns the latest name, or null before the first packet.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.fitequip.FEProgramName;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCProgramNamePacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * FEProgramName.
 * 
 */
public class FEProgramNameHelper extends ControlPointHelper implements FEProgramName {

    private static final Logger L = new Logger("FEProgramNameHelper");

    /**
     * Serves both as the control point type given to the superclass and as the characteristic that
     * is read.
     */
    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.GYMCONN_FE_PROGRAM_NAME;

    private static class FEProgramNameData extends CapabilityData implements FEProgramName.Data {

        private final String feProgramName;

        public FEProgramNameData(long timeMs, String feProgramName) {
            super(timeMs);
            // A null name is stored as an empty string, so getFEProgramName never returns null.
            this.feProgramName = feProgramName == null ? "" : feProgramName;
        }

        public String getFEProgramName() {
            return feProgramName;
        }

        @Override
        public String toString() {
            return "FEProgramNameData [" + feProgramName + "]";
        }

    }

    private static final class MustLock {

        FEProgramName.Data dataFEProgramName;

    }

    /**
     * Holds the latest program name data; it is read and written only under synchronized (ML).
     */
    private final MustLock ML = new MustLock();

    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();

    public FEProgramNameHelper(Observer helperObserver) {
        super(helperObserver, CHAR_TYPE);
    }

    @Override
    public void processPacket(Packet packet) {

        if (packet.isType(Packet.PacketType.GCProgramNamePacket)) {
            process_GCProgramNamePacket((GCProgramNamePacket) packet);
        }
    }

    @Override
    protected void clearListeners() {
        listeners.clear();
    }

    @Override
    public boolean sendReadFEProgramName() {
        L.i("sendReadFEProgramName");
        // Only reports whether the read was issued; the name arrives later as a
        // GCProgramNamePacket.
        return executeReadCommand(CHAR_TYPE).success();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public Data getFEProgramNameData() {
        synchronized (ML) {
            return ML.dataFEProgramName;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyFEProgramNameData(final FEProgramName.Data data) {
        L.v("notifyFEProgramNameData", data);

        // With no listeners, nothing is posted.
        if (listeners.isEmpty()) {
            return;
        }

        // Callbacks run on the handler's thread, outside the ML lock.
        mCallbackHandler.post(new Runnable() {

            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onFEProgramNameData(data);
                }
            }
        });
    }

    private void process_GCProgramNamePacket(GCProgramNamePacket pkt) {
        synchronized (ML) {
            // Each packet replaces the stored data; no comparison is made with the earlier name.
            ML.dataFEProgramName = new FEProgramNameData(pkt.getTimeMs(), pkt.getFEProgramName());

            notifyFEProgramNameData(ML.dataFEProgramName);
            // Registered again for every program name packet received.
            registerCapability(Capability.CapabilityType.FEProgramName);
        }
    }

}
