/*
 * Bridges the Bolt notification characteristic in both directions. Outgoing call, message and Angi
 * requests are encoded into parts no larger than getMaxPacketSize() and written one by one through
 * sendNotifReqParts. Incoming packets are routed in processPacket. Notification event parts go to
 * mNotifEventBlobReceiver, which reassembles and decodes them and hands a cancel event to the
 * BAngiHelper found through the Observer. Request responses are passed to registered listeners on
 * mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltNotif;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResult;
import com.ralrevio.connector.packets.bolt.notif.BNotifEventCodec;
import com.ralrevio.connector.packets.bolt.notif.BNotifReqAngiActiveModeStatusCodec;
import com.ralrevio.connector.packets.bolt.notif.BNotifReqAngiCallImminentCodec;
import com.ralrevio.connector.packets.bolt.notif.BNotifReqAngiCallSentCodec;
import com.ralrevio.connector.packets.bolt.notif.BNotifReqCodec;
import com.ralrevio.connector.packets.bolt.notif.BNotifReqMsgCodec;
import com.ralrevio.connector.util.Features;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class BNotifHelper extends ControlPointHelper implements BoltNotif {

    /**
     * Adds a lookup by helper class to the control point observer; it is used here to reach the
     * BAngiHelper when a cancel event arrives.
     */
    public interface Observer extends ControlPointHelper.Observer {
        CharacteristicHelper getCharacteristicHelper(Class<? extends CharacteristicHelper> clazz);
    }

    private static final String TAG = "BNotifHelper";

    /**
     * Copy-on-write, so listeners can be added or removed from any thread while a posted callback
     * is iterating over the set.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    public BNotifHelper(Observer observer) {
        super(observer, BTLECharacteristic.Type.BOLT_NOTIF);
    }

    // //////////////////////////////////////////////////////////////////
    // BoltNotif
    // //////////////////////////////////////////////////////////////////

    @Override
    public void addListener(final Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void processPacket(final Packet packet) {
        // Any other packet type falls through the switch and is ignored.
        switch (packet.getPacketType()) {
            case Packet.PacketType.BNotifEventPacket: // notif event part
                // An event can arrive as several parts; the receiver buffers them until a whole
                // blob is available and then calls onBlob below.
                mNotifEventBlobReceiver.addPacket((BNotifEventCodec.ReqPart) packet);
                break;
            case Packet.PacketType.BNotifReqPacket: // notif request response
                BNotifReqCodec.Rsp rsp = (BNotifReqCodec.Rsp) packet;
                final int requestId = rsp.getNotifReqId();
                final int status = rsp.getNotifReqResult();
                // The response carries only the request id and a result code, and both are
                // forwarded unchanged to listeners.
                notifyNotifReqRsp(requestId, status);
                break;
        }
    }

    @Override
    public void removeListener(final Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendCallAnswered(int eventId) {
        // The call and message senders differ only in the event type code and the payload; the
        // caller's eventId is both the id inside the message and the base for the part packet ids.
        return sendNotifReqMsg(1, eventId, null);
    }

    @Override
    public boolean sendCallEnded(int eventId) {
        return sendNotifReqMsg(2, eventId, null);
    }

    @Override
    public boolean sendCallIncoming(int eventId, String caller) {
        // The caller string is sent as the payload as it is, without being wrapped in JSON.
        return sendNotifReqMsg(0, eventId, caller);
    }

    @Override
    public boolean sendCallMissed(int eventId) {
        return sendNotifReqMsg(4, eventId, null);
    }

    public void sendConnectAncs() {
        // A one-byte write whose outcome is not returned, unlike the other senders.
        executeWriteCommand((byte) 0x2, Packet.PacketType.BNotifConnectAncs);
    }

    @Override
    public boolean sendMsgReceived(int eventId, String phoneNumber, String msg) {
        try {
            // The payload is a JSON object with the keys from and body; if put throws a
            // JSONException, false is returned and nothing is written.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", phoneNumber);
            jsonObject.put("body", msg);
            return sendNotifReqMsg(3, eventId, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // //////////////////////////////////////////////////////////////////
    // BNotifHelper extends ControlPointHelper
    // //////////////////////////////////////////////////////////////////

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected Observer getObserver() {
        // The constructor only accepts a BNotifHelper.Observer and passes it to the superclass, so
        // this narrowing cast matches what was supplied.
        return (Observer) super.getObserver();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        // If the feature check fails, only an error is logged and the capability is not
        // registered.
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltNotif);
        } else {
            Log.e(TAG, "onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }
    }

    // //////////////////////////////////////////////////////////////////
    // Angi requests
    // //////////////////////////////////////////////////////////////////

    boolean sendAngiActiveModeStatus(int requestId, int activeModeStatus) {
        // Each Angi sender encodes its request with the request id, splits it by the maximum
        // packet size and writes it through sendNotifReqParts, so the request id is also the base
        // for the part ids.
        final Array<byte[]> packets = BNotifReqAngiActiveModeStatusCodec.encodeReqParts(requestId, activeModeStatus,
                getMaxPacketSize());
        return sendNotifReqParts(requestId, packets);
    }

    boolean sendAngiAppKeepAlive(int requestId) {
        // The keep-alive and cancel requests reuse the generic request codec and differ only in
        // their type code.
        final Array<byte[]> packets = BNotifReqCodec.encodeReqParts(11,
                requestId, getMaxPacketSize());
        return sendNotifReqParts(requestId, packets);
    }

    boolean sendAngiEmergencyCallCanceled(int requestId) {
        final Array<byte[]> packets = BNotifReqCodec.encodeReqParts(9,
                requestId, getMaxPacketSize());
        return sendNotifReqParts(requestId, packets);
    }

    boolean sendAngiEmergencyCallImminent(int requestId, long now) {
        final Array<byte[]> packets = BNotifReqAngiCallImminentCodec.encodeReqParts(requestId, getMaxPacketSize(), now);
        return sendNotifReqParts(requestId, packets);
    }

    boolean sendAngiEmergencyCallSent(int requestId, String name, String bodyJson) {
        final Array<byte[]> packets = BNotifReqAngiCallSentCodec.encodeReqParts(requestId, name, bodyJson,
                getMaxPacketSize());
        return sendNotifReqParts(requestId, packets);
    }

    // //////////////////////////////////////////////////////////////////
    // Implementation
    // //////////////////////////////////////////////////////////////////

    private BAngiHelper getBAngiHelper() {
        // Returns null when the observer has no BAngiHelper; the caller checks for that.
        BAngiHelper helper = (BAngiHelper) getObserver().getCharacteristicHelper(BAngiHelper.class);
        return helper;
    }

    private void notifyNotifEventCancelEmergencyCall() {
        Log.v(TAG, "notifyNotifEventCancelEmergencyCall");

        final BAngiHelper angiHelper = getBAngiHelper();
        // Without an Angi helper, the cancel event is logged and dropped.
        if (angiHelper == null) {
            Log.e(TAG, "notifyNotifEventCancelEmergencyCall no angiHelper");
            return;
        }

        angiHelper.notifyNotifEventCancelEmergencyCall();
    }

    private void notifyNotifReqRsp(final int notifReqId, final int notifReqResult) {
        Log.ve(TAG, notifReqResult == 0, "notifyNotifReqRsp", notifReqId, notifReqResult);

        // Nothing is posted when there are no listeners, which avoids an empty handler task.
        if (mListeners.isEmpty()) {
            return;
        }

        // Listener callbacks run on mCallbackHandler, not on the thread that delivered the packet.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onNotifReqRsp(notifReqId, notifReqResult);
                }
            }
        });
    }

    private boolean sendNotifReqMsg(int eventType, int eventId, String eventJson) {
        Log.i(TAG, "sendNotifReqMsg", eventType, eventId, eventJson);

        final Array<byte[]> packets = BNotifReqMsgCodec.encodeReqParts(eventType, eventId, eventJson,
                getMaxPacketSize());
        // Example: sendCallEnded(7) encodes type 2 for event 7; if that produces two parts, they
        // are written with packet ids 7000 and 7001.
        return sendNotifReqParts(eventId, packets);
    }

    /**
     * Writes each part with packet type 163 and packet id eventId * 1000 + part index.
     */
    private boolean sendNotifReqParts(final int eventId, final Array<byte[]> packets) {
        final int numPackets = packets.size();
        boolean success = true;
        for (int i = 0; i < numPackets; i++) {
            // Because &= always evaluates the write, later parts are still written after a failed
            // one; the result is true only if every write succeeded, and it is true for an empty
            // part list.
            success &= executeWriteCommand(packets.get(i), Packet.PacketType.BNotifReqPacket, (eventId * 1000) + i).success();
        }
        return success;
    }

    private final StdBlobReceiver mNotifEventBlobReceiver = new StdBlobReceiver() {

        // Shadows the outer TAG, so this receiver logs under its own tag.
        private static final String TAG = "BNotifHelper-mNotifEventBlobReceiver";

        @Override
        protected String TAG() {
            return TAG;
        }

        @Override
        protected StdBlobResult onBlob(int blobId, int packetType, IBlob blob) {
            final BNotifEventCodec.Req req = BNotifEventCodec.decodeReq(blob);
            // A blob that fails to decode is reported to the base receiver as DECODING_ERROR.
            if (req == null) {
                Log.e(TAG, "onBlob decodeReq FAILED");
                return StdBlobResult.DECODING_ERROR;
            }

            // Only event type 1 triggers an action; any other decoded type is accepted and returns
            // SUCCESS with no effect.
            switch (req.getNotifEventType()) {
                case 1: // cancel emergency call
                    notifyNotifEventCancelEmergencyCall();
                    break;
            }

            return StdBlobResult.SUCCESS;
        }
    };
}
