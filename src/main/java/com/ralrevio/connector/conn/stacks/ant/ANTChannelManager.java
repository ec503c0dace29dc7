/*
 * Acquires an ANT channel through ANTService, opens it with the configured channel id, and routes
 * callbacks from the ANT service into hooks that subclasses override. requestAccess and
 * releaseAccess share one channel reference, and both guard it with the ML lock. requestAccess
 * calls onRequestAccess only after a successful open. releaseAccess calls onReleaseAccess every
 * time, even when no channel was held. Background scan changes and channel death are reposted onto
 * the given Handler, while data and channel-event messages reach the subclass hooks directly on
 * the callback thread. An open that fails releases the channel again.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.AntCommandFailureReason;
import com.dsi.ant.channel.BackgroundScanState;
import com.dsi.ant.channel.BurstState;
import com.dsi.ant.channel.EventBufferSettings;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelState;
import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.ExtendedData;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.ResponseCode;
import com.dsi.ant.message.Rssi;
import com.dsi.ant.message.fromant.AcknowledgedDataMessage;
import com.dsi.ant.message.fromant.BroadcastDataMessage;
import com.dsi.ant.message.fromant.BurstTransferDataMessage;
import com.dsi.ant.message.fromant.ChannelEventMessage;
import com.dsi.ant.message.fromant.ChannelResponseMessage;
import com.dsi.ant.message.fromant.ChannelStatusMessage;
import com.dsi.ant.message.fromant.DataMessage;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.fromhost.MessageFromHostType;
import com.dsi.ant.message.ipc.AntMessageParcel;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.LogCounter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.util.ant.ANTChecker;

/**
 * Handles channel access and events for an ANT channel.
 * 
 * @see {@link ANTChannelCfg}
 * @see {@link ANTChannel}
 */
abstract class ANTChannelManager {

    /**
     * Holds the channel reference. Every read or write of ML.antChannel happens inside
     * synchronized (ML), so requestAccess, releaseAccess and getAntChannel see one consistent
     * value across the handler thread and the ANT callback thread.
     */
    private final MustLock ML = new MustLock();

    private static class MustLock {
        ANTChannel antChannel;
    }

    /**
     * Handler that callbacks are reposted to, so channel death, background scan changes and
     * subclass work run on this thread rather than on the thread that delivered the callback.
     */
    protected final Handler mThread;

    private final ANTChannelCfg mANTChannelCfg;

    /**
     * RX_FAIL and CHANNEL_COLLISION events are only counted, not logged one by one. Their tags
     * combine network type, device number and device type, for example
     * "ANTChannelManager:<network>:1234:120:RX_FAIL".
     */
    private final LogCounter mRxFailCounter;

    private final LogCounter mCollisionCounter;

    /**
     * Returns the RSSI only when the message reports extended data and that data is non-null.
     * Otherwise it returns null, which callers treat as "no RSSI".
     */
    protected static Rssi extractRssiFromDataMessage(DataMessage dataMessage) {
        if (dataMessage.hasExtendedData()) {
            ExtendedData extendedData = dataMessage.getExtendedData();
            return extendedData == null ? null : extendedData.getRssi();
        }
        return null;
    }

    /**
     * Builds the counter tags from the config's channel id, so the config must already carry a
     * non-null channel id when the manager is constructed.
     */
    ANTChannelManager(final ANTChannelCfg antChannelCfg, final Handler thread) {
        mANTChannelCfg = antChannelCfg;
        mThread = thread;

        ANTNetworkType antNetworkType = antChannelCfg.getANTNetworkType();
        ChannelId channelId = antChannelCfg.getChannelId();

        String tag = "ANTChannelManager:" + antNetworkType + ":" + channelId.getDeviceNumber()
                + ":" + channelId.getDeviceType();
        mRxFailCounter = new LogCounter(tag + ":RX_FAIL", 50);
        mCollisionCounter = new LogCounter(tag + ":COLLISION", 50);
    }

    protected abstract Logger L();

    protected ANTNetworkType getANTNetworkType() {
        return mANTChannelCfg.getANTNetworkType();
    }

    //
    // Subclass should override these methods.
    //

    protected abstract void onRequestAccess();

    /**
     * Runs after every releaseAccess, including when the channel was already released, so
     * implementations must tolerate repeated calls.
     */
    protected abstract void onReleaseAccess();

    /**
     * Both message hooks are called synchronously from mChannelEventReceiver on the ANT callback
     * thread, not on mThread. Overrides that touch shared state must post or lock.
     */
    protected void onAntReceiveChannelEvent(EventCode eventCode) {}

    protected void onAntReceiveDataMessage(DataMessage dataMessage) {}

    //
    // Public access
    //

    public final void releaseAccess() {
        releaseAccess("");
    }

    /**
     * Returns true at once if a channel is already held; this is logged as an error but not
     * treated as failure. Otherwise it checks ANT support, acquires a channel, and opens it. When
     * the open fails, openChannel has already released the channel, re-entering ML (Java monitors
     * are reentrant). onRequestAccess runs after the lock is left, so subclass code never runs
     * while ML is held.
     */
    public final boolean requestAccess(Context context) {
        final long then = TimePeriod.upTimeMs();
        boolean result;

        // noinspection ConstantConditions
        synchronized (ML) {
            if (ML.antChannel != null) {
                L().e("requestAccess", "already requested");
                return true;
            }

            ANTChecker.ANTStatus antStatus = ANTChecker.checkStatus(context);
            if (antStatus != ANTChecker.ANTStatus.SUPPORTED) {
                L().e("requestAccess", "not supported", antStatus);
                return false;
            }

            L().i("requestAccess");

            // acquireChannel registers both receivers, so callbacks can start arriving before
            // openChannel has run.
            ML.antChannel = ANTService.acquireChannel(context, mANTChannelCfg,
                    mAdapterEventReceiver, mChannelEventReceiver);

            if (ML.antChannel == null) {
                L().e("requestAccess", "acquireChannel FAILED");
                return false;
            }

            result = openChannel("requestAccess");

            L().ie(result, "requestAccess", "took", TimePeriod.upTimeElapsedMs(then), "ms");
        }

        if (result) {
            onRequestAccess();
        }

        return result;
    }

    /**
     * Returns a snapshot of the reference. Another thread may release the channel right after this
     * returns, so callers must handle a channel that is no longer usable.
     */
    protected ANTChannel getAntChannel() {
        // noinspection ConstantConditions
        synchronized (ML) {
            return ML.antChannel;
        }
    }

    //
    // Clients should call these methods.
    //

    protected final void releaseAccess(String debugTag) {
        // Releases and nulls the channel under the lock, so a concurrent requestAccess never sees
        // a released channel. onReleaseAccess runs after the lock is left.
        final String tag = debugTag + " releaseAccess";

        // noinspection ConstantConditions
        synchronized (ML) {
            if (ML.antChannel != null) {
                L().i(tag);
                ML.antChannel.release();
                ML.antChannel = null;
            } else {
                L().v(tag, "already released");
            }
        }

        onReleaseAccess();
    }

    //
    // Private
    //

    protected final IAntAdapterEventHandler mAdapterEventReceiver = new IAntAdapterEventHandler() {

        // Null states are dropped. Other states are posted to mThread, where
        // onAntBackgroundScanStateChange may reopen the channel.
        @Override
        public void onBackgroundScanStateChange(final BackgroundScanState backgroundScanState) {
            if (backgroundScanState == null)
                return;

            mThread.post(new Runnable() {

                @Override
                public void run() {
                    onAntBackgroundScanStateChange(backgroundScanState);
                }
            });
        }

        // Burst, event buffer and lib config changes are only logged and change no state.
        @Override
        public void onBurstStateChange(BurstState burstState) {
            L().w("onBurstStateChange unexpected", burstState);
        }

        @Override
        public void onEventBufferSettingsChange(EventBufferSettings eventBufferSettings) {
            L().v("<< ANT onEventBufferSettingsChange pre", eventBufferSettings);
        }

        @Override
        public void onLibConfigChange(LibConfig libConfig) {
            L().v("<< ANT onLibConfigChange pre", libConfig);
        }
    };

    /**
     * Acts only for background configs. It pairs with openChannel, which treats
     * BACKGROUND_SCAN_IN_USE as success for such configs. Once the scan state reports neither
     * configured nor in progress (toHrString gives "NONE"), the open is attempted again.
     */
    private void onAntBackgroundScanStateChange(final BackgroundScanState backgroundScanState) {
        if (!mANTChannelCfg.isBackground()) {
            return;
        }

        final String tag = "onAntBackgroundScanStateChange " + toHrString(backgroundScanState);

        if (!backgroundScanState.isConfigured() && !backgroundScanState.isInProgress()) {
            L().i(tag);
            openChannel(tag);

        } else {
            // Don't open a channel during a background scan
            L().v(tag, "bg scan in progress, ignore");

        }
    }

    /**
     * Channel callbacks. Channel death is posted to mThread and releases access. Messages are
     * decoded from the parcel and passed synchronously to the subclass hooks.
     */
    protected final IAntChannelEventHandler mChannelEventReceiver = new IAntChannelEventHandler() {

        // Posting the release keeps the lock and the onReleaseAccess hook off the callback thread.
        @Override
        public void onChannelDeath() {
            L().v("<< onChannelDeath pre");
            mThread.post(new Runnable() {

                @Override
                public void run() {
                    L().v("<< onChannelDeath post");
                    releaseAccess("onAntChannelDeath");
                }
            });

        }

        @SuppressWarnings("unused")
        @Override
        public void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel antParcel) {
            // Null message types or parcels are dropped without reaching any hook.
            if (messageType == null || antParcel == null)
                return;

            switch (messageType) {
            case BROADCAST_DATA:
                onAntReceiveDataMessage(new BroadcastDataMessage(antParcel));
                break;

            case ACKNOWLEDGED_DATA:
                L().v("<< ANT onReceiveMessage ACKNOWLEDGED_DATA");
                onAntReceiveDataMessage(new AcknowledgedDataMessage(antParcel));
                break;

            case BURST_TRANSFER_DATA:
                L().v("<< ANT onReceiveMessage BURST_TRANSFER_DATA");
                onAntReceiveDataMessage(new BurstTransferDataMessage(antParcel));
                break;

            case CHANNEL_EVENT:
                final ChannelEventMessage eventMessage = new ChannelEventMessage(antParcel);
                final EventCode eventCode = eventMessage.getEventCode();

                // This inner switch only chooses how an event is logged or counted. Every event
                // code, including RX_FAIL, collisions and codes not listed, is then passed to
                // onAntReceiveChannelEvent.
                switch (eventCode) {
                case RX_SEARCH_TIMEOUT:
                case TX:
                case TRANSFER_RX_FAILED:
                case TRANSFER_TX_COMPLETED:
                case TRANSFER_TX_FAILED:
                case CHANNEL_CLOSED:
                case RX_FAIL_GO_TO_SEARCH:
                case TRANSFER_TX_START:
                case UNKNOWN:
                    L().v("<< ANT onReceiveMessage CHANNEL_EVENT", eventCode);
                    break;
                case RX_FAIL:
                    mRxFailCounter.increment();
                    break;
                case CHANNEL_COLLISION:
                    mCollisionCounter.increment();
                    break;
                }

                onAntReceiveChannelEvent(eventCode);
                break;

            // Channel status is only logged. Any other message type falls to default and is
            // dropped.
            case CHANNEL_STATUS:
                final ChannelStatusMessage statusMessage = new ChannelStatusMessage(antParcel);
                final ChannelState channelState = statusMessage.getChannelState();
                L().v("<< ANT ChannelStatusMessage", channelState);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Maps the open result to a boolean. SUCCESS is true. BACKGROUND_SCAN_IN_USE is true for
     * background configs, since the scan-state callback reopens later; otherwise it releases and
     * returns false. REMOTE_EXCEPTION and COMMAND_FAILED release and return false. Any other value
     * reaches Log.assert_ and returns false without releasing.
     */
    private boolean openChannel(String debugTag) {
        final String tag = debugTag + " openChannel";

        ANTChannel antChannel = getAntChannel();

        if (antChannel == null) {
            L().e("openChannel no channel");
            return false;
        }

        ANTChannel.ANTChannelOpenResult antChannelOpenResult = antChannel.open(mANTChannelCfg.getChannelId());

        switch (antChannelOpenResult) {
        case SUCCESS:
            L().i(tag, "open", antChannelOpenResult);
            return true;

        case BACKGROUND_SCAN_IN_USE:
            if (mANTChannelCfg.isBackground()) {
                L().w(tag, "open", antChannelOpenResult);
                return true;
            } else {
                L().e(tag, "open", antChannelOpenResult, "unexpected");
                releaseAccess(tag);
                return false;
            }

        case REMOTE_EXCEPTION:
        case COMMAND_FAILED:
            L().e(tag, "open", antChannelOpenResult);
            releaseAccess(tag);
            return false;
        }

        Log.assert_(antChannelOpenResult);
        return false;
    }

    /**
     * For a CHANNEL_RESPONSE failure it appends the response code, giving e.g. "<attempted type>
     * CHANNEL_RESPONSE <code>". If there is no response message, the code prints as "null".
     */
    static String toHrString(AntCommandFailedException e) {
        MessageFromHostType attemptedMessageType = e.getAttemptedMessageType();
        AntCommandFailureReason failureReason = e.getFailureReason();

        if (failureReason == AntCommandFailureReason.CHANNEL_RESPONSE) {
            ChannelResponseMessage r = e.getResponseMessage();
            ResponseCode rc = r != null ? r.getResponseCode() : null;
            return attemptedMessageType + " " + failureReason + " " + rc;

        }

        return attemptedMessageType + " " + failureReason;
    }

    /**
     * In progress is checked before configured, so a scan that is both configured and running
     * reads "PROGRESS".
     */
    static String toHrString(BackgroundScanState bgScanState) {
        if (bgScanState == null) {
            return "null";
        } else if (bgScanState.isInProgress()) {
            return "PROGRESS";
        } else if (bgScanState.isConfigured()) {
            return "CFG";
        } else {
            return "NONE";
        }
    }

}
