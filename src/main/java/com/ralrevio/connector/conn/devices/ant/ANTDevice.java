/*
 * Drives one ANT+ sensor connection through a state machine. It requests plugin access, optionally
 * runs discovery first, tracks whether each plugin is searching or tracking, and falls back to
 * recovery on failure, timeout or interrupt. Plugin callbacks, discovery results, init and
 * disconnect post events onto a per-device handler thread, and a one-second poller on that
 * thread's looper feeds poll events. Every event reaches the current State through handleEvent
 * under the shared MustLock. setState sends state_exit to the old state, swaps in the new one,
 * then sets polling, wake lock and the reported connection state. Registered interrupt clients
 * block connecting until they deregister or expire.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.HandlerThreadPoster;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.characteristics.Batt_Helper;
import com.ralrevio.connector.conn.characteristics.DeviceInfo_Helper;
import com.ralrevio.connector.conn.characteristics.FirmwareVersionHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;
import com.ralrevio.connector.util.PowerPartialWakeLock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Subclasses supply sendAcknowledgedData and requestAccess. Requesting leaves only on a request
 * result, a disconnect or its poll timeout, so a subclass's requestAccess should lead to a call to
 * onRequestAccessResult.
 */
public abstract class ANTDevice extends BaseDevice {

    /**
     * Each thread lazily gets its own Decoder, first built over an empty byte array, so decoding
     * state is never shared between threads.
     */
    protected static final ThreadLocal<Decoder> sDecoderRef = new ThreadLocal<Decoder>() {
        final protected Decoder initialValue() {
            return new Decoder(new byte[]{});
        }
    };

    /**
     * Plugin device-state callback. It only translates the state into an Event and posts it, so
     * the state machine sees it on the device thread.
     */
    protected final AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiver =
            new AntPluginPcc.IDeviceStateChangeReceiver() {
                @Override
                public void onDeviceStateChange(final DeviceState deviceState) {
                    // A null state carries nothing to map, so it is logged and dropped rather than
                    // reaching the switch.
                    if (deviceState == null) {
                        Log.e(TAG(), "<< PCC onDeviceStateChange deviceState null");
                        return;
                    }
                    Log.i(TAG(), "<< PCC onDeviceStateChange", deviceState);

                    Log.i(TAG(), ">> Thread handleEvent in onDeviceStateChange", deviceState);
                    mThread.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG(), "<< Thread handleEvent in onDeviceStateChange",
                                    deviceState);
                            // TRACKING and SEARCHING both become pcc_searching_tracking, because
                            // Connected re-reads every plugin's state itself in
                            // refreshTrackingStates. DEAD and CLOSED become pcc_closed_dead. Any
                            // other value, such as UNRECOGNIZED, is dropped.
                            switch (deviceState) {
                                case TRACKING:
                                case SEARCHING:
                                    handleEvent(Event.pcc_searching_tracking);
                                    break;

                                case DEAD:
                                case CLOSED:
                                    handleEvent(Event.pcc_closed_dead);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }
            };

    /**
     * Device thread. Its looper drives the poller and it runs every posted event and releaseAccess
     * call; disconnect stops it 3 seconds after handling the disconnect event.
     */
    protected final HandlerThreadPoster mThread;

    /**
     * When true, checkRequest may run discovery before requesting access if the last RSSI is too
     * old; when false it always requests access directly.
     */
    private final boolean mPreDiscover;

    /**
     * Restarted or stopped by setState according to the new state's polls(), so the poll count it
     * reports starts again at each state change.
     */
    private final Poller mPoller;

    /**
     * Acquired or released by setState according to the new state's hasWakeLock().
     */
    private final PowerPartialWakeLock mWakeLock;

    protected ANTDevice(Context context, ANTConnectionParams connectionParams, Observer observer,
            boolean preDiscover) {
        super(context, connectionParams, observer);

        mPreDiscover = preDiscover;

        // Both receivers forward their packets to this device's processPacket. Their battery and
        // device-info packets therefore also pass through BaseDevice and refresh Connected's
        // last-packet time.
        ANTSensorType antSensorType = connectionParams.getANTSensorType();
        mANTReceiverBatteryStatus = new ANTReceiverBatteryStatus(antSensorType) {
            @Override
            protected String TAG() {
                return ANTDevice.this.TAG();
            }

            @Override
            protected void processPacket(BatteryStatePacket packet) {
                ANTDevice.this.processPacket(packet);
            }
        };

        mANTReceiverDeviceInfo = new ANTReceiverDeviceInfo(antSensorType) {
            @Override
            protected String TAG() {
                return ANTDevice.this.TAG();
            }

            @Override
            protected void processPacket(Packet packet) {
                ANTDevice.this.processPacket(packet);
            }

        };

        // The thread name includes the ANT device number, and the wake lock reuses it as its tag.
        final String threadName = "ANTDevice-" + connectionParams.getDeviceNumber();
        mThread = new HandlerThreadPoster(threadName);
        // The thread must be started before its looper is read, since the poller below is bound to
        // that looper.
        mThread.start();
        final Looper looper = mThread.getLooper();

        // Polls every 1000 ms and passes the seconds count since the last restart. Timeouts such
        // as Requesting's 60 and Recovering's 5 are counted in these polls.
        mPoller = new Poller(1000, looper, "ANTDevice") {
            @Override
            protected void onPoll() {
                ANTDevice.this.onPoll(mPoller.getPollCountSec());
            }
        };

        mWakeLock = new PowerPartialWakeLock(threadName);
    }

    // ======================================================================================
    // Interrupt
    // ======================================================================================

    /**
     * @param client                   - must be unique object
     * @param autoReleaseDurationMs    - after duration interrupt is released automatically. Caller
     *                                 does not need to call deregisterInterrupt if duration
     *                                 applied - may be null.
     */
    public void registerInterrupt(Object client, Long autoReleaseDurationMs) {
        // The client is a map key, so its equals/hashCode decide identity. Registering the same
        // client again replaces its expiry.
        Log.i(TAG(), "registerInterrupt", client, "autoReleaseDurationMs=" + autoReleaseDurationMs);

        // Example: with uptime 10000 ms and a 5000 ms duration, the expiry is 15000.
        // isConnectionAllowed drops the client once uptime reaches 15000. A null duration gives
        // Long.MAX_VALUE, which never expires, so deregisterInterrupt is then required.
        final long expiryTimeMs = (autoReleaseDurationMs != null)
                ? TimePeriod.upTimeMs() + autoReleaseDurationMs
                : Long.MAX_VALUE;

        // Registering does not itself push the device out of Connected. Connected, Discovering and
        // Recovering check isConnectionAllowed on their next poll.
        synchronized (lock) {
            lock.interruptClients.put(client, expiryTimeMs);
        }
    }

    public void deregisterInterrupt(Object client) {
        Log.i(TAG(), "deregisterInterrupt", client);
        synchronized (lock) {
            // Removing an unknown client has no effect. Once the map is empty, Recovering may
            // retry on its next poll at or after 5.
            lock.interruptClients.remove(client);
        }
    }

    @Override
    public void disconnect() {
        Log.i(TAG(), ">> Thread handleEvent in disconnect");
        // The disconnect event is posted, so it runs after any events already queued on the device
        // thread.
        mThread.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG(), "<< Thread handleEvent in disconnect");
                handleEvent(Event.disconnect);

                Log.i(TAG(), ">> Thread stop thread in disconnect - 3s delay");
                // The releaseAccess runnables posted while Connected handles disconnect are queued
                // before this delayed stop, so they run first. After the stop, getThread falls
                // back to a new Handler and onRequestAccessResult releases late grants directly.
                mThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG(), "<< Thread stop thread in disconnect");
                        mThread.stop();
                    }
                }, 3000);
            }
        });
    }

    // ======================================================================================
    // ANTDevice
    // ======================================================================================

    /**
     * @return ANTConnectionParams related to this connection.
     */
    public ANTConnectionParams getANTSensorConnectionParams() {
        // The constructor only accepts ANTConnectionParams, so this cast matches what was passed
        // to BaseDevice.
        return (ANTConnectionParams) getConnectionParams();
    }

    @Override
    public SensorConnectionState getConnectionState() {
        // Reads under the lock because handleEvent and setState swap lock.state on other threads.
        // In Connected the result depends on plugin tracking flags.
        synchronized (lock) {
            return lock.state.getSensorConnectionState();
        }
    }

    public final int getDeviceNumber() {
        return getANTSensorConnectionParams().getDeviceNumber();
    }

    /**
     * The three helpers are registered first, then connect is posted. Ready handles connect by
     * choosing between requesting, discovering and recovering.
     */
    @Override
    public void init() {
        Log.i(TAG(), "init");
        final Context context = getContext();
        final ANTConnectionParams connectionParams = getANTSensorConnectionParams();

        registerHelper(new DeviceInfo_Helper(context, connectionParams.getId(), mANTHelperObserver));
        registerHelper(new Batt_Helper(mANTHelperObserver));
        registerHelper(new FirmwareVersionHelper(context, mANTHelperObserver));

        Log.i(TAG(), ">> Thread handleEvent in init");
        mThread.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG(), "<< Thread handleEvent in init");
                handleEvent(Event.connect);
            }
        });
    }

    @Override
    public void interrupt(String reason) {
        Log.v(TAG(), "interrupt");
        // Handled directly on the caller's thread, serialized only by the lock. Connected releases
        // all plugins and moves to Recovering; every other state ignores it. It registers no
        // client, so Recovering may retry after 5 polls.
        handleEvent(Event.interrupt);
    }

    // ======================================================================================
    // helpers
    // ======================================================================================

    private final ANTHelper.Observer mANTHelperObserver = new ANTHelper.Observer() {

        @Override
        public int getAntDeviceNumber() {
            return getDeviceNumber();
        }

        @Override
        public Capability getCurrentCapability(CapabilityType capabilityType) {
            return ANTDevice.this.getCurrentCapability(capabilityType);
        }

        @Override
        public ProductType getProductType() {
            return ANTDevice.this.getProductType();
        }

        @Override
        public boolean isConnected() {
            // CONNECTING does not count. While in Connected, any plugin not yet tracking makes
            // helpers see the device as not connected.
            return ANTDevice.this.getConnectionState() == SensorConnectionState.CONNECTED;
        }

        @Override
        public void onNewCapabilityDetected(CapabilityType capabilityType) {
            // Helpers report new capabilities straight to the device observer, with this device as
            // the source.
            getObserver().onNewCapabilityDetected(ANTDevice.this, capabilityType);
        }

        @Override
        public boolean sendAcknowledgedData(Object session, byte[] data) {
            return ANTDevice.this.sendAcknowledgedData(session, data);
        }
    };

    @Override
    protected ANTHelper.Observer getHelperObserver() {
        return mANTHelperObserver;
    }

    // ======================================================================================
    // ANT+ Plugin
    // ======================================================================================

    /**
     * Subclasses send acknowledged data via the ANT+ plugin.
     *
     * @param session - the sending session.
     * @param data    - the data to be sent.
     * @return true on success - else false.
     */
    protected abstract boolean sendAcknowledgedData(Object session, byte[] data);

    /**
     * Starts an asynchronous access request. Callers set the Requesting state right after, and the
     * outcome arrives through onRequestAccessResult.
     */
    protected abstract void requestAccess(Context context);

    /**
     * @return the device thread's handler, or a handler on the calling thread if the device
     * thread is stopped.
     */
    protected Handler getThread() {
        // The handler is null once disconnect has stopped the thread. Discovery results are then
        // posted to a handler created on the calling thread.
        Handler handler = mThread.getHandler();
        if (handler != null) {
            return handler;
        } else {
            Log.e(TAG(), "getHandler called while thread stopped");
            return new Handler();
        }
    }

    /**
     * Raises the same event as processPacket without passing a packet to BaseDevice. Only
     * Connected uses it, to reset its last-packet time.
     */
    protected void onPacketReceived() {
        handleEvent(Event.packet_processed);
    }

    protected void onPoll(long pollCount) {
        // Every poll goes to the current state first. Only states whose polls() is true have the
        // poller running.
        handleEvent(Event.poll, pollCount);

        // Every 20th poll count, including 0 if the poller reports it, lists the clients still
        // blocking connection.
        if (pollCount % 20 == 0) {
            synchronized (lock) {
                for (Entry<Object, Long> entry : lock.interruptClients.entrySet()) {
                    Log.v(TAG(), "onPoll interruptClient", entry.getKey());
                }
            }
        }
    }


    /**
     * A null plugin counts as failure even with SUCCESS. The outcome is computed here and handled
     * on the device thread, or a grant is released here if that thread has stopped.
     */
    protected final void onRequestAccessResult(final AntPluginPcc antPluginPcc,
            final RequestAccessResult resultCode, final DeviceState initialDeviceState) {
        // Example: SUCCESS with a null plugin gives ok false, so the state machine gets
        // request_result_failed and has nothing to release.
        final boolean ok = antPluginPcc != null && resultCode == RequestAccessResult.SUCCESS;
        Log.ve(TAG(), ok, ">> Thread post in onRequestAccessResult", antPluginPcc, resultCode,
                initialDeviceState);
        // With no device thread left to handle the result, a granted plugin is released here so it
        // is not left held.
        if (ok && mThread.getHandler() == null) {
            Log.w(TAG(), "onRequestAccessResult thread stopped, releasing", className(antPluginPcc));
            antPluginPcc.releaseAccess();
            return;
        }
        // Posting delivers the result after the setState that followed requestAccess, so
        // Requesting or a later state sees it. States other than Requesting and Connected release
        // an unexpected grant.
        mThread.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    Log.v(TAG(), "<< Thread run in onRequestAccessResult OK");
                    handleEvent(Event.request_result_ok, antPluginPcc);
                } else {
                    Log.e(TAG(), "<< Thread run in onRequestAccessResult FAILED");
                    handleEvent(Event.request_result_failed);
                }
            }
        });
    }

    // ======================================================================================
    // state machine
    // ======================================================================================

    private final MustLock lock = new MustLock();

    /**
     * Stores each RSSI reading in the connection params. checkRequest reads its age to decide
     * whether discovery is needed.
     */
    private final ANTReceiverRssi mANTReceiverRssi = new ANTReceiverRssi() {
        @Override
        protected String TAG() {
            return ANTDevice.this.TAG();
        }

        @Override
        protected void onRssi(int rssi) {
            ANTDevice.this.getConnectionParams().setRssi(rssi);
        }
    };

    private final ANTReceiverBatteryStatus mANTReceiverBatteryStatus;

    private final ANTReceiverDeviceInfo mANTReceiverDeviceInfo;

    /**
     * BaseDevice handles the packet first. Then packet_processed lets Connected note the packet
     * time for its 60-second packet timeout. Other states log it as unexpected.
     */
    @Override
    protected void processPacket(Packet packet) {
        super.processPacket(packet);
        handleEvent(Event.packet_processed);
    }

    private enum Event {

        /**
         * The parameter is a Long, cast back in Requesting, Discovering and Recovering.
         */
        poll, ///< sent every 1 sec, poll param is seconds since the poller was restarted
        /**
         * The parameter is the granted AntPluginPcc, which every state either keeps or releases.
         */
        request_result_ok, ///< sent when access to the ANT+ plugin is granted
        request_result_failed, ///< sent when access to the ANT+ plugin not granted
        disconnect, ///< sent on user disconnect
        pcc_closed_dead, ///< event came from ANT+ plugin
        pcc_searching_tracking, ///< event came from ANT+ plugin
        packet_processed, ///< sent after every incoming packet consumed
        discovered, ///< sent when discovery finds this device
        state_exit, ///< sent on exit of current state

        connect, ///< sent on init
        /**
         * Sent by interrupt(). Only Connected acts on it; all other states return true without
         * changing state.
         */
        interrupt

    }

    /**
     * Chooses the next step after connect or a Recovering retry. Every path ends in setState, so
     * it always returns true.
     */
    private boolean checkRequest() {
        long msSinceInRoom = getConnectionParams().getRssiAgeMs();
        Log.i(TAG(), "checkRequest preDiscover=" + mPreDiscover, "msSinceInRoom=" + msSinceInRoom);

        if (mPreDiscover) {
            // Example: an RSSI heard 45000 ms ago is within 60000, so access is requested at once.
            // At 90000 ms, discovery runs first. If discovery cannot start, the device goes to
            // Recovering, which retries after 5 more polls.
            if (msSinceInRoom <= 60000) {
                Log.i(TAG(), ">> PCC requestAccess");
                // requestAccess comes before setState, and the result is posted back, so
                // Requesting is in place by the time the result is handled.
                requestAccess(getContext());
                setState(new State_Requesting());
                return true;
            } else {
                if (startDiscovery()) {
                    Log.i(TAG(), "checkRequest startDiscovery OK");
                    return setState(new State_Discovering());
                } else {
                    Log.e(TAG(), "checkRequest startDiscovery FAILED");
                    return setState(new State_Recovering());
                }
            }
        } else {
            Log.i(TAG(), ">> PCC requestAccess");
            requestAccess(getContext());
            setState(new State_Requesting());
            return true;
        }
    }

    /**
     * The single entry point into the state machine. The lock serializes events from the device
     * thread and from direct callers such as interrupt and processPacket. The state's boolean
     * result is discarded here.
     */
    private void handleEvent(Event event, Object... params) {
        synchronized (lock) {
            lock.state.handleEvent(event, params);
        }
    }

    /**
     * Removes expired clients before checking emptiness, so timed registrations lapse without
     * deregisterInterrupt. Example: a client expiring at 15000 is removed at uptime 15000 or
     * later; if it was the only one, connecting is allowed again.
     */
    private boolean isConnectionAllowed() {
        final long now = TimePeriod.upTimeMs();
        synchronized (lock) {
            Iterator<Entry<Object, Long>> iterator = lock.interruptClients.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Object, Long> entry = iterator.next();
                if (now >= entry.getValue()) {
                    Log.v(TAG(), "isConnectionAllowed auto-releasing", entry.getKey());
                    iterator.remove();
                }
            }
            return lock.interruptClients.isEmpty();
        }
    }

    /**
     * The plugin is released on the device thread rather than under the caller's lock, and the
     * time the release took is logged.
     */
    private void releaseAccess(final AntPluginPcc antPluginPcc) {
        final String className = className(antPluginPcc);
        Log.i(TAG(), ">> Thread releaseAccess in releaseAccess", className);
        mThread.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG(), "<< Thread releaseAccess in releaseAccess", className);

                Log.i(TAG(), ">> PCC releaseAccess", className);
                final long upTimeMs = TimePeriod.upTimeMs();
                antPluginPcc.releaseAccess();

                Log.v(TAG(), "releaseAccess took", TimePeriod.upTimeMs() - upTimeMs, "ms");
            }
        });
    }

    /**
     * Reentrant on the lock, since it is usually called from within a state's handleEvent. It
     * always returns true, which callers pass on as their result.
     */
    private boolean setState(State state) {
        synchronized (lock) {
            // The old state gets state_exit before being replaced. Discovering uses it to stop
            // discovery; the other states simply return true.
            handleEvent(Event.state_exit);

            // The previous connection state is read before the swap so a change can be detected.
            // For a new Connected state this is CONNECTING until a plugin reports tracking.
            final SensorConnectionState prevConnectionState = lock.state.getSensorConnectionState();
            final SensorConnectionState currConnectionState = state.getSensorConnectionState();

            Log.i(TAG(), "setState", lock.state, "to", state);
            lock.state = state;

            // Restarting resets the poll count. Timeouts in Requesting and Recovering are
            // therefore measured from entry into that state.
            if (state.polls()) {
                mPoller.restart();
            } else {
                mPoller.stop();
            }

            Context context = getContext();
            mWakeLock.acquire(context, state.hasWakeLock());

            // Reports only real changes. For example, Recovering to Requesting are both
            // CONNECTING, so no callback is made.
            if (prevConnectionState != currConnectionState) {
                onSensorConnectionStateChanged(currConnectionState);
            }

            return true;
        }
    }

    /**
     * Receives discovery results while Discovering and turns a match on this device's number into
     * a posted discovered event.
     */
    private final DiscoveryListener mDiscoveryListener = new DiscoveryListener() {

        @Override
        public void onDeviceDiscovered(final ConnectionParams discoveredConnectionParams) {
            handleDiscoveryResult(discoveredConnectionParams);
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(final ConnectionParams discoveredConnectionParams,
                int rssi) {
            // An RSSI change on a matching device is treated as a discovery as well. Requesting
            // ignores the extra events once it has moved on.
            handleDiscoveryResult(discoveredConnectionParams);
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams lostConnectionParams) {
        }

        @Override
        public String toString() {
            return getConnectionParams().toString();
        }

        private void handleDiscoveryResult(ConnectionParams discoveredConnectionParams) {
            if (discoveredConnectionParams instanceof ANTConnectionParams) {
                ANTConnectionParams discoveredParams = (ANTConnectionParams) discoveredConnectionParams;

                ANTConnectionParams connectionParams = (ANTConnectionParams) getConnectionParams();

                // Only the ANT device number is compared, so any discovered device with the same
                // number triggers the event.
                if (discoveredParams.getDeviceNumber() == connectionParams.getDeviceNumber()) {
                    Log.v(TAG(), ">> Thread post in handleDiscoveryResult", discoveredConnectionParams);
                    // Posting through getThread keeps discovery results on the device thread, or
                    // on the caller's thread once that thread has stopped.
                    getThread().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.v(TAG(), "<< Thread run in handleDiscoveryResult");
                            handleEvent(Event.discovered);
                        }
                    });
                }
            } else {
                Log.e(TAG(), "handleDiscoveryResult unexpected class", discoveredConnectionParams);
            }
        }
    };

    private boolean startDiscovery() {
        final Observer observer = getObserver();
        final NetworkType networkType = getConnectionParams().getNetworkType();

        Log.i(TAG(), ">> DISCOVERER startDiscovery", networkType);
        // Discovery is started through the device observer for this connection's network type, and
        // success is read from that type's result.
        boolean result = observer.startDiscovery(mDiscoveryListener, networkType)
                .getResult(networkType).success();
        return result;
    }

    private static String className(AntPluginPcc antPluginPcc) {
        // Used only for logging, so a null plugin prints as "null".
        return antPluginPcc != null ? antPluginPcc.toString() : "null";
    }

    /**
     * One granted plugin and whether its last read device state was TRACKING. It starts false, so
     * a fresh grant counts as still connecting.
     */
    private static class AntPluginItem {

        final AntPluginPcc antPluginPcc;

        boolean tracking = false;

        AntPluginItem(AntPluginPcc antPluginPcc) {
            this.antPluginPcc = antPluginPcc;
        }

    }

    /**
     * All mutable state-machine data, guarded by synchronizing on this object.
     */
    private class MustLock {

        /**
         * Every device starts in Ready, which waits for the connect event posted by init.
         */
        State state = new State_Ready();

        Map<Object, Long> interruptClients = new HashMap<>(); ///< objects interrupting connection

    }

    /**
     * Each state reports whether it polls, holds the wake lock and which connection state it
     * shows, and handles every Event value in its own switch.
     */
    private abstract class State {

        @Override
        public abstract String toString();

        /**
         * @return if connection polls regularly then true else false
         */
        abstract boolean polls();

        /**
         * @return if connection needs to keep phone awake then true else false
         */
        abstract boolean hasWakeLock();

        /**
         * @return connection state associated with this State
         */
        abstract SensorConnectionState getSensorConnectionState();

        /**
         * @param event           - the event received
         * @param eventParameters - the data within each event
         */
        abstract boolean handleEvent(Event event, Object... eventParameters);

        /**
         * unexpected returns false and ignore returns true. ANTDevice.handleEvent discards both,
         * so they differ only in log level.
         */
        boolean unexpected(Event event) {
            Log.w(TAG(), "handleEvent unexpected", event, "in", toString());
            return false;
        }

        boolean ignore(Event event) {
            Log.i(TAG(), "handleEvent ignore", event, "in", toString());
            return true;
        }

    }

    /**
     * Initial state before init. It does not poll or hold the wake lock and reports DISCONNECTED.
     */
    private class State_Ready extends State {

        @Override
        public String toString() {
            return "Ready";
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        boolean handleEvent(Event event, Object... eventParameters) {
            switch (event) {
                // ================================================
                // relevant
                // ================================================
                case connect:
                    Log.i(TAG(), "handleEvent", event);
                    // With any active interrupt client, Ready goes to Recovering instead of
                    // requesting. Recovering polls until the clients are gone.
                    if (isConnectionAllowed()) {
                        return checkRequest();
                    } else {
                        return setState(new State_Recovering());
                    }

                case request_result_ok:
                    AntPluginPcc antPluginPcc = (AntPluginPcc) eventParameters[0];
                    Log.e(TAG(), "handleEvent", event, "unexpected", className(antPluginPcc));
                    // No request is outstanding in Ready, so a grant is released rather than kept.
                    releaseAccess(antPluginPcc);
                    return false;

                case state_exit:
                    return true;

                case interrupt:
                    return true;

                // ================================================
                // irrelevant
                // ================================================

                case packet_processed:
                case pcc_closed_dead:
                case pcc_searching_tracking:
                case disconnect:
                case poll:
                case request_result_failed:
                case discovered:
                    return unexpected(event);

                default:
                    Log.assert_(event);
                    return false;
            }
        }

    }

    /**
     * Waiting for the access result. It polls and holds the wake lock while reporting CONNECTING.
     */
    private class State_Requesting extends State {

        @Override
        public String toString() {
            return "Requesting";
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        boolean handleEvent(Event event, Object... eventParameters) {
            switch (event) {
                // ================================================
                // relevant
                // ================================================
                case request_result_ok:
                    AntPluginPcc antPluginPcc = (AntPluginPcc) eventParameters[0];
                    Log.i(TAG(), "handleEvent", event, className(antPluginPcc));
                    return setState(new State_Connected(antPluginPcc));

                case request_result_failed:
                    Log.e(TAG(), "handleEvent", event);
                    return setState(new State_Recovering());

                case poll:
                    long pollIndex = (Long) eventParameters[0];
                    // Example: poll counts 5, 10 and so on only log progress, and the first count
                    // above 60 moves to Recovering. Staying in Recovering, it retries after 5 more
                    // polls, about 66 seconds after entering Requesting.
                    if (pollIndex > 60) {
                        Log.e(TAG(), "handleEvent", event, "timeout");
                        setState(new State_Recovering());
                    } else if (pollIndex % 5 == 0) {
                        Log.i(TAG(), "handleEvent", event, "still", toString());
                    }

                    return true;

                case disconnect:
                    Log.i(TAG(), "handleEvent", event);
                    // The pending request is not cancelled. If a grant arrives later, Disconnected
                    // releases it.
                    setState(new State_Disconnected());
                    return true;

                case discovered:
                    // ignore already returns true; the explicit return keeps this case's result
                    // true.
                    ignore(event);
                    return true;

                case state_exit:
                    return true;

                case interrupt:
                    return true;

                // ================================================
                // irrelevant
                // ================================================

                case connect:
                case packet_processed:
                case pcc_closed_dead:
                case pcc_searching_tracking:
                    return unexpected(event);

                default:
                    Log.assert_(event);
                    return false;
            }
        }

    }

    /**
     * Waiting for discovery to see this device number. It polls and holds the wake lock.
     */
    private class State_Discovering extends State {

        @Override
        public String toString() {
            return "Discovering";
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        boolean handleEvent(Event event, Object... eventParameters) {
            switch (event) {
                // ================================================
                // relevant
                // ================================================
                case poll:
                    long pollIndex = (Long) eventParameters[0];
                    if (isConnectionAllowed()) {
                        // While connecting is allowed, discovery is started again every 10th poll
                        // count. If that fails, the device goes to Recovering.
                        if (pollIndex % 10 == 0) {
                            Log.v(TAG(), "handleEvent still", this);
                            if (!startDiscovery()) {
                                Log.e(TAG(), "handleEvent", event, "restartDiscovery FAILED");
                                return setState(new State_Recovering());
                            }
                        }
                    } else {
                        // An interrupt client registered during discovery moves the device to
                        // Recovering. Discovery is stopped on the way out by state_exit.
                        setState(new State_Recovering());
                    }
                    return true;

                case disconnect:
                    Log.i(TAG(), "handleEvent", event);
                    return setState(new State_Disconnected());

                case discovered:
                    Log.i(TAG(), "handleEvent", event);
                    Log.i(TAG(), ">> PCC requestAccess");
                    // Access is requested as soon as the device is seen. Setting Requesting then
                    // sends state_exit here, which stops discovery.
                    requestAccess(getContext());
                    setState(new State_Requesting());
                    return true;

                case state_exit:
                    Log.i(TAG(), "handleEvent", event, "stop discovery");
                    // Runs on every exit from Discovering, so discovery never outlives this state.
                    getObserver().stopDiscovery(mDiscoveryListener);
                    return true;

                case interrupt:
                    return true;

                // ================================================
                // irrelevant
                // ================================================

                case connect:
                case request_result_ok:
                case packet_processed:
                case pcc_closed_dead:
                case pcc_searching_tracking:
                case request_result_failed:
                    return unexpected(event);

                default:
                    Log.assert_(event);
                    return false;
            }
        }

    }

    /**
     * Holds the granted plugins and watches tracking state, packet age and interrupt clients. It
     * reports CONNECTED only when every plugin is tracking.
     */
    private class State_Connected extends State {

        /**
         * Keyed by plugin class, so at most one plugin per class is kept. A later grant of the
         * same class replaces and releases the older one.
         */
        final Map<Class<? extends AntPluginPcc>, AntPluginItem> antPluginPccItems =
                new HashMap<>();

        /**
         * Starts at construction, so a new connection gets the full 60-second packet timeout
         * before its first packet.
         */
        long lastPacketTimeMs; ///< set on packet_processed

        public State_Connected(AntPluginPcc antPluginPcc) {
            super();
            lastPacketTimeMs = TimePeriod.upTimeMs();
            antPluginPccItems.put(antPluginPcc.getClass(), new AntPluginItem(antPluginPcc));
            // The RSSI, device-info and battery receivers are attached to the first granted plugin
            // only. Later grants added through request_result_ok are not registered with them.
            mANTReceiverRssi.registerForRssiUpdates(antPluginPcc);

            mANTReceiverDeviceInfo.registerForDeviceInfoUpdates(antPluginPcc);
            mANTReceiverBatteryStatus.registerForBatteryUpdates(antPluginPcc);
        }

        @Override
        public String toString() {
            return "Connected";
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        /**
         * Any item with tracking false makes the whole connection CONNECTING. Example: one plugin
         * tracking and a second still searching gives CONNECTING.
         */
        @Override
        SensorConnectionState getSensorConnectionState() {
            synchronized (antPluginPccItems) {
                Collection<AntPluginItem> values = antPluginPccItems.values();
                for (AntPluginItem item : values) {
                    if (item.tracking == false) {
                        return SensorConnectionState.CONNECTING;
                    }
                }
            }

            return SensorConnectionState.CONNECTED;
        }

        @Override
        boolean handleEvent(Event event, Object... eventParameters) {
            switch (event) {
                // ================================================
                // relevant
                // ================================================
                case pcc_searching_tracking:
                    Log.i(TAG(), "handleEvent", event);
                    // Re-reads each plugin's current state rather than trusting the event, and
                    // reports a change itself since no setState happens.
                    refreshTrackingStates();
                    return true;

                case pcc_closed_dead:
                case interrupt:
                    Log.w(TAG(), "handleEvent", event);
                    // Every plugin is released before leaving. The next state starts from a fresh
                    // request.
                    releaseAccessAllPccs();
                    setState(new State_Recovering());
                    return true;

                case packet_processed:
                    lastPacketTimeMs = TimePeriod.upTimeMs();
                    return true;

                case disconnect:
                    Log.i(TAG(), "handleEvent", event);
                    releaseAccessAllPccs();
                    setState(new State_Disconnected());
                    return true;

                case poll:
                    if (!isConnectionAllowed() ||
                            TimePeriod.upTimeHasElapsed(lastPacketTimeMs, 60000)) {
                        Log.i(TAG(), "handleEvent packet timeout / connection paused");
                        releaseAccessAllPccs();
                        setState(new State_Recovering());
                    } else {
                        refreshTrackingStates();
                    }
                    return true;

                case request_result_ok:
                    synchronized (antPluginPccItems) {
                        AntPluginPcc antPluginPcc = (AntPluginPcc) eventParameters[0];
                        // put returns the item it replaced, so a second grant of the same class
                        // releases the older plugin.
                        AntPluginItem existingItem = antPluginPccItems
                                .put(antPluginPcc.getClass(), new AntPluginItem(antPluginPcc));
                        if (existingItem == null) {
                            Log.i(TAG(), "handleEvent", event, "adding", className(antPluginPcc));
                        } else {
                            Log.w(TAG(), "handleEvent", event, "replacing existing",
                                    className(antPluginPcc));
                            releaseAccess(existingItem.antPluginPcc);
                        }
                        refreshTrackingStates();
                        return true;
                    }

                case state_exit:
                    return true;

                case request_result_failed:
                    return ignore(event);

                // ================================================
                // irrelevant
                // ================================================

                case connect:
                case discovered:
                    return unexpected(event);

                default:
                    Log.assert_(event);
                    return false;
            }

        }

        /**
         * Changes in CONNECTED versus CONNECTING within this state are reported here, because
         * setState only reports on state swaps.
         */
        SensorConnectionState refreshTrackingStates() {
            synchronized (antPluginPccItems) {
                final SensorConnectionState before = getSensorConnectionState();
                for (AntPluginItem antPluginItem : antPluginPccItems.values()) {
                    // A null state is logged and skipped, so that plugin keeps its previous
                    // tracking flag.
                    DeviceState deviceState = antPluginItem.antPluginPcc.getCurrentDeviceState();
                    if (deviceState == null) {
                        Log.e(TAG(), "refreshTrackingStates getCurrentDeviceState returned null",
                                className(antPluginItem.antPluginPcc));
                        continue;
                    }

                    switch (deviceState) {
                        case TRACKING:
                            antPluginItem.tracking = true;
                            break;

                        case SEARCHING:
                            antPluginItem.tracking = false;
                            break;

                        case CLOSED:
                        case UNRECOGNIZED:
                        // Closed, unrecognized or dead plugins count as not tracking. The switch
                        // to Recovering is left to the pcc_closed_dead event or the poll timeout.
                        case DEAD:
                            Log.e(TAG(), "refreshTrackingStates", className(antPluginItem
                                    .antPluginPcc), deviceState);
                            antPluginItem.tracking = false;
                            break;
                    }
                }

                final SensorConnectionState after = getSensorConnectionState();
                if (before != after) {
                    Log.i(TAG(), "refreshTrackingStates", before, "to", after);
                    onSensorConnectionStateChanged(after);
                }

                return after;
            }
        }

        /**
         * Releases are posted to the device thread. The items stay in the map, but the state is
         * replaced right after each call.
         */
        void releaseAccessAllPccs() {
            Log.i(TAG(), "releaseAccessAllPccs");
            synchronized (antPluginPccItems) {
                for (AntPluginItem antPluginItem : antPluginPccItems.values()) {
                    releaseAccess(antPluginItem.antPluginPcc);
                }
            }
        }

    }

    /**
     * Waiting state after a failure, timeout or interrupt. It polls, holds the wake lock and
     * reports CONNECTING.
     */
    private class State_Recovering extends State {

        @Override
        public String toString() {
            return "Recovering";
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        boolean handleEvent(Event event, Object... eventParameters) {
            switch (event) {
                // ================================================
                // relevant
                // ================================================
                case poll:
                    long pollIndex = (Long) eventParameters[0];

                    if (isConnectionAllowed()) {
                        // Example: once no interrupt clients remain, the first poll count of 5 or
                        // more calls checkRequest. If that enters Recovering again because
                        // discovery failed, the poller restarts and the next retry waits another 5
                        // polls.
                        if (pollIndex >= 5) {
                            Log.i(TAG(), "handleEvent", event, "timeout");
                            checkRequest();
                        }
                    } else {
                        // While blocked by interrupt clients, the state stays put, logging only on
                        // every 20th poll count.
                        if (pollIndex % 20 == 0) {
                            Log.i(TAG(), "handleEvent", event, "connection not allowed");
                        }
                    }

                    return true;

                case pcc_closed_dead:
                    return ignore(event);

                case state_exit:
                    return true;

                case interrupt:
                    return true;

                case disconnect:
                    Log.i(TAG(), "handleEvent", event);
                    return setState(new State_Disconnected());

                case request_result_ok:
                    AntPluginPcc antPluginPcc = (AntPluginPcc) eventParameters[0];
                    Log.e(TAG(), "handleEvent", event, "unexpected", className(antPluginPcc));
                    // No request is outstanding here, so the grant is released instead of kept.
                    releaseAccess(antPluginPcc);
                    return false;

                // ================================================
                // irrelevant
                // ================================================

                case connect:
                case packet_processed:
                case pcc_searching_tracking:
                case request_result_failed:
                case discovered:
                    return unexpected(event);

                default:
                    Log.assert_(event);
                    return false;
            }
        }

    }

    /**
     * Final state after disconnect. It does not poll or hold the wake lock, and the device thread
     * is stopped 3 seconds later.
     */
    private class State_Disconnected extends State {

        @Override
        public String toString() {
            return "Disconnected";
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        boolean handleEvent(Event event, Object... eventParameters) {
            switch (event) {
                // ================================================
                // relevant
                // ================================================
                case pcc_closed_dead:
                    return ignore(event);

                case state_exit:
                    return true;

                case interrupt:
                    return true;

                // A request that was in flight at disconnect can still be granted. It is released
                // here so the plugin is not held.
                case request_result_ok:
                    AntPluginPcc antPluginPcc = (AntPluginPcc) eventParameters[0];
                    Log.e(TAG(), "handleEvent", event, "unexpected", className(antPluginPcc));
                    releaseAccess(antPluginPcc);
                    return true;

                // ================================================
                // irrelevant
                // ================================================

                case connect:
                case packet_processed:
                case pcc_searching_tracking:
                case disconnect:
                // The poller is stopped on entry, so a poll here would come from a stale callback
                // and is only logged.
                case poll:
                case request_result_failed:
                case discovered:
                    return unexpected(event);

                default:
                    Log.assert_(event);
                    return false;
            }
        }

    }

}
