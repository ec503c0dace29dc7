/*
 * Runs a fitness-equipment user-data control point over a BTLE characteristic as a state machine
 * that handles one operation at a time. Public calls, incoming packets, poller ticks and
 * disconnects all become Event values and go to the current State while the ML lock is held. The
 * Ready state starts one of four operations by writing its first request and switching to a
 * matching busy state: query supported workouts, fetch the issue list, send user data, or upload
 * an item. Busy states reject new requests, gather device replies and enforce poll-count timeouts,
 * then report a result and go back to Ready. Listeners receive results and progress through
 * runnables posted to mCallbackHandler. The poller runs only outside Ready, because setState stops
 * or restarts it on each change.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.datatypes.Weight;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPE_ItemUploadPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPE_UploadIssuesPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_ItemUploadPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_Packet;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_RequestSupportedWorkoutPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_UploadIssuesPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_UserDataInputPacket;
import com.ralrevio.connector.util.gymconn.GymConnUserData;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Every state change goes through setState, which also updates the log prefix and starts or stops
 * the poller. State handlers may call setState and then keep running to their return, so each
 * handler returns right after changing state.
 */
public class FEUserDataControlPointHelper extends ControlPointHelper implements FEUserDataControlPoint {
    
    /**
     * setState overwrites this logger's prefix with the current state's name, so log lines show
     * which state wrote them.
     */
    private final Logger L = new Logger("FEUserDataControlPointHelper");
    
    private final static int DONTCARE = 0;
    
    /**
     * Each entry point feeds a different group of events. Events ending in _req come from the
     * public send methods and _cancel from the cancel methods. The _rsp and send_item_event events
     * come from processPacket, poll comes from the poller, and on_app_disconnect comes from
     * onDeviceNotConnected.
     */
    private enum Event {
        poll,
        send_user_data_cancel,
        send_user_data_rsp,
        get_supported_workouts_req,
        get_supported_workouts_rsp,
        get_issues_req,
        get_issues_cancel,
        get_issues_rsp,
        send_item_req,
        send_item_cancel,
        send_item_event,
        send_item_rsp,
        send_user_data_req,
        on_app_disconnect
    }

    /**
     * Handler return codes: 0 for handled or ignored, 1 for unexpected, 2 for busy. State_Ready
     * also returns 4 when writing the first request fails. The public send methods hand these
     * codes straight back to their callers.
     */
    private abstract class State {
        
        /**
         * Only State_Ready returns true here, and setState uses this to stop the poller in Ready
         * and run it in every other state.
         */
        boolean isReady() {
            return false;
        }
        
        /**
         * Used for cancels that do not apply to the current state. It returns 0, so a cancel with
         * nothing to cancel is not treated as an error.
         */
        protected int ignore(Event event) {
            L.v("handleEvent", event, "ignored");
            return 0;
        }
        
        /**
         * Logs at error level and returns 1. Used for replies or ticks that the current state has
         * no request outstanding for.
         */
        protected int unexpected(Event event) {
            L.e("handleEvent", event, "unexpected");
            return 1;
        }
        
        /**
         * Returns 2 when an operation is already in progress. The new request is dropped, not
         * queued.
         */
        protected int busy(Event event) {
            L.w("handleEvent", event, "busy");
            return 2;
        }
        
        /** 
         * @return error code
         */
        abstract int handleEvent(Event event, Object... params);
        
        @Override
        public abstract String toString();

    }
    
    /**
     * Groups the mutable fields that are read and written only while holding ML's monitor. The
     * state starts as a Ready instance, so handleEvent never runs against a null state, even
     * before the constructor's setState call.
     */
    private class MustLock {
        State state = new State_Ready();
        int packetId = 0;
    }

    /**
     * ML is both the holder of the shared fields and the lock every entry point takes. A State
     * handler therefore runs with ML held, and its calls into setState and nextPacketId re-enter
     * the same monitor, which Java allows.
     */
    private final MustLock ML = new MustLock();
    
    /**
     * A copy-on-write set lets listeners be added or removed from any thread while posted
     * runnables iterate over it. Adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<FEUserDataControlPoint.Listener> mListeners = new CopyOnWriteArraySet<>();
    
    /**
     * On each tick, passes the poller's running count to the current state under the lock. Busy
     * states compare that count against their own timeout limits.
     */
    private final Poller mPoller = new Poller(1000, "FEUserDataControlPointHelper") {

        @Override
        protected void onPoll() {
            synchronized (ML) {
                long pollCountSec = mPoller.getPollCountSec(); 
                
                // Logs only every fifth tick so the verbose log is not flooded while an operation
                // waits.
                if (pollCountSec % 5 == 0) {
                    L.v("onPoll");
                }
                
                ML.state.handleEvent(Event.poll, pollCountSec);
            }
        }
    };

    /**
     * setState with a fresh Ready state stops the poller and sets the log prefix before any
     * request can arrive.
     */
    public FEUserDataControlPointHelper(Observer observer, BTLECharacteristic.Type characteristicType) {
        super(observer, characteristicType);
        setState(new State_Ready());
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * The handler's return code is discarded here. In Ready and in states that do not own an
     * issues fetch, this cancel is only logged as ignored.
     */
    @Override
    public void cancelGetIssues() {
        L.i("cancelGetAllIssues");
        synchronized (ML) {
            ML.state.handleEvent(Event.get_issues_cancel);
        }
    }

    /**
     * Only State_UploadingItem acts on this event: it writes a cancel request to the device and
     * reports USER_CANCELED.
     */
    @Override
    public void cancelSendUploadItem() {
        L.i("cancelUploadItem");
        synchronized (ML) {
            ML.state.handleEvent(Event.send_item_cancel);
        }
    }

    /**
     * Only State_SendingUserData acts on this event. It returns to Ready without writing anything
     * to the device and without notifying listeners.
     */
    @Override
    public void cancelSendUserData() {
        L.i("cancelUserDataUpload");
        synchronized (ML) {
            ML.state.handleEvent(Event.send_user_data_cancel);
        }
    }

    /**
     * Six packet types are handled and all others are ignored. Five of them become events for the
     * current state under the lock. The user-info-in-effect packet bypasses the state machine and
     * notifies listeners directly, so it is reported whatever operation is running.
     */
    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
        case Packet.PacketType.GCUDCPR_RequestSupportedWorkoutPacket:
            synchronized (ML) {
                ML.state.handleEvent(Event.get_supported_workouts_rsp, packet);   
            }
            break;
        case Packet.PacketType.GCUDCPE_UploadIssuesPacket:
            synchronized (ML) {
                ML.state.handleEvent(Event.get_issues_rsp, packet);  
            }
            break;
        case Packet.PacketType.GCUDCPR_UserDataInputPacket:
            synchronized (ML) {
                ML.state.handleEvent(Event.send_user_data_rsp, packet);  
            }
            break;
        case Packet.PacketType.GCUDCPE_UserInfoInEffectPacket:
            notifyUserDataInEffect();
            break;
        case Packet.PacketType.GCUDCPR_ItemUploadPacket:
            synchronized (ML) {
                ML.state.handleEvent(Event.send_item_rsp, packet);  
            }
            break;
        case Packet.PacketType.GCUDCPE_ItemUploadPacket:
            synchronized (ML) {
                ML.state.handleEvent(Event.send_item_event, packet);  
            }
            break;
            
        default:
            break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Returns 0 when the request was written and the state became GettingIssues, 2 when another
     * operation is in progress, and 4 when the write failed.
     */
    @Override
    public int sendGetIssues() {
        L.i("sendGetIssues");
        synchronized (ML) {
            return ML.state.handleEvent(Event.get_issues_req);
        }
    }

    @Override
    public int sendGetSupportedWorkouts() {
        L.i("sendGetSupportedWorkouts");
        synchronized (ML) {
            return ML.state.handleEvent(Event.get_supported_workouts_req);
        }
    }

    /**
     * The four values travel as varargs, and State_Ready casts them by position, so their order
     * here must match the casts there.
     */
    @Override
    public int sendUserData(Weight weight, Integer yearOfBirth, GymConnUserData.FEGender gender, String birthday) {
        L.i("sendUserData", weight, yearOfBirth, gender, birthday);
        synchronized (ML) {
            return ML.state.handleEvent(Event.send_user_data_req, weight, yearOfBirth, gender, birthday);
        }
    }

    @Override
    public int sendUploadItem(FEUploadItem uploadItem) {
        L.i("sendUploadItem", uploadItem);
        synchronized (ML) {
            return ML.state.handleEvent(Event.send_item_req, uploadItem);
        }
    }
    
    @Override
    protected void clearListeners() {
        mListeners.clear();
    }
    
    /**
     * Registers the capability only after the base class has handled the connection.
     */
    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.FEUserDataControlPoint);
    }

    /**
     * A busy state reports DEVICE_CONNECTION_LOST (or result 7 while sending user data) and
     * returns to Ready. Ready ignores the event.
     */
    @Override
    protected void onDeviceNotConnected() {
        super.onDeviceNotConnected();
        synchronized (ML) {
            ML.state.handleEvent(Event.on_app_disconnect);
        }
    }
    
    /**
     * All notify methods follow the same pattern. If no listener is registered they return without
     * posting anything. Otherwise they capture their arguments in final locals and call every
     * listener later on mCallbackHandler's thread, where ML is no longer held.
     */
    private void notifyGetIssuesProgress(final int issueCount) {
        L.i("notifyGetIssuesProgress", issueCount);
        
        if (mListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetIssuesProgress(issueCount);
                }
            }
        }); 
    }
    
    /**
     * issues must not be null because its size is logged. Every caller passes the GettingIssues
     * state's own Array as is, which may be empty.
     */
    private void notifyGetIssuesResult(final int result, final Collection<FEUploadItemIssue> issues) {
        L.i("notifyGetIssuesResult", result, issues.size());
        
        if (mListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetIssuesResult(result, issues);
                }
            }
        }); 
    }
    
    /**
     * vendor and supportedFormats are null for every result except SUCCESS.
     */
    private void notifyGetSupportedWorkouts(final int result, final Integer vendor, final List<Integer> supportedFormats) {
        L.i("notifyGetSupportedWorkouts", result, vendor);
        
        if (mListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetSupportedWorkoutsResult(result, vendor, supportedFormats);
                }
            }
        }); 
    }
    
    private void notifySendUploadItemResult(final int result, final FEUploadItem uploadItem) {
        L.i("notifySendUploadItemResult", result, uploadItem);
        
        if (mListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSendUploadItemResult(result, uploadItem);
                }
            }
        }); 
    }
    
    /**
     * The 0..100 range check runs before the listener check, so an out-of-range value is logged as
     * an error and dropped even when listeners exist.
     */
    private void notifySendUploadItemProgress(final int progressPercent) {
        if (progressPercent < 0 || progressPercent > 100) {
            L.e("notifySendUploadItemProgress invalid progressPercent", progressPercent);
            return;
        }
        L.v("notifySendUploadItemProgress", progressPercent);
        
        if (mListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSendUploadItemProgress(progressPercent);
                }
            }
        }); 
    }
    
    private void notifySendUserDataResult(final int result) {
        L.i("notifySendUserDataResult", result);
        
        if (mListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSendUserDataResult(result);
                }
            }
        }); 
    }
    
    private void notifyUserDataInEffect() {
        L.i("notifyUserDataInEffect");
        
        if (mListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onUserDataInEffect();
                }
            }
        }); 
    }
    
    /**
     * Each send helper encodes one packet and writes it with its packet type and a fresh id from
     * nextPacketId, returning whether the write succeeded. Callers only change state when this
     * returns true.
     */
    private boolean sendBeginUploadReq(FEUploadItem uploadItem) {
        L.i("sendBeginUploadReq", uploadItem);
        final byte[] packet = GCUDCPR_ItemUploadPacket.encodeBeginUploadReq(uploadItem);
        return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_ItemUploadPacket, nextPacketId()).success();
    }
    
    private boolean sendCancelGetAllIssuesReq() {
        L.i("sendCancelGetAllIssuesReq");
        final byte[] packet = GCUDCPR_UploadIssuesPacket.encodeCancelReq();
        return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_UploadIssuesPacket, nextPacketId()).success();
    }
    
    private boolean sendCancelUploadItemReq() {
        L.i("sendCancelUploadItemReq");
        final byte[] packet = GCUDCPR_ItemUploadPacket.encodeCancelReq();
        return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_ItemUploadPacket, nextPacketId()).success();
    }
    
    private boolean sendFinishMessage(FEUploadItem uploadItem) {
        L.i("sendFinishMessage");
        final byte[] packet = GCUDCPR_ItemUploadPacket.encodeFinishUploadReq(uploadItem);
        return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_ItemUploadPacket, nextPacketId()).success();
    }
    
    private boolean sendGetAllIssuesReq() {
        L.i("sendGetAllIssuesReq");
        final byte[] packet = GCUDCPR_UploadIssuesPacket.encodeGetAllIssuesReq();
        return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_UploadIssuesPacket, nextPacketId()).success();
    }

    private boolean sendGetSupportedWorkoutsReq() {
        L.i("sendGetSupportedWorkoutsReq");
        final byte[] packet = GCUDCPR_RequestSupportedWorkoutPacket.encodeReq();
        // Unlike the other requests, this write and the user-data writes are made without a packet
        // id.
        return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_RequestSupportedWorkoutPacket).success();
    }
    
    private boolean sendGetUploadProcessingStatus() {
        L.i("sendGetUploadProcessingStatus");
        final byte[] packet = GCUDCPR_ItemUploadPacket.encodeGetUploadProcessingStatusReq();
        return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_ItemUploadPacket, nextPacketId()).success();
    }

    /**
     * The encoder may return several packets, which are written in order. The method stops and
     * returns false at the first failed write, so earlier packets may already have gone out. An
     * empty encoding also returns false.
     */
    private boolean sendUserDataReq(Weight weight, Integer yearOfBirth, GymConnUserData.FEGender gender, String birthday) {
        final Array<byte[]> packets = GCUDCPR_UserDataInputPacket.encodeRequest(weight, yearOfBirth, gender, birthday);
        if (packets.isEmpty()) {
            L.e("sendUserDataReq no packets");
            return false;
        } else {
            for (final byte[] packet : packets) {
                if (!executeWriteCommand(packet, Packet.PacketType.GCUDCPR_UserDataInputPacket).success())
                    return false;
            }
            return true;
        }
    }

    /**
     * Runs under ML even when called from the constructor or from a handler that already holds it.
     * Any non-Ready state restarts the poller, so every busy state begins with its own run of poll
     * ticks.
     */
    private void setState(State newState) {
        synchronized (ML) {
            L.i("setState", ML.state, "to", newState);
            ML.state = newState;
            L.setPrefix(newState.toString());
            if (newState.isReady())
                mPoller.stop();
            else
                mPoller.restart();
        }
    }
    
    // Packet ids wrap back to 0 once they pass 1000
    private int nextPacketId() {
        // Trace: with packetId at 1000 the check fails, so the method returns 1000 and stores
        // 1001. The next call resets the counter to 0 and returns 0, so ids cycle through 0 to
        // 1000.
        synchronized (ML) {
            if (ML.packetId > 1000)
                ML.packetId = 0;
            return ML.packetId++;
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    private class State_Ready extends State {

        @Override
        boolean isReady() {
            return true;
        }

        /**
         * Each request event writes its first packet and switches to the matching busy state only
         * if that write succeeded. On failure it returns 4 and stays Ready. Poll and device
         * replies count as unexpected here because no operation is in progress and the poller is
         * stopped.
         */
        @Override
        int handleEvent(Event event, Object... params) {
            switch (event) {

            case get_supported_workouts_req:
                if (sendGetSupportedWorkoutsReq()) {
                    L.i("handleEvent", event, "sendGetSupportedWorkoutsReq OK");
                    setState(new State_GettingSupportedWorkouts());
                    return 0;
                } else {
                    L.e("handleEvent", event, "sendGetSupportedWorkoutsReq FAILED");
                    return 4;
                }

            case get_issues_req:
                if (sendGetAllIssuesReq()) {
                    L.i("handleEvent", event, "sendGetAllIssuesReq OK");
                    setState(new State_GettingIssues());
                    return 0;
                } else {
                    L.e("handleEvent", event, "sendGetAllIssuesReq FAILED");
                    return 4;
                }

            // The casts follow the argument order of sendUserData, so a wrong order there would
            // throw ClassCastException here.
            case send_user_data_req: {
                    final Weight weight = (Weight) params[0];
                    final Integer yearOfBirth = (Integer) params[1];
                    final GymConnUserData.FEGender gender = (GymConnUserData.FEGender) params[2];
                    final String birthday = (String) params[3];
                    
                    if (sendUserDataReq(weight, yearOfBirth, gender, birthday)) {
                        setState(new State_SendingUserData());
                        return 0;
                    } else {
                        return 4;
                    }
                }

            // The new upload state holds the item with its sequence number and byte counts at 0.
            // The device's acknowledgement of this begin request, opcode 31, triggers the first
            // chunk.
            case send_item_req: {
                final FEUploadItem uploadItem = (FEUploadItem) params[0];
                if (sendBeginUploadReq(uploadItem)) {
                    L.i("sendUploadItem sendItemUploadPacket OK");
                    setState(new State_UploadingItem(uploadItem));
                    return 0;
                } else {
                    L.e("sendUploadItem sendItemUploadPacket FAILED");
                    return 4;
                }
            }
                
            case send_user_data_cancel:
            case get_issues_cancel:
            case send_item_cancel:
            case on_app_disconnect:
                return ignore(event);

            case poll:
            case send_user_data_rsp:
            case get_supported_workouts_rsp:
            case get_issues_rsp:
            case send_item_rsp:
            case send_item_event:
                return unexpected(event);

            // Every Event value is listed above, so this branch is reached only if a new event is
            // added without a case here.
            default:
                Log.assert_(event);
                return unexpected(event);
            }
        }

        @Override
        public String toString() {
            return "Ready";
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    private class State_SendingUserData extends State {

        /**
         * This state waits for one reply to the user-data packets. Its own cancel returns to Ready
         * without telling the device, and cancels of other operations are ignored.
         */
        @Override
        int handleEvent(Event event, Object... params) {
            switch (event) {
            case send_user_data_cancel:
                L.w("handleEvent", event, "go to ready");
                setState(new State_Ready());
                return 0;

            case get_issues_cancel:
            case send_item_cancel:
                return ignore(event);
                
            // Once the count passes 3 the state reports result 6 and returns to Ready, the
            // shortest timeout of all the states.
            case poll:
                final long pollCount = (long) params[0];
                if (pollCount > 3) {
                    L.e("handleEvent", event, "TIMEOUT");
                    notifySendUserDataResult(6);
                    setState(new State_Ready());
                }
                return 0;

            // Finish codes map to listener results as 0 to 1, 1 to 0, 2 to 1 and 3 to 5. Any other
            // code notifies nothing, yet the state still returns to Ready.
            case send_user_data_rsp: {
                final GCUDCPR_UserDataInputPacket userDataInputPacket = (GCUDCPR_UserDataInputPacket) params[0];
                switch (userDataInputPacket.getFinishCode()) {
                case 0:
                    notifySendUserDataResult(1);
                    break;
                case 1:
                    notifySendUserDataResult(0);
                    break;
                case 2:
                    notifySendUserDataResult(1);
                    break;
                case 3:
                    notifySendUserDataResult(5);
                    break;
                }
                setState(new State_Ready());
                return 0;
            }
            
            
            case get_supported_workouts_rsp:
            case get_issues_rsp:
            case send_item_rsp:
            case send_item_event:
                return unexpected(event);

            case get_supported_workouts_req:
            case send_user_data_req:
            case get_issues_req:
            case send_item_req:
                return busy(event);

            // Reports result 7 and returns to Ready.
            case on_app_disconnect:
                notifySendUserDataResult(7);
                setState(new State_Ready());
                break;

            default:
                break;
            }

            Log.assert_(event);
            return unexpected(event);
        }

        @Override
        public String toString() {
            return "SendingUserData";
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    private class State_GettingSupportedWorkouts extends State {
        
        /**
         * This state has no cancel of its own, so all three cancel events are ignored and it ends
         * only on a reply, a disconnect, or a timeout after 12 ticks.
         */
        @Override
        int handleEvent(Event event, Object... params) {
            switch (event) {
            case send_user_data_cancel:
            case get_issues_cancel:
            case send_item_cancel:
                return ignore(event);

            case poll:
                final long pollCount = (long) params[0];
                if (pollCount > 12) {
                    L.e("handleEvent", event, "TIMEOUT");
                    notifyGetSupportedWorkouts(FEUserDataControlPoint.FEResult.TIMEOUT, null, null);
                    setState(new State_Ready());
                }
                return 0;

            // GCUDCP_RspCode.success decides between SUCCESS with the vendor and workout list and
            // FAILED with nulls. Either way the state returns to Ready.
            case get_supported_workouts_rsp: {
                final GCUDCPR_RequestSupportedWorkoutPacket rspPacket = (GCUDCPR_RequestSupportedWorkoutPacket) params[0];
                if (GCUDCPR_Packet.GCUDCP_RspCode.success(rspPacket.getRspCode()))
                    notifyGetSupportedWorkouts(FEUserDataControlPoint.FEResult.SUCCESS, rspPacket.getVendor(),
                            rspPacket.getSupportedWorkouts());
                else
                    notifyGetSupportedWorkouts(FEUserDataControlPoint.FEResult.FAILED, null, null);
                setState(new State_Ready());
                return 0;
            }

            case get_supported_workouts_req:
            case send_user_data_req:
            case get_issues_req:
            case send_item_req:
                return busy(event);
                
            case send_item_rsp:
            case send_item_event:
            case send_user_data_rsp:
            case get_issues_rsp:
                return unexpected(event);

            case on_app_disconnect:
                notifyGetSupportedWorkouts(FEUserDataControlPoint.FEResult.DEVICE_CONNECTION_LOST, null, null);
                setState(new State_Ready()); 
                break;

            default:
                break;
            }
            Log.assert_(event);
            return unexpected(event);
        }

        @Override
        public String toString() {
            return "GettingSupportedWorkouts";
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    private class State_GettingIssues extends State {

        /**
         * Each GettingIssues instance starts with an empty list, and issues from one fetch build
         * up across many packets until the terminating packet arrives.
         */
        final Array<FEUploadItemIssue> issues = new Array<FEUploadItemIssue>();

        @Override
        int handleEvent(Event event, Object... params) {
            switch (event) {
            case send_user_data_cancel:
            case send_item_cancel:
                return ignore(event);

            // Whether or not the device cancel write succeeds, listeners get USER_CANCELED with
            // the issues collected so far, and the state returns to Ready. The write outcome is
            // only logged.
            case get_issues_cancel:
                boolean result = sendCancelGetAllIssuesReq();
                L.ie(result, "handleEvent", event, "sendCancelGetAllIssuesReq", ToString.ok(result));
                notifyGetIssuesResult(FEUserDataControlPoint.FEResult.USER_CANCELED, issues);
                setState(new State_Ready());
                return 0;
                
            case poll:
                final long pollCount = (long) params[0];
                // Unlike the upload state, this state never calls resetPollCount, so arriving
                // issue packets do not extend the 16-tick limit.
                if (pollCount > 16) {
                    L.e("handleEvent", event, "TIMEOUT");
                    notifyGetIssuesResult(FEUserDataControlPoint.FEResult.TIMEOUT, issues);
                    setState(new State_Ready());
                }
                return 0;

            case get_issues_rsp: {
                final GCUDCPE_UploadIssuesPacket issuesPacket = (GCUDCPE_UploadIssuesPacket) params[0];
                // Packet type 2 carries one issue, which is added to the list, and listeners get
                // the new count. Type 0 ends the fetch with SUCCESS and type 1 with FAILED, both
                // passing the collected list. Any other type is dropped and the state keeps
                // waiting.
                switch (issuesPacket.getUploadIssuesPacketType()) {
                case 2:
                    final FEUploadItemIssue uploadItemIssue = issuesPacket.getUploadItemIssue();
                    if (uploadItemIssue != null) {
                        issues.add(uploadItemIssue);
                        notifyGetIssuesProgress(issues.size());
                    } else {
                        Log.assert_("UploadIssuesPacketType type ISSUE had null issue");
                    }
                    break;
                    
                case 0:
                    L.i("handleEvent", event, issuesPacket.getUploadIssuesPacketType());
                    notifyGetIssuesResult(FEUserDataControlPoint.FEResult.SUCCESS, issues);
                    setState(new State_Ready());
                    break;
                    
                case 1:
                    L.e("handleEvent", event, issuesPacket.getUploadIssuesPacketType());
                    notifyGetIssuesResult(FEUserDataControlPoint.FEResult.FAILED, issues);
                    setState(new State_Ready());
                    break;
                }
                return 0;
            }

            case get_supported_workouts_req:
            case send_user_data_req:
            case get_issues_req:
            case send_item_req:
                return busy(event);

            case send_user_data_rsp:
            case get_supported_workouts_rsp:
                return unexpected(event);
                
            case on_app_disconnect:
                notifyGetIssuesResult(FEUserDataControlPoint.FEResult.DEVICE_CONNECTION_LOST, issues);
                setState(new State_Ready());
                break;
                
            default:
                break;
            }
            Log.assert_(event);
            return unexpected(event);
        }

        @Override
        public String toString() {
            return "GettingIssues";
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    private class State_UploadingItem extends State {

        /**
         * chunkSequenceNumber is the sequence number of the chunk waiting for its ack.
         * bytesSentInLastChunk is that chunk's size, added to bytesSent only when a matching ack
         * arrives. bytesSent counts acknowledged bytes and is also the offset of the next chunk.
         */
        private int chunkSequenceNumber = 0;
        private int bytesSentInLastChunk = 0;
        private int bytesSent = 0;

        private final FEUploadItem uploadItem;

        public State_UploadingItem(FEUploadItem uploadItem) {
            this.uploadItem = uploadItem;
        }

        @Override
        int handleEvent(Event event, Object... params) {
            // Every Event value has a case in this switch, and every path after a reply or tick
            // returns 0, even when the reply ends the upload with FAILED.
            switch (event) {
            case get_supported_workouts_req:
            case send_user_data_req:
            case get_issues_req:
            case send_item_req:
                return busy(event);

            case send_user_data_cancel:
            case get_issues_cancel:
                return ignore(event);
                
            // Writes a cancel request to the device, then reports USER_CANCELED and returns to
            // Ready whether or not that write succeeded.
            case send_item_cancel:
                boolean result = sendCancelUploadItemReq();
                L.ie(result, "handleEvent", event, "sendCancelUploadItemReq", ToString.ok(result));
                notifySendUploadItemResult(FEUserDataControlPoint.FEResult.USER_CANCELED, uploadItem);
                setState(new State_Ready());
                return 0;
                
            // Trace: ticks 3, 6, 9, 12 and 15 each ask for the processing status. Once the count
            // passes 16 the upload times out. The count is reset after every acknowledged chunk,
            // so the limit applies to the wait for the next reply.
            case poll:
                final long pollCount = (long) params[0];
                if (pollCount > 16) {
                    L.e("handleEvent", event, "TIMEOUT");
                    notifySendUploadItemResult(FEUserDataControlPoint.FEResult.TIMEOUT, uploadItem);
                    setState(new State_Ready());
                }
                else if (pollCount % 3 == 0) {
                    sendGetUploadProcessingStatus();
                }
                return 0;
                
            case get_supported_workouts_rsp:
            case get_issues_rsp:
            case send_user_data_rsp:
                return unexpected(event);

            case on_app_disconnect:
                notifySendUploadItemResult(FEUserDataControlPoint.FEResult.DEVICE_CONNECTION_LOST, uploadItem);
                setState(new State_Ready());
                return 0;
                
            // These device events notify listeners without changing state, so after a SUCCESS or
            // FAILED event the state stays UploadingItem until a reply, cancel, disconnect or
            // timeout moves it.
            case send_item_event: {
                
                final GCUDCPE_ItemUploadPacket itemUploadPacket = (GCUDCPE_ItemUploadPacket) params[0];
                switch (itemUploadPacket.getEventCode()) {
                    case 12:
                        notifySendUploadItemResult(FEUserDataControlPoint.FEResult.SUCCESS, uploadItem);
                        break;
                    case 11:
                        notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                        break;
                    case 13:
                        notifySendUploadItemProgress(itemUploadPacket.getUploadProgress());
                        break;
                        
                    default:
                        L.e("handleEvent", event, "unexpected eventCode", itemUploadPacket.getEventCode());
                }
                
                return 0;
            }
            
            // Replies are dispatched on opCode. Opcodes 31, 32 and 33 each check the response code
            // and then the error field, and any failure reports FAILED and returns to Ready.
            // Opcode 36 reports processing progress. The listed opcodes are logged and ignored,
            // and any other opcode is dropped silently.
            case send_item_rsp:
                final GCUDCPR_ItemUploadPacket itemUploadPacket = (GCUDCPR_ItemUploadPacket) params[0];
                final int rspCode = itemUploadPacket.getRspCode();
                final int opCode = itemUploadPacket.getOpCode();
                
                switch (opCode) {
                case 0:
                case 1:
                case 11:
                case 35:
                case 51:
                case 52:
                    L.v("handleEvent", event, "ignoring", opCode);
                    break;
                    
                // Opcode 31 acknowledges the begin request. Once the echoed item type matches, the
                // first chunk is sent from offset 0 with sequence number 0.
                case 31:
                    if (!GCUDCPR_Packet.GCUDCP_RspCode.success(rspCode)) {
                        L.e("handleEvent", event, "rspCode", rspCode);
                        notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                        setState(new State_Ready());
                    } else {
                        final int errorCode = itemUploadPacket.getError();
                        if (errorCode != 0) {
                            L.e("handleEvent", event, "errorCode", errorCode);
                            notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                            setState(new State_Ready());
                        } else {
                            final int itemType = uploadItem.getItemType(); 
                            // ackItemType is an Integer. The null check comes first because
                            // comparing it with the int itemType unboxes it, which would throw on
                            // null. The comparison is numeric, not by reference.
                            final Integer ackItemType = itemUploadPacket.getItemType(); 
                            if (ackItemType == null || ackItemType != itemType) {
                                L.e("handleEvent", errorCode, "itemType mismatch actual=" + ackItemType, "expected=" + itemType);
                                notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                            } else if (!sendNextUploadChunk()) {
                                L.e("handleEvent", event, "sendNextUploadChunk FAILED");
                                notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                            } else {
                                L.i("handleEvent", event, "OK");
                                // Restarts the poll count, so the state's timeout limit measures
                                // the wait for the next reply instead of the whole upload.
                                mPoller.resetPollCount();
                            }
                        }
                    }
                    break;
                    
                // Opcode 32 acknowledges a chunk. Its sequence number must equal the chunk just
                // sent, otherwise the upload fails.
                case 32:
                    if (!GCUDCPR_Packet.GCUDCP_RspCode.success(rspCode)) {
                        L.e("handleEvent", event, "rspCode", rspCode);
                        notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                        setState(new State_Ready());
                    } else {
                        final int errorCode = itemUploadPacket.getError();
                        if (errorCode != 0) {
                            L.e("handleEvent", event, "errorCode", errorCode);
                            notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                            setState(new State_Ready());
                        } else {
                            final int actualSequenceNumber = itemUploadPacket.getSeqNumber();
                            if (actualSequenceNumber != chunkSequenceNumber) {
                                L.e("handleEvent", errorCode, "sequence number mismatch actual=" + actualSequenceNumber, "expected=" + chunkSequenceNumber);
                                notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                            } else {
                                // The acked chunk's size is committed only here. Trace with a
                                // 50-byte item: chunks of 18, 18 and 14 bytes give bytesSent of
                                // 18, 36 and 50, and the next call then sends the finish message.
                                chunkSequenceNumber++;
                                bytesSent += bytesSentInLastChunk;
                                bytesSentInLastChunk = 0;

                                if (!sendNextUploadChunk()) {
                                    L.e("handleEvent", event, "sendNextUploadChunk FAILED");
                                    notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                                    setState(new State_Ready());
                                } else {
                                    L.i("handleEvent", event, "OK");
                                    mPoller.resetPollCount();

                                    // Progress uses acknowledged bytes only. With 36 of 50 bytes
                                    // acked this gives (int) 72.0 = 72.
                                    int progress = (int) (100d * bytesSent / uploadItem.getUploadData().length);
                                    notifySendUploadItemProgress(progress);
                                }
                            }
                        }
                    }
                    break;

                // Opcode 33 acknowledges the finish message. With a matching echoed item type the
                // upload ends with SUCCESS and the state returns to Ready.
                case 33:
                    if (!GCUDCPR_Packet.GCUDCP_RspCode.success(rspCode)) {
                        L.e("handleEvent", event, "rspCode", rspCode);
                        notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                        setState(new State_Ready());
                    } else {
                        final int errorCode = itemUploadPacket.getError();
                        if (errorCode != 0) {
                            L.e("handleEvent", event, "errorCode", errorCode);
                            notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                            setState(new State_Ready());
                        } else {
                            final int itemType = uploadItem.getItemType(); 
                            final Integer ackItemType = itemUploadPacket.getItemType(); 
                            if (ackItemType == null || ackItemType != itemType) {
                                L.e("handleEvent", errorCode, "itemType mismatch actual=" + ackItemType, "expected=" + itemType);
                                notifySendUploadItemResult(FEUserDataControlPoint.FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                            } else {
                                notifySendUploadItemResult(FEUserDataControlPoint.FEResult.SUCCESS, uploadItem);
                                L.i("handleEvent", event, "SUCCESS");
                                setState(new State_Ready());
                            }
                        }
                    }
                    break;

                // Device-reported processing progress goes through the same 0..100 check in
                // notifySendUploadItemProgress, so out-of-range values are logged and dropped.
                case 36:
                    final int progress = itemUploadPacket.getProcessingProgress();
                    notifySendUploadItemProgress(progress);
                    break;
                    
                default:
                    break;
                }
                return 0;
            }

            Log.assert_(event);
            return unexpected(event);
        }
        
        @Override
        public String toString() {
            return "UploadingItem";
        }
        
        /**
         * Sends exactly one packet per call: the finish message when every byte has been
         * acknowledged, otherwise the next chunk. The following call waits for that packet's
         * acknowledgement. A negative remainder means bytesSent overshot the data length and is
         * reported as a failure.
         */
        private boolean sendNextUploadChunk() {
            final int bytesRemaining = uploadItem.getUploadData().length - bytesSent;
            if (bytesRemaining < 0) {
                L.e("sendNextUploadChunk invalid bytesRemaining", bytesRemaining);
                return false;
            }
            if (bytesRemaining == 0) {
                if (sendFinishMessage(uploadItem)) {
                    L.i("sendNextUploadChunk sendFinishMessage OK");
                    return true;
                } else {
                    L.e("sendNextUploadChunk sendFinishMessage FAILED");
                    return false;
                }
                
            } else {
                // Chunks carry at most 18 bytes of data
                bytesSentInLastChunk = Math.min(bytesRemaining, 18);
                // The end offset never passes the data length because the chunk size was capped at
                // the bytes remaining.
                final byte[] chunkData = Arrays.copyOfRange(uploadItem.getUploadData(), bytesSent, bytesSent + bytesSentInLastChunk);
                
                // The chunk goes out with the current sequence number, which only advances after
                // the opcode-32 ack for this chunk is checked.
                final byte[] packet = GCUDCPR_ItemUploadPacket.encodeSendChunkReq(chunkSequenceNumber, chunkData);
                return executeWriteCommand(packet, Packet.PacketType.GCUDCPR_ItemUploadPacket, nextPacketId()).success();
            }
        }

    }
}
