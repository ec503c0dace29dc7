/*
 * Turns firmware debug output on and off and relays the debug records it produces. The two send
 * methods write a request byte to the firmware control-point characteristic and queue a change to
 * notifications on the debug characteristic. Incoming debug packets reach processPacket, which
 * keeps the latest record under the ML lock and posts it to listeners on mCallbackHandler. The
 * capability is registered when the device connects.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.FirmwareDebug;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fd.FD_Packet;
import com.ralrevio.connector.packets.firmware.response.FCPR_DisableDebugPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_EnableDebugPacket;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link FirmwareDebug} within Connector.
 */
public class FD_Helper extends ControlPointHelper implements FirmwareDebug {

    private static final Logger L = new Logger("FD_Helper");

    /**
     * Holds one debug record: the timestamp goes to CapabilityData, and getData returns the same
     * array that was passed to the constructor.
     */
    private static class FirmwareDebugData extends CapabilityData implements Data {

        private final byte[] data;

        public FirmwareDebugData(long timeMs, byte[] data) {
            super(timeMs);
            this.data = data;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String toString() {
            return "FirmwareDebugData [data=" + Arrays.toString(data) + "]";
        }
    }

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * Holds the latest record; every read and write of its field in this class happens inside
     * synchronized (ML).
     */
    private static class MustLock {
        Data data;
    }

    private final MustLock ML = new MustLock();

    /**
     * Both characteristic types come from the caller: the control point receives enable and
     * disable requests, and the debug characteristic carries the data notifications.
     */
    private final BTLECharacteristic.Type mFirmwareCpCh;
    private final BTLECharacteristic.Type mFirmwareDebugCh;

    public FD_Helper(Observer observer, BTLECharacteristic.Type firmwareCpCh, BTLECharacteristic.Type firmwareDebugCh) {
        super(observer, null);
        mFirmwareCpCh = firmwareCpCh;
        mFirmwareDebugCh = firmwareDebugCh;
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean sendDisableDebug() {
        L.i("sendDisableDebug");
        byte request = FCPR_DisableDebugPacket.encodeRequest();
        // The result is taken only from the write's success; notifications are turned off below
        // whatever that result is.
        boolean result = executeWriteCommand(mFirmwareCpCh, request, Packet.PacketType.FCPR_DisableDebugPacket).success();

        queueSetNotif(mFirmwareDebugCh, false); // Turn off Firmware Debug notifications
        
        return result;
    }

    @Override
    public boolean sendEnableDebug() {
        L.i("sendEnableDebug");
        byte request = FCPR_EnableDebugPacket.encodeRequest();
        boolean result = executeWriteCommand(mFirmwareCpCh, request, Packet.PacketType.FCPR_EnableDebugPacket).success();

        // Notifications are switched on only after the enable request succeeded, so a failed
        // enable leaves the debug characteristic as it was.
        if (result) {
            queueSetNotif(mFirmwareDebugCh, true); // Turn on Firmware Debug notifications
        }
        
        return result;
    }

    @Override
    public Data getFirmwareDebugData() {
        synchronized (ML) {
            return ML.data;
        }
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.FirmwareDebug);
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.PacketType.FD_Packet)) {
            FD_Packet fdPacket = (FD_Packet) packet;

            synchronized (ML) {
                ML.data = new FirmwareDebugData(fdPacket.getTimeMs(), fdPacket.getData());
                // This is called while ML is held, but delivery is posted to mCallbackHandler, so
                // listeners run later on that handler and not under the lock.
                notifyFirmwareDebugData(ML.data);
            }
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void notifyFirmwareDebugData(final Data data) {
        // The empty check happens at post time, but the set is iterated only when the Runnable
        // runs, so a listener added in between is also called and one removed in between is
        // skipped.
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onFirmwareDebugData(data);
                }
            }
        });
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }
}
