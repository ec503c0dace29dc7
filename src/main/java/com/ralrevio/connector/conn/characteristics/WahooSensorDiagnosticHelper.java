/*
 * Handles the sensor-diagnostic control point: it sends commands that enable or disable CLM
 * message types and delivers incoming CLM messages to registered listeners. Outgoing commands are
 * encoded by the WSDR packet classes and written through executeWriteCommand, and each send method
 * returns true only if every write it made succeeded. Incoming packets reach processPacket: a
 * single-packet message is delivered at once, while a blob packet goes to mClmMessageReceiver,
 * which hands the data of each finished blob to the same notify path. Listener callbacks run as
 * tasks posted to mCallbackHandler, not on the thread that processed the packet.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.WahooSensorDiagnostic;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResult;
import com.ralrevio.connector.packets.wsd.WSDR_DisableClmTypesPacket;
import com.ralrevio.connector.packets.wsd.WSDR_EnableClmTypesPacket;
import com.ralrevio.connector.packets.wsd.WSD_ClmMessageBlobPacket;
import com.ralrevio.connector.packets.wsd.WSD_ClmMessageSinglePacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class WahooSensorDiagnosticHelper extends ControlPointHelper implements WahooSensorDiagnostic {

    private static final String TAG = "WahooSensorDiagnosticHelper";

    /**
     * Copy-on-write, so the posted callback loop iterates over a snapshot while listeners are
     * added or removed from other threads.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    public WahooSensorDiagnosticHelper(Observer observer) {
        super(observer, BTLECharacteristic.Type.WAHOO_SENSOR_DIAGNOSTIC);
    }

    @Override // WahooSensorDiagnostic
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            case Packet.PacketType.WSD_ClmMessageSinglePacket: // single CLM message
                notifyClmMessage(((WSD_ClmMessageSinglePacket) packet).getClmMessage());
                break;
            case Packet.PacketType.WSD_ClmMessageBlobPacket: // CLM message split over a blob
                // The receiver collects blob fragments; no listener is notified until it completes
                // a blob and calls onBlob.
                mClmMessageReceiver.addPacket((WSD_ClmMessageBlobPacket) packet);
                break;
            default:
                break;
        }
    }

    @Override // WahooSensorDiagnostic
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override // WahooSensorDiagnostic
    public boolean sendDisableAllClmTypes() {
        Log.v(TAG, "sendDisableAllClmTypes");
        byte[] cmdw = WSDR_DisableClmTypesPacket.encodeDisableAllClmTypes();
        return executeWriteCommand(cmdw, Packet.PacketType.WSDR_DisableClmTypesPacket).success();
    }

    @Override // WahooSensorDiagnostic
    public boolean sendDisableClmTypes(List<Integer> clmTypes) {
        Log.v(TAG, "sendDisableClmTypes", clmTypes);
        List<byte[]> cmdws = WSDR_DisableClmTypesPacket.encodeDisableClmTypes(clmTypes);
        // Starts true, so an encoder result with no packets reports success; the non-short-circuit
        // &= keeps sending the remaining packets after one write fails, and each write also gets
        // its loop index.
        boolean result = true;
        for (int i = 0; i < cmdws.size(); i++) {
            byte[] cmdw = cmdws.get(i);
            result &= executeWriteCommand(cmdw, Packet.PacketType.WSDR_DisableClmTypesPacket, i).success();
        }
        return result;
    }

    @Override // WahooSensorDiagnostic
    public boolean sendEnableAllClmTypes() {
        Log.v(TAG, "sendEnableAllClmTypes");
        byte[] cmdw = WSDR_EnableClmTypesPacket.encodeEnableAllClmTypes();
        return executeWriteCommand(cmdw, Packet.PacketType.WSDR_EnableClmTypesPacket).success();
    }

    @Override // WahooSensorDiagnostic
    public boolean sendEnableClmTypes(List<Integer> clmTypes) {
        List<byte[]> cmdws = WSDR_EnableClmTypesPacket.encodeEnableClmTypes(clmTypes);
        Log.v(TAG, "sendEnableClmTypes ", clmTypes.size(), "clmTypes over", cmdws.size() + " packets");
        boolean result = true;
        for (int i = 0; i < cmdws.size(); i++) {
            result &= executeWriteCommand(cmdws.get(i), Packet.PacketType.WSDR_EnableClmTypesPacket, i).success();
        }
        return result;
    }

    @Override // WahooSensorDiagnostic
    public boolean sendSetEnabledClmTypes(List<Integer> clmTypes) {
        Log.v(TAG, "sendSetEnabledClmTypes", clmTypes);
        // Disabling every type first leaves the listed types as the only ones enabled; both sends
        // are separate statements, so the enable step is attempted even if disabling fails, and
        // the result is true only when both succeed.
        boolean disable = sendDisableAllClmTypes();
        boolean enable = sendEnableClmTypes(clmTypes);
        return disable & enable;
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override // ControlPointHelper
    protected void onDeviceConnected() {
        // Base connect handling runs before the capability is advertised.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.WahooSensorDiagnostic);
    }

    private void notifyClmMessage(final byte[] clmMessage) {
        Log.v("notifyClmMessage", clmMessage);
        // Nothing is posted when no listener is registered, so a listener added after this check
        // misses this message.
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onClmMessage(clmMessage);
                }
            }
        });
    }

    /**
     * Reassembles CLM messages that span several blob packets; onBlob receives the complete
     * payload and always reports success, so every completed blob is passed to listeners as one
     * message.
     */
    private final StdBlobReceiver mClmMessageReceiver = new StdBlobReceiver() {

        static final String TAG = "WahooSensorDiagnosticHelper-ClmMessageReceiver";

        @Override
        protected String TAG() {
            return TAG;
        }

        @Override
        protected StdBlobResult onBlob(int lsbBlobId, int blobSize, IBlob blob) {
            notifyClmMessage(blob.getData());
            return StdBlobResult.SUCCESS;
        }
    };
}
