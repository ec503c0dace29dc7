/*
 * Downloads stored activity summaries and activity records from a device over a control point, and
 * passes other control-point responses and events on to listeners. User calls, received packets,
 * disconnection and a periodic poller tick all become integer events fed to handleEvent, which
 * dispatches on the current integer state held in the shared MustLock while holding its monitor. A
 * summary download moves from READY to WAIT_SUMMARY_HEADER to WAIT_SUMMARY_BODY. An activity
 * download moves from READY to WAIT_ACTIVITY_HEADER to WAIT_ACTIVITY_BODY, and loops back to the
 * header state for each further summary in the request. Each received body part is checked against
 * a per-transfer sequence number and buffered, and the buffer is decoded when a part with null
 * data arrives; results and progress reach listeners through runnables posted to the callback
 * handler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.PairNonNull;
import com.ralrevio.connector.capabilities.ActivityDownload;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.txcp.TXCPE_ActivityEndedPacket;
import com.ralrevio.connector.packets.txcp.TXCPE_ActivityPartPacket;
import com.ralrevio.connector.packets.txcp.TXCPE_ActivityStartedPacket;
import com.ralrevio.connector.packets.txcp.TXCPE_SummariesPartPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_AbortOperationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_EraseActivitiesPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_GetActivityPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_GetCurrentSummaryPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_GetDeviceTimePacket;
import com.ralrevio.connector.packets.txcp.TXCPR_GetSummariesPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_SetDeviceTimePacket;
import com.ralrevio.connector.packets.txcp.TXCPR_StopActivityPacket;
import com.ralrevio.connector.packets.txcp.TXCP_Activity;
import com.ralrevio.connector.packets.txcp.TXCP_Summary;
import com.ralrevio.connector.util.Features;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Downloads activity summaries and activities over the control point, driven
 * by a state machine (see {@link State} and {@link Event}).
 */
public class ActivityDownload_Helper extends ControlPointHelper implements ActivityDownload {

    /**
     * setState switches its prefix to the current state name, so each log line carries the state
     * it was written in.
     */
    private static final Logger L = new Logger("ActivityDownload_Helper");

    /**
     * Timeout for the response header after a summaries request, compared in the
     * WAIT_SUMMARY_HEADER tick handler with mPoller.getPollCountMs().
     */
    private static final int TIMEOUT_WAIT_SUMMARY_HEADER_MS = 20000;

    /**
     * Timeout of the WAIT_SUMMARY_BODY state, checked on each tick against the poll count; each
     * accepted summary part restarts the poller.
     */
    private static final int TIMEOUT_WAIT_SUMMARY_BODY_MS = 20000;

    /**
     * Used as the timeout of WAIT_ACTIVITY_HEADER, which is entered each time a get-activity
     * request has been written.
     */
    private static final long TIMEOUT_WAIT_HEADER_BODY_MS = 20000;

    /**
     * Timeout of the WAIT_ACTIVITY_BODY state, checked on each tick against the poll count; each
     * accepted activity part restarts the poller.
     */
    private static final long TIMEOUT_WAIT_ACTIVITY_BODY_MS = 20000;

    /**
     * A copy-on-write set: the posted callbacks iterate over a snapshot, so adding or removing
     * listeners while callbacks run does not disturb the iteration, and adding the same listener
     * twice has no effect.
     */
    private final CopyOnWriteArraySet<Listener> mActivityDownloadListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * The single lock object, which also holds all state shared between user calls, packet
     * delivery and the poller; every read or write of its fields happens inside synchronized (ML).
     */
    private final MustLock ML = new MustLock();

    /**
     * Feeds timer_tick into the state machine. setState restarts it on entering any waiting state
     * and stops it on the return to READY, and the timeout checks read its poll count.
     */
    private final RunPoller mPoller = RunPoller.main(1000, "ActivityDownload_Helper", new Runnable() {
        @Override
        public void run() {
            handleEvent(Event.timer_tick);
        }
    });

    public ActivityDownload_Helper(Observer observer, BTLECharacteristic.Type cpType) {
        super(observer, cpType);
    }

    @Override // ActivityDownload
    public void addListener(Listener listener) {
        mActivityDownloadListeners.add(listener);
    }

    @Override // ActivityDownload
    public boolean cancelDownload() {
        L.i("cancelDownload");
        // Returns true when the current state accepts the abort. In READY an abort packet is still
        // sent and SUCCESS is returned, so true does not mean a transfer was running.
        return handleEvent(Event.user_abort).success();
    }

    @Override // ActivityDownload
    public ActivityDownloadResult downloadActivities(Collection<ActivitySummary> summaries) {
        L.i("downloadActivities", summaries);
        // Rejected here, before the state machine, because the READY handler throws an
        // AssertionError on an empty list.
        if (summaries.isEmpty()) {
            L.e("downloadActivities empty");
            return ActivityDownloadResult.ERROR;
        }
        // The caller's collection is copied, so later changes to it do not affect the queue of
        // pending downloads.
        return handleEvent(Event.user_get_activity, new ArrayList<ActivitySummary>(summaries));
    }

    @Override // ActivityDownload
    public ActivityDownloadResult downloadActivity(ActivitySummary summary) {
        L.i("downloadActivity", summary);
        // Wraps the single summary in a one-element list so that both download entry points share
        // the user_get_activity path; the result is whatever the current state returns, e.g.
        // ACTIVITY_DOWNLOAD_IN_PROGRESS while another download runs.
        List<ActivitySummary> summaries = new ArrayList<ActivitySummary>();
        summaries.add(summary);
        return handleEvent(Event.user_get_activity, summaries);
    }

    @Override // ActivityDownload
    public ActivityDownloadResult downloadSummaries() {
        L.i("downloadSummaries");
        // Starts a download only in READY; a waiting state returns ACTIVITY_DOWNLOAD_IN_PROGRESS
        // or SUMMARY_DOWNLOAD_IN_PROGRESS instead.
        return handleEvent(Event.user_get_summaries);
    }

    @Override // ActivityDownload
    public ActivitySummary getCurrentSummary() {
        synchronized (ML) {
            // Holds the summary from the last successful get-current-summary response; a
            // successful stop-activity response sets it back to null.
            return ML.currentSummary;
        }
    }

    @Override // ActivityDownload
    public PairNonNull<Integer, Integer> getDownloadActivitiesProgress() {
        synchronized (ML) {
            // Null in READY, because setState(READY) clears activityHelper; otherwise a pair
            // holding the current activity's percent and the overall percent, as computed by
            // ActivityListHelper.progress.
            return ML.activityHelper != null ? ML.activityHelper.progress() : null;
        }
    }

    @Override // ActivityDownload
    public int getDownloadSummariesProgress() {
        synchronized (ML) {
            // Returns -1 both in READY and in WAIT_SUMMARY_HEADER, because summaryHelper is
            // created only once the summaries header is accepted.
            return ML.summaryHelper != null ? ML.summaryHelper.progress() : -1;
        }
    }

    @Override // ActivityDownload
    public boolean isDownloading() {
        synchronized (ML) {
            // True in any of the four waiting states, whether summaries or activities are being
            // fetched.
            return !State.isReady(ML.state);
        }
    }

    @Override // ActivityDownload
    public boolean isDownloadingActivities() {
        synchronized (ML) {
            return State.isDownloadingActivity(ML.state);
        }
    }

    @Override // ActivityDownload
    public boolean isDownloadingSummaries() {
        synchronized (ML) {
            return State.isDownloadingSummary(ML.state);
        }
    }

    @Override // ControlPointHelper
    public void processPacket(Packet packet) {
        // Header responses and data parts go through the state machine. Abort, erase,
        // current-summary, stop, started and ended packets go straight to listener notifications,
        // whatever the state.
        switch (packet.getPacketType()) {
        case Packet.PacketType.TXCPR_AbortOperationPacket:
            // Every abort this class sends is either made in READY or followed by a return to
            // READY, so the response only reaches listeners and changes no state.
            notifyAbort(((TXCPR_AbortOperationPacket) packet).success());
            break;

        case Packet.PacketType.TXCPR_EraseActivitiesPacket:
            notifyEraseActivities(((TXCPR_EraseActivitiesPacket) packet).success());
            break;

        case Packet.PacketType.TXCPR_GetActivityPacket:
            // The header is validated in WAIT_ACTIVITY_HEADER; in any other state the event is
            // logged as unexpected and ERROR is returned.
            handleEvent(Event.req_rsp_activity_header, packet);
            break;

        case Packet.PacketType.TXCPR_GetCurrentSummaryPacket: {
            TXCPR_GetCurrentSummaryPacket currentSummaryPacket = (TXCPR_GetCurrentSummaryPacket) packet;
            if (currentSummaryPacket.success()) {
                ActivitySummary summary = currentSummaryPacket.getSummary();
                // Written under ML so that getCurrentSummary, called from other threads, reads a
                // consistent value.
                synchronized (ML) {
                    ML.currentSummary = summary;
                }
                notifyGetCurrentSummary(true, summary);
            } else {
                notifyGetCurrentSummary(false, null);
            }
            break;
        }

        case Packet.PacketType.TXCPR_GetSummariesPacket:
            handleEvent(Event.req_rsp_summaries_header, packet);
            break;

        case Packet.PacketType.TXCPR_SetDeviceTimePacket:
            TXCPR_SetDeviceTimePacket setTimePkt = (TXCPR_SetDeviceTimePacket) packet;
            // The set-time response is only logged with its success flag; no listener is told
            // about it.
            L.ie(setTimePkt.success(), setTimePkt);
            break;

        case Packet.PacketType.TXCPE_ActivityStartedPacket:
            notifyActivityStarted(((TXCPE_ActivityStartedPacket) packet).getSummary());
            break;

        case Packet.PacketType.TXCPR_StopActivityPacket:
            TXCPR_StopActivityPacket stopPkt = (TXCPR_StopActivityPacket) packet;
            if (stopPkt.success()) {
                synchronized (ML) {
                    // The cached summary is cleared only on success; a failed stop leaves
                    // getCurrentSummary unchanged.
                    ML.currentSummary = null;
                }
                notifyStopCurrentActivity(true, stopPkt.getSummary());
            } else {
                notifyStopCurrentActivity(false, null);
            }
            break;

        case Packet.PacketType.TXCPE_ActivityEndedPacket:
            TXCPE_ActivityEndedPacket endedPkt = (TXCPE_ActivityEndedPacket) packet;
            notifyActivityEnded(endedPkt.getStartTime(), endedPkt.getActivityCloseReason(),
                    endedPkt.getActivitySaveState());
            break;

        case Packet.PacketType.TXCPE_SummariesPartPacket: {
            TXCPE_SummariesPartPacket partPkt = (TXCPE_SummariesPartPacket) packet;
            // The sequence number travels boxed in the args array. The body handler compares it
            // with the expected value, which wraps after 255.
            int sequence = partPkt.getSequenceNumber();
            byte[] data = partPkt.getData();
            // This code takes null data, rather than a zero-length array, as the end marker.
            if (data != null) {
                handleEvent(Event.req_rsp_summaries_body, sequence, data);
            } else {
                /**
                 * Indicates the end of data, when the Data Field of the
                 * Summary Data Part Packet is empty. This Packet indicates to
                 * the client that all data for the original request has been
                 * sent.
                 */
                handleEvent(Event.req_rsp_summaries_complete);
            }
            break;
        }

        case Packet.PacketType.TXCPE_ActivityPartPacket: {
            TXCPE_ActivityPartPacket partPkt = (TXCPE_ActivityPartPacket) packet;
            int sequence = partPkt.getSequenceNumber();
            byte[] data = partPkt.getData();
            // As for summaries, null data ends the transfer; in WAIT_ACTIVITY_BODY it triggers
            // decoding of the current activity.
            if (data != null) {
                handleEvent(Event.req_rsp_activity_body, sequence, data);
            } else {
                /**
                 * Indicates the end of data, when the Data Field of the
                 * Activity Part Packet is empty. or all data for the original
                 * request sent.
                 */
                handleEvent(Event.req_rsp_activity_complete);
            }
            break;
        }

        default:
            break;
        }
    }

    @Override // ActivityDownload
    public void removeListener(Listener listener) {
        mActivityDownloadListeners.remove(listener);
    }

    @Override // ActivityDownload
    public boolean sendEraseActivities() {
        L.i("sendEraseActivities");
        // Returns whether the write command succeeded. The response packet, when processPacket
        // receives it, is reported separately through onEraseActivities.
        return executeWriteCommand(TXCPR_EraseActivitiesPacket.encodeRequest(), Packet.PacketType.TXCPR_EraseActivitiesPacket).success();
    }

    @Override // ActivityDownload
    public boolean sendGetCurrentSummary() {
        L.i("sendGetCurrentSummary");
        // processPacket caches the returned summary and reports it through onGetCurrentSummary,
        // separately from this boolean.
        return executeWriteCommand(TXCPR_GetCurrentSummaryPacket.encodeRequest(), Packet.PacketType.TXCPR_GetCurrentSummaryPacket)
                .success();
    }

    @Override // ActivityDownload
    public boolean sendStopCurrentActivity() {
        L.i("sendStopCurrentActivity");
        return executeWriteCommand(TXCPR_StopActivityPacket.encodeRequest(), Packet.PacketType.TXCPR_StopActivityPacket).success();
    }

    @Override // ControlPointHelper
    protected void clearListeners() {
        // Only the listener set is cleared; the download state in ML stays as it is.
        mActivityDownloadListeners.clear();
    }

    @Override // ControlPointHelper
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        // The capability is registered only when both the feature flag and the product type match;
        // otherwise no ActivityDownload capability is registered here.
        if (Features.isEnabled(2)) {
            ProductType productType = getObserver().getProductType();

            if (productType == ProductType.WAHOO_TICKR_X) {
                registerCapability(Capability.CapabilityType.ActivityDownload);
            }
        }

        // The device time is set on every connection, whatever the outcome of the capability check
        // above; processPacket only logs the response.
        sendSetDeviceTime(TimeInstant.now());
    }

    @Override // ControlPointHelper
    protected void onDeviceNotConnected() {
        super.onDeviceNotConnected();

        // Becomes device_disconnected, which fails any transfer in progress with CONNECTION_ERROR
        // and returns to READY; READY ignores it.
        handleEvent(Event.device_disconnected);
    }

    //
    // Event handling
    //

    /**
     * Consume this event in this state
     */
    private ActivityDownloadResult ignore(int e) {
        // Returns SUCCESS, so the caller sees the event as handled.
        L.d("Ignoring event", e, "in state", getState());
        return ActivityDownloadResult.SUCCESS;
    }

    /**
     * Unrecognised / unexpected event received
     */
    private ActivityDownloadResult error(int e) {
        // Returns ERROR without changing state, so the transfer in progress continues and its
        // timer keeps running.
        L.e("Unexpected event", e, "in state", getState());
        return ActivityDownloadResult.ERROR;
    }

    /**
     * Exclusive mode is not implemented; releasing always succeeds.
     * 
     * @return always true
     */
    private boolean releaseExclusiveMode(boolean force) {
        return true;
    }

    /**
     * Exclusive mode is not implemented; requesting always succeeds.
     * 
     * @return always true
     */
    private boolean requestExclusiveMode(boolean force) {
        return true;
    }

    private int setState(int state) {
        synchronized (ML) {
            int oldState = ML.state;
            // Setting the state the machine already has does nothing, so it is not logged and the
            // poller is not restarted.
            if (ML.state != state) {
                ML.state = state;
                L.i("setState", oldState, ">>", state);
                L.setPrefix(State.toString(state));

                // Entering READY stops the poller and drops both transfer helpers, so the progress
                // getters then return null or -1. Every other state restarts the poller, which
                // begins that state's timeout count.
                if (state == State.READY) {
                    mPoller.stop();

                    ML.activityHelper = null;
                    ML.summaryHelper = null;
                } else {
                    mPoller.restart();
                }
            }
            // The old state is returned even when nothing changed; no caller here uses it.
            return oldState;
        }
    }

    private int getState() {
        synchronized (ML) {
            return ML.state;
        }
    }

    /**
     * Return to READY, which stops the timer, and release exclusive mode.
     * 
     * @return result
     */
    private ActivityDownloadResult goto_READY(ActivityDownloadResult result) {
        L.de(result.success(), "goto_READY", result);
        setState(State.READY);
        // releaseExclusiveMode always returns true, and its result is not used.
        releaseExclusiveMode(true);
        return result;
    }

    /**
     * args carries the event data: the response packet for header events, and a boxed sequence
     * number plus a byte array for body events; other events pass nothing.
     */
    private ActivityDownloadResult handleEvent(int e, Object... args) {
        // The state is read and its handler run while holding ML. Events from received
        // packets, the poller and user calls all pass through this method.
        synchronized (ML) {
            // getState locks ML again, which Java monitors allow because this thread already holds
            // it.
            int state = getState();

            // Ticks are left out of verbose logging because the poller raises one every period
            // while a transfer waits.
            if (e != Event.timer_tick)
                L.v("handleEvent", e, "in", state);

            switch (state) {
            case State.READY:
                return handleEvent_READY(e, args);

            case State.WAIT_ACTIVITY_HEADER:
                return handleEvent_WAIT_ACTIVITY_HEADER(e, args);

            case State.WAIT_ACTIVITY_BODY:
                return handleEvent_WAIT_ACTIVITY_BODY(e, args);

            case State.WAIT_SUMMARY_HEADER:
                return handleEvent_WAIT_SUMMARY_HEADER(e, args);

            case State.WAIT_SUMMARY_BODY:
                return handleEvent_WAIT_SUMMARY_BODY(e, args);

            default:
                // Reachable only if ML.state holds a value outside the State constants; every
                // setState call in this class passes one of them.
                Logger.assert_(state);
                return ActivityDownloadResult.ERROR;
            }
        }
    }

    /**
     * In READY only user_get_activity and user_get_summaries start work. Stray responses are
     * errors, while a disconnect and a late summaries end marker are ignored.
     */
    private ActivityDownloadResult handleEvent_READY(int e, Object[] args) {
        synchronized (ML) {
            switch (e) {
            case Event.device_disconnected:
                return ignore(e);

            case Event.req_rsp_activity_body:
                return error(e);

            case Event.req_rsp_activity_complete:
                return error(e);

            case Event.req_rsp_activity_header:
                return error(e);

            case Event.req_rsp_summaries_body:
                return error(e);

            case Event.req_rsp_summaries_complete:
                // A summaries end marker that arrives after the machine has left the summary
                // states is consumed quietly, not reported as an error.
                return ignore(e);

            case Event.req_rsp_summaries_header:
                return error(e);

            case Event.timer_tick: {
                return ActivityDownloadResult.SUCCESS;
            }
            case Event.user_abort: {
                // Sends an abort to the device even though nothing is running here, and reports
                // SUCCESS.
                sendAbortPacket();
                return ActivityDownloadResult.SUCCESS;
            }
            case Event.user_get_activity: {
                @SuppressWarnings("unchecked")
                List<ActivitySummary> summaries = (List<ActivitySummary>) args[0];
                if (summaries.isEmpty())
                    throw new AssertionError("Empty summaries");

                // The first summary is requested before the list helper is created; if the write
                // fails, the state stays READY and no helper is kept.
                if (sendGetActivityPacket(summaries.get(0))) {
                    // The helper owns the whole queue, and its first entry is the activity just
                    // requested.
                    ML.activityHelper = new ActivityListHelper(summaries);
                    setState(State.WAIT_ACTIVITY_HEADER);
                    return ActivityDownloadResult.SUCCESS;
                } else {
                    L.e("sendGetActivityPacket FAILED");
                    return ActivityDownloadResult.CONNECTION_ERROR;
                }
            }
            case Event.user_get_summaries: {
                // requestExclusiveMode always returns true, so this branch never returns BUSY.
                if (requestExclusiveMode(false)) {
                    // The write result is not checked here; if no header arrives, the
                    // WAIT_SUMMARY_HEADER tick aborts with TIMEOUT once the poll count reaches
                    // TIMEOUT_WAIT_SUMMARY_HEADER_MS.
                    sendGetSummariesPacket();
                    // Summary progress is reported as 0 on the request, 1 once the header is
                    // accepted, then per part, and finally 100 on completion.
                    notifyGetSummariesProgress(0);
                    setState(State.WAIT_SUMMARY_HEADER);
                    return ActivityDownloadResult.SUCCESS;
                } else {
                    return ActivityDownloadResult.BUSY;
                }
            }
            }
            // Reachable only for an int that matches no Event constant.
            Logger.assert_(e);
            return ActivityDownloadResult.ERROR;
        }
    }

    private ActivityDownloadResult handleEvent_WAIT_ACTIVITY_HEADER(int e, Object[] args) {
        synchronized (ML) {
            switch (e) {
            case Event.device_disconnected:
                // Fails every summary still queued, not only the current one, before returning to
                // READY.
                ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.CONNECTION_ERROR);
                return goto_READY(ActivityDownloadResult.CONNECTION_ERROR);

            case Event.req_rsp_activity_body:
                return error(e);

            case Event.req_rsp_activity_complete:
                return error(e);

            case Event.req_rsp_activity_header: {
                TXCPR_GetActivityPacket pkt = (TXCPR_GetActivityPacket) args[0];
                if (pkt.success()) {
                    int format = pkt.getFormat();
                    // Only formats 0 and 1 are accepted; any other value aborts the transfer and
                    // fails the queue with UNRECOGNIZED_FORMAT.
                    if (format == 0 || format == 1) {
                        ActivityHelper helper = ML.activityHelper.currentHelper();
                        TimeInstant expect = helper.summary.getStartTime();
                        TimeInstant actual = pkt.getStartTime();
                        // The header must describe the activity that was requested: its start time
                        // is compared with the start time of the first summary in the queue.
                        if (actual.equals(expect)) {
                            // totalBytes is the size announced by the header;
                            // ActivityHelper.progress divides the buffered byte count by it.
                            helper.totalBytes = pkt.getSize();
                            setState(State.WAIT_ACTIVITY_BODY);
                            return ActivityDownloadResult.SUCCESS;
                        }

                        else {
                            // A mismatched activity is aborted on the device, and every queued
                            // summary fails with UNEXPECTED_ACTIVITY.
                            sendAbortPacket();
                            ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.UNEXPECTED_ACTIVITY);
                            L.e("handleEvent_WAIT_ACTIVITY_HEADER expected=" + expect + " actual=" + actual);
                            return goto_READY(ActivityDownloadResult.UNEXPECTED_ACTIVITY);
                        }
                    }

                    else {
                        sendAbortPacket();
                        ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.UNRECOGNIZED_FORMAT);
                        L.e("handleEvent_WAIT_ACTIVITY_HEADER format=" + format);
                        return goto_READY(ActivityDownloadResult.UNRECOGNIZED_FORMAT);
                    }

                }

                else {
                    // A failed response is not followed by an abort packet; the whole queue fails
                    // with DEVICE_ERROR.
                    ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.DEVICE_ERROR);
                    return goto_READY(ActivityDownloadResult.DEVICE_ERROR);
                }
            }
            case Event.req_rsp_summaries_body:
                return error(e);

            case Event.req_rsp_summaries_complete:
                return error(e);

            case Event.req_rsp_summaries_header:
                return error(e);

            case Event.timer_tick: {
                long pollCountMs = mPoller.getPollCountMs();
                // Logs a still-waiting line whenever the poll count is an exact multiple of 5000,
                // e.g. at 5000, 10000 and 15000.
                if (pollCountMs % 5000 == 0)
                    L.i("Still", getState());

                // Once the count reaches the timeout, the device is told to abort and every queued
                // summary fails with TIMEOUT.
                if (pollCountMs >= TIMEOUT_WAIT_HEADER_BODY_MS) {
                    sendAbortPacket();
                    ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.TIMEOUT);
                    return goto_READY(ActivityDownloadResult.TIMEOUT);
                }

                return ActivityDownloadResult.SUCCESS;
            }
            case Event.user_abort: {
                sendAbortPacket();
                ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.USER_CANCELLED);
                return goto_READY(ActivityDownloadResult.USER_CANCELLED);
            }
            // A second download request is refused while one is running; nothing is added to the
            // queue.
            case Event.user_get_activity:
                return ActivityDownloadResult.ACTIVITY_DOWNLOAD_IN_PROGRESS;

            case Event.user_get_summaries:
                return ActivityDownloadResult.ACTIVITY_DOWNLOAD_IN_PROGRESS;
            }
            throw new AssertionError("Unexpected enum constant " + e);
        }
    }

    private ActivityDownloadResult handleEvent_WAIT_ACTIVITY_BODY(int e, Object[] args) {
        synchronized (ML) {
            switch (e) {
            case Event.device_disconnected:
                ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.CONNECTION_ERROR);
                return goto_READY(ActivityDownloadResult.CONNECTION_ERROR);

            case Event.req_rsp_activity_body: {
                Integer sequence = (Integer) args[0];
                byte[] data = (byte[]) args[1];
                ActivityHelper helper = ML.activityHelper.currentHelper();

                // Sequence numbers start at 0 for each activity, because each new ActivityHelper
                // has nextExpectedSequenceNumber at 0; the boxed Integer is unboxed for the
                // comparison.
                boolean bad = helper.nextExpectedSequenceNumber != sequence;
                if (bad) {
                    // Abort the transfer
                    L.e("unexpected sequenceNumber exp=", helper.nextExpectedSequenceNumber, "rcvd=", sequence);
                    sendAbortPacket();
                    ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.OUT_OF_SEQUENCE_ERROR);
                    return goto_READY(ActivityDownloadResult.OUT_OF_SEQUENCE_ERROR);
                }

                else {
                    L.v("sequenceNumber", sequence);

                    // Wraps at 8 bits: after part 255 the next expected number is 0.
                    helper.nextExpectedSequenceNumber++;
                    helper.nextExpectedSequenceNumber &= 0xff;
                    helper.write(data);

                    // The poller is restarted on each accepted part, as setState does on entering
                    // a state, so the body timeout is checked against the count since this
                    // restart.
                    mPoller.restart();

                    // Reports the current activity's summary with the pair from
                    // ActivityListHelper.progress: the current percent, then the overall percent.
                    notifyDownloadActivityProgress(helper.summary, ML.activityHelper.progress());

                    return ActivityDownloadResult.SUCCESS;
                }
            }
            case Event.req_rsp_activity_complete: {
                // The finished helper is removed before progress is computed, so the overall
                // figure counts it as complete; after the last one, the empty list yields (100,
                // 100).
                ActivityHelper helper = ML.activityHelper.popHelper();
                ActivitySummary summary = helper.summary;
                // build decodes the whole buffer at once and returns null when decoding fails.
                Activity activity = helper.build();
                if (activity != null) {
                    notifyDownloadActivityProgress(summary, ML.activityHelper.progress());
                    notifyDownloadActivity(summary, activity);
                } else {
                    // A decoding failure fails only this activity; the rest of the queue is still
                    // downloaded.
                    notifyGetActivityFailed(summary, ActivityDownloadResult.DECODING_ERROR);
                }

                // Returns to READY with SUCCESS once the queue is empty, even if some activities
                // failed to decode.
                if (ML.activityHelper.isDone())
                    return goto_READY(ActivityDownloadResult.SUCCESS);

                // Otherwise the next queued summary is requested and the machine waits for its
                // header again; if that write fails, all remaining summaries fail.
                if (sendGetActivityPacket(ML.activityHelper.currentSummary())) {
                    setState(State.WAIT_ACTIVITY_HEADER);
                    return ActivityDownloadResult.SUCCESS;
                } else {
                    L.e("sendGetActivityPacket FAILED");
                    ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.CONNECTION_ERROR);
                    return goto_READY(ActivityDownloadResult.CONNECTION_ERROR);
                }
            }
            case Event.req_rsp_activity_header:
                return error(e);

            case Event.req_rsp_summaries_body:
                return error(e);

            case Event.req_rsp_summaries_complete:
                return error(e);

            case Event.req_rsp_summaries_header:
                return error(e);

            case Event.timer_tick: {
                long pollCountMs = mPoller.getPollCountMs();
                if (pollCountMs % 5000 == 0)
                    L.i("Still", getState());

                // Same abort-and-fail-the-queue path as the header timeout, but checked against
                // TIMEOUT_WAIT_ACTIVITY_BODY_MS.
                if (pollCountMs >= TIMEOUT_WAIT_ACTIVITY_BODY_MS) {
                    sendAbortPacket();
                    ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.TIMEOUT);
                    return goto_READY(ActivityDownloadResult.TIMEOUT);
                }

                return ActivityDownloadResult.SUCCESS;
            }

            case Event.user_abort: {
                sendAbortPacket();
                ML.activityHelper.notifyGetActivityFailed(ActivityDownloadResult.USER_CANCELLED);
                return goto_READY(ActivityDownloadResult.USER_CANCELLED);
            }
            case Event.user_get_activity:
                return ActivityDownloadResult.ACTIVITY_DOWNLOAD_IN_PROGRESS;

            case Event.user_get_summaries:
                return ActivityDownloadResult.ACTIVITY_DOWNLOAD_IN_PROGRESS;
            }

            throw new AssertionError("Unexpected enum constant " + e);
        }
    }

    private ActivityDownloadResult handleEvent_WAIT_SUMMARY_BODY(int e, Object[] args) {
        synchronized (ML) {
            switch (e) {
            case Event.device_disconnected:
                // Summary failures go straight to notifyGetSummariesFailed, since a summaries
                // download is a single request with no queue.
                notifyGetSummariesFailed(ActivityDownloadResult.CONNECTION_ERROR);
                return goto_READY(ActivityDownloadResult.CONNECTION_ERROR);

            case Event.req_rsp_activity_body:
                return error(e);

            case Event.req_rsp_activity_complete:
                return error(e);

            case Event.req_rsp_activity_header:
                return error(e);

            case Event.req_rsp_summaries_body: {
                Integer sequence = (Integer) args[0];
                byte[] data = (byte[]) args[1];

                // Uses the same 8-bit sequence scheme as activity parts, starting from 0 in a
                // fresh SummaryHelper.
                boolean ok = ML.summaryHelper.nextExpectedSequenceNumber == sequence;
                L.ve(ok, "sequence", sequence, ML.summaryHelper.nextExpectedSequenceNumber);
                if (!ok) {
                    sendAbortPacket();
                    notifyGetSummariesFailed(ActivityDownloadResult.OUT_OF_SEQUENCE_ERROR);
                    return goto_READY(ActivityDownloadResult.OUT_OF_SEQUENCE_ERROR);
                }

                // e.g. an expected 255 becomes 256 and is masked back to 0.
                ML.summaryHelper.nextExpectedSequenceNumber++;
                ML.summaryHelper.nextExpectedSequenceNumber &= 0xff;
                ML.summaryHelper.write(data);

                mPoller.restart();

                notifyGetSummariesProgress(ML.summaryHelper.progress());

                return ActivityDownloadResult.SUCCESS;
            }
            case Event.req_rsp_summaries_complete: {
                // Decodes all buffered parts; null means the byte count was not a whole number of
                // summaries, or a summary failed to decode.
                List<ActivitySummary> summaries = ML.summaryHelper.build();
                if (summaries != null) {
                    // 100 is sent explicitly, since SummaryHelper.progress counts parts written
                    // against the announced summary count.
                    notifyGetSummariesProgress(100);
                    notifyGetSummaries(summaries);
                    return goto_READY(ActivityDownloadResult.SUCCESS);
                } else {
                    notifyGetSummariesFailed(ActivityDownloadResult.DECODING_ERROR);
                    return goto_READY(ActivityDownloadResult.DECODING_ERROR);
                }
            }
            case Event.req_rsp_summaries_header:
                return error(e);

            case Event.timer_tick: {
                long pollCountMs = mPoller.getPollCountMs();
                if (pollCountMs % 5000 == 0)
                    L.i("Still", getState());

                if (pollCountMs >= TIMEOUT_WAIT_SUMMARY_BODY_MS) {
                    sendAbortPacket();
                    notifyGetSummariesFailed(ActivityDownloadResult.TIMEOUT);
                    return goto_READY(ActivityDownloadResult.TIMEOUT);
                }

                return ActivityDownloadResult.SUCCESS;
            }
            case Event.user_abort: {
                sendAbortPacket();
                notifyGetSummariesFailed(ActivityDownloadResult.USER_CANCELLED);
                return goto_READY(ActivityDownloadResult.USER_CANCELLED);
            }
            case Event.user_get_activity:
                return ActivityDownloadResult.SUMMARY_DOWNLOAD_IN_PROGRESS;

            case Event.user_get_summaries:
                return ActivityDownloadResult.SUMMARY_DOWNLOAD_IN_PROGRESS;
            }

            throw new AssertionError("Unexpected enum constant " + e);
        }
    }

    private ActivityDownloadResult handleEvent_WAIT_SUMMARY_HEADER(int e, Object[] args) {
        synchronized (ML) {
            switch (e) {
            case Event.device_disconnected:
                notifyGetSummariesFailed(ActivityDownloadResult.CONNECTION_ERROR);
                return goto_READY(ActivityDownloadResult.CONNECTION_ERROR);

            case Event.req_rsp_activity_body:
                return error(e);

            case Event.req_rsp_activity_complete:
                return error(e);

            case Event.req_rsp_activity_header:
                return error(e);

            case Event.req_rsp_summaries_body:
                return error(e);

            // An end marker that arrives before any header is treated as a device failure.
            case Event.req_rsp_summaries_complete: {
                notifyGetSummariesFailed(ActivityDownloadResult.DEVICE_ERROR);
                return goto_READY(ActivityDownloadResult.DEVICE_ERROR);
            }
            case Event.req_rsp_summaries_header: {
                TXCPR_GetSummariesPacket pkt = (TXCPR_GetSummariesPacket) args[0];
                if (pkt.success()) {
                    int format = pkt.getFormat();
                    if (format == 0 || format == 1) {
                        // The announced summary count becomes the divisor in
                        // SummaryHelper.progress; summaryHelper stays null until this point.
                        ML.summaryHelper = new SummaryHelper(pkt.getSummaryCount());
                        // Progress 1 marks an accepted header before any data has arrived.
                        notifyGetSummariesProgress(1);
                        setState(State.WAIT_SUMMARY_BODY);
                        return ActivityDownloadResult.SUCCESS;
                    } else {
                        sendAbortPacket();
                        notifyGetSummariesFailed(ActivityDownloadResult.UNRECOGNIZED_FORMAT);
                        L.e("handleEvent_WAIT_SUMMARY_HEADER format=" + format);
                        return goto_READY(ActivityDownloadResult.UNRECOGNIZED_FORMAT);
                    }
                } else {
                    notifyGetSummariesFailed(ActivityDownloadResult.DEVICE_ERROR);
                    return goto_READY(ActivityDownloadResult.DEVICE_ERROR);
                }
            }
            case Event.timer_tick: {
                long pollCountMs = mPoller.getPollCountMs();
                if (pollCountMs % 5000 == 0)
                    L.i("Still", getState());

                if (pollCountMs >= TIMEOUT_WAIT_SUMMARY_HEADER_MS) {
                    sendAbortPacket();
                    notifyGetSummariesFailed(ActivityDownloadResult.TIMEOUT);
                    return goto_READY(ActivityDownloadResult.TIMEOUT);
                }

                return ActivityDownloadResult.SUCCESS;
            }
            case Event.user_abort: {
                sendAbortPacket();
                notifyGetSummariesFailed(ActivityDownloadResult.USER_CANCELLED);
                return goto_READY(ActivityDownloadResult.USER_CANCELLED);
            }
            case Event.user_get_activity:
                return ActivityDownloadResult.SUMMARY_DOWNLOAD_IN_PROGRESS;

            case Event.user_get_summaries:
                return ActivityDownloadResult.SUMMARY_DOWNLOAD_IN_PROGRESS;
            }
            throw new AssertionError("Unexpected enum constant " + e);
        }
    }

    //
    // Notify
    //

    private void notifyAbort(final boolean success) {
        L.ie(success, "notifyAbort", success);
        // The empty check saves posting a runnable. The set is read again when the runnable runs,
        // so a listener added in between still receives the call.
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        // Listeners are called from the posted runnable rather than inside this method; the
        // captured values are final so the runnable can use them.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onCancelDownload(success);
                }
            }
        });
    }

    private void notifyActivityEnded(final TimeInstant time, final ActivityCloseReason closeReason,
            final ActivitySaveState saveState) {
        L.i("notifyActivityEnded", time, closeReason, saveState);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onActivityEnded(time, closeReason, saveState);
                }
            }
        });
    }

    private void notifyActivityStarted(final ActivitySummary summary) {
        L.i("notifyActivityStarted", summary);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onActivityStarted(summary);
                }
            }
        });
    }

    private void notifyDownloadActivity(final ActivitySummary summary, final Activity activity) {
        L.i("notifyDownloadActivity", activity);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onDownloadActivity(summary, activity);
                }
            }
        });
    }

    private void notifyDownloadActivityProgress(final ActivitySummary summary,
            final PairNonNull<Integer, Integer> percent) {
        // Nothing is logged here, because this runs for every accepted activity part.
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    // percent.first is the current activity's percent and percent.second is the
                    // overall percent.
                    listener.onDownloadActivityProgress(summary, percent.first, percent.second);
                }
            }
        });
    }

    private void notifyEraseActivities(final boolean success) {
        L.ie(success, "notifyEraseActivities", success);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onEraseActivities(success);
                }
            }
        });
    }

    /**
     * ActivityListHelper.notifyGetActivityFailed calls this once per queued summary, so a failed
     * batch produces one callback for each remaining activity.
     */
    private void notifyGetActivityFailed(final ActivitySummary summary, final ActivityDownloadResult result) {
        L.e("notifyGetActivityFailed", summary, result);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onDownloadActivityFailed(summary, result);
                }
            }
        });
    }

    private void notifyGetCurrentSummary(final boolean success, final ActivitySummary summary) {
        L.ie(success, "notifyGetCurrentSummary", success, summary);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onGetCurrentSummary(success, summary);
                }
            }
        });
    }

    private void notifyGetSummaries(final List<ActivitySummary> summaries) {
        L.i("notifyGetSummaries", summaries.size());
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    // The list passed on is the one SummaryHelper.build has sorted by start time.
                    listener.onDownloadSummaries(summaries);
                }
            }
        });
    }

    private void notifyGetSummariesFailed(final ActivityDownloadResult result) {
        L.e("notifyGetSummariesFailed", result);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onDownloadSummariesFailed(result);
                }
            }
        });
    }

    private void notifyGetSummariesProgress(final int progress) {
        // Logged at verbose level, because it runs once per received summary part.
        L.v("notifyGetSummariesProgress", progress);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onDownloadSummariesProgress(progress);
                }
            }
        });
    }

    private void notifyStopCurrentActivity(final boolean success, final ActivitySummary summary) {
        L.ie(success, "notifyStopCurrentActivity", success, summary);
        if (mActivityDownloadListeners.isEmpty())
            return; // no point otherwise

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mActivityDownloadListeners) {
                    listener.onStopCurrentActivity(success, summary);
                }
            }
        });
    }

    //
    // Send
    //

    private boolean sendAbortPacket() {
        L.i("sendAbortPacket");
        // Returns whether the write succeeded; every caller ignores the result and goes on to fail
        // the transfer or stay in READY.
        return executeWriteCommand(TXCPR_AbortOperationPacket.encodeRequest(), Packet.PacketType.TXCPR_AbortOperationPacket).success();
    }

    private boolean sendGetActivityPacket(ActivitySummary summary) {
        L.i("sendGetActivityPacket", summary);
        // The request is built from the summary, and WAIT_ACTIVITY_HEADER later checks the
        // header's start time against the same summary.
        return executeWriteCommand(TXCPR_GetActivityPacket.encodeRequest(summary), Packet.PacketType.TXCPR_GetActivityPacket).success();
    }

    @SuppressWarnings("unused")
    private boolean sendGetDeviceTime() {
        L.i("sendGetDeviceTime");
        return executeWriteCommand(TXCPR_GetDeviceTimePacket.encodeRequest(), Packet.PacketType.TXCPR_GetDeviceTimePacket).success();
    }

    private void sendGetSummariesPacket() {
        L.i("sendGetSummariesPacket");
        // The write result is discarded, unlike the other send methods, which return its success.
        executeWriteCommand(TXCPR_GetSummariesPacket.encodeRequest(), Packet.PacketType.TXCPR_GetSummariesPacket);
    }

    private boolean sendSetDeviceTime(TimeInstant time) {
        L.i("sendSetDeviceTime", time);
        // Called from onDeviceConnected with the current time; processPacket only logs the
        // response.
        return executeWriteCommand(TXCPR_SetDeviceTimePacket.encodeRequest(time), Packet.PacketType.TXCPR_SetDeviceTimePacket).success();
    }

    //
    // Helpers
    //

    static class Event {

        /**
         * Event codes are distinct ints, compared only for equality in the switch of each state
         * handler.
         */
        static final int device_disconnected = 0;

        static final int user_get_activity = 9;

        static final int req_rsp_activity_header = 3;

        static final int req_rsp_activity_body = 1;

        static final int req_rsp_activity_complete = 2;

        static final int user_get_summaries = 10;

        static final int req_rsp_summaries_header = 6;

        static final int req_rsp_summaries_body = 4;

        static final int req_rsp_summaries_complete = 5;

        static final int user_abort = 8;

        /**
         * Raised by mPoller while the machine is outside READY.
         */
        static final int timer_tick = 7;

    }

    static class State {

        /**
         * State codes only need to be distinct; MustLock starts in READY.
         */
        static final int WAIT_SUMMARY_BODY = 3;

        static final int WAIT_SUMMARY_HEADER = 4;

        static final int WAIT_ACTIVITY_BODY = 1;

        static final int WAIT_ACTIVITY_HEADER = 2;

        static final int READY = 0;

        static boolean isDownloadingActivity(int state) {
            return state == WAIT_ACTIVITY_BODY || state == WAIT_ACTIVITY_HEADER;
        }

        static boolean isDownloadingSummary(int state) {
            return state == WAIT_SUMMARY_BODY || state == WAIT_SUMMARY_HEADER;
        }

        static boolean isReady(int state) {
            return state == READY;
        }

        /**
         * Used for the log prefix; an unknown value triggers the assert and gives an empty string.
         */
        static String toString(int state) {
            switch (state) {
            case READY:
                return "READY";
            case WAIT_ACTIVITY_BODY:
                return "WAIT_ACTIVITY_BODY";
            case WAIT_ACTIVITY_HEADER:
                return "WAIT_ACTIVITY_HEADER";
            case WAIT_SUMMARY_BODY:
                return "WAIT_SUMMARY_BODY";
            case WAIT_SUMMARY_HEADER:
                return "WAIT_SUMMARY_HEADER";
            }
            Logger.assert_(state);
            return "";
        }
    }

    /**
     * The queue of per-activity helpers for one download request. Index 0 is the activity
     * currently requested or being received, and only popHelper removes entries.
     */
    private class ActivityListHelper {
        final List<ActivityHelper> helpers = new ArrayList<>();

        /**
         * Fixed at construction, so progress can count completed activities as initialCount minus
         * the helpers that remain.
         */
        final int initialCount;

        ActivityListHelper(Collection<ActivitySummary> summaries) {
            for (ActivitySummary summary : summaries) {
                helpers.add(new ActivityHelper(summary));
            }
            initialCount = helpers.size();
        }

        public PairNonNull<Integer, Integer> progress() {
            // 1st int is the current activity download progress
            // 2nd int is the overall download progress

            if (helpers.isEmpty())
                return new PairNonNull<>(100, 100);

            int numCompleted = initialCount - helpers.size();
            // e.g. 3 activities, 1 completed and the current one at 50 percent:
            // progressPerActivity is 33 and the overall figure is 1*33 + 33*50/100 = 49, giving
            // the pair (50, 49).
            int progressPerActivity = 100 / initialCount;

            int currentActivityProgress = helpers.get(0).progress();
            int currentOverallProgress = numCompleted * progressPerActivity
                    + progressPerActivity * currentActivityProgress / 100;

            return new PairNonNull<Integer, Integer>(currentActivityProgress, currentOverallProgress);
        }

        ActivityHelper currentHelper() {
            // Throws IndexOutOfBoundsException on an empty queue; the handlers call it only while
            // an activity is still queued, because WAIT_ACTIVITY_BODY checks isDone first.
            return helpers.get(0);
        }

        ActivitySummary currentSummary() {
            return currentHelper().summary;
        }

        boolean isDone() {
            return helpers.size() == 0;
        }

        void notifyGetActivityFailed(ActivityDownloadResult result) {
            // Fails every remaining summary, the current one included, with the same result.
            for (ActivityHelper helper : helpers) {
                ActivityDownload_Helper.this.notifyGetActivityFailed(helper.summary, result);
            }
        }

        ActivityHelper popHelper() {
            ActivityHelper helper = helpers.get(0);
            helpers.remove(0);
            return helper;
        }
    }

    /**
     * Collects one activity's body parts and tracks the next expected sequence number for it.
     */
    private static class ActivityHelper {
        int nextExpectedSequenceNumber;

        /**
         * Stays 0 until the header is accepted, which keeps progress at 0 until then.
         */
        long totalBytes;

        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        final ActivitySummary summary;

        public ActivityHelper(ActivitySummary summary) {
            this.summary = summary;
        }

        Activity build() {
            byte[] data = buffer.toByteArray();
            return TXCP_Activity.decode(summary, data);
        }

        /**
         * e.g. 500 of 2000 bytes buffered gives 500*100/2000 = 25; a zero total returns 0 instead
         * of dividing.
         */
        int progress() {
            if (totalBytes == 0)
                return 0;

            return (int) (buffer.size() * 100 / totalBytes);
        }

        void write(byte[] data) {
            // ByteArrayOutputStream.write(byte[]) inherits an IOException declaration from
            // OutputStream but writes to memory; any such exception is rethrown unchecked as an
            // AssertionError.
            try {
                buffer.write(data);
            } catch (IOException e) {
                throw new AssertionError(e.getMessage());
            }
        }
    }

    /**
     * Collects the parts of one summaries download and decodes them together once the end marker
     * arrives.
     */
    private static class SummaryHelper {
        public int nextExpectedSequenceNumber;

        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        /**
         * The summary count announced in the header.
         */
        private final int totalToGet;

        /**
         * Counts the parts written, not the summaries decoded.
         */
        private int writeCount;

        public SummaryHelper(int totalToGet) {
            this.totalToGet = totalToGet;
        }

        /**
         * e.g. 2 parts written against 8 announced summaries gives 25; a zero count returns 0
         * instead of dividing.
         */
        public int progress() {
            if (totalToGet == 0)
                return 0;

            return writeCount * 100 / totalToGet;
        }

        public void write(byte[] data) {
            try {
                buffer.write(data);
            } catch (IOException e) {
                throw new AssertionError(e.getMessage());
            }
            // Incremented only after the bytes were buffered, so the count matches the parts that
            // were written.
            writeCount++;
        }

        private List<ActivitySummary> build() {
            List<ActivitySummary> result = new ArrayList<ActivitySummary>();

            byte[] data = buffer.toByteArray();
            Decoder decoder = new Decoder(data);

            // Encoded size of one session summary
            int bytesPerSummary = 14;
            {
                int bytesRemaining = decoder.remaining();
                // e.g. 42 bytes pass as three summaries, while 40 bytes return null before
                // anything is decoded.
                if (bytesRemaining % bytesPerSummary != 0) {
                    L.e("build invalid number of bytes", bytesRemaining);
                    return null;
                }
            }

            while (decoder.remaining() > 0) {
                // The check after each decode returns null if a summary used up a number of bytes
                // that leaves a remainder no longer divisible by 14.
                TXCP_Summary summary = TXCP_Summary.decodeSessionSummaryInfo(0, decoder);
                if (summary != null) {
                    L.i("build", summary);
                    result.add(summary);
                } else {
                    L.e("build decodeSessionSummaryInfo FAILED");
                    return null;
                }

                int bytesRemaining = decoder.remaining();
                if (bytesRemaining % bytesPerSummary != 0) {
                    L.e("build invalid number of bytes", bytesRemaining);
                    return null;
                }
            }

            // Sorts oldest first by start time in milliseconds; summaries with equal times keep
            // their order, because Collections.sort is stable.
            Collections.sort(result, new Comparator<ActivitySummary>() {
                @Override
                public int compare(ActivitySummary o1, ActivitySummary o2) {
                    long ms1 = o1.getStartTime().asMs();
                    long ms2 = o2.getStartTime().asMs();
                    return ms1 > ms2 ? 1 : ms1 == ms2 ? 0 : -1;
                }
            });

            return result;
        }
    }

    /**
     * Accesses to locked members MUST be synchronized on ML
     */
    private static class MustLock {
        /**
         * Starts in READY, and only setState writes it afterwards.
         */
        int state = State.READY;

        /**
         * processPacket sets it from a successful current-summary response and clears it on a
         * successful stop-activity response.
         */
        ActivitySummary currentSummary;

        /**
         * Non-null from the start of an activity download until setState(READY); the
         * activity-state handlers dereference it without null checks, relying on this.
         */
        ActivityListHelper activityHelper;

        /**
         * Non-null only in WAIT_SUMMARY_BODY: it is created when the header is accepted and
         * cleared on the return to READY.
         */
        SummaryHelper summaryHelper;
    }
}
