/*
 * Tracks nearby ANT sensors for three radio networks (ANT+, Shimano, Pioneer) and time-shares a
 * discovery channel between whichever networks are wanted. refreshDiscoveryState and shutdown set
 * the wanted networks; a state machine on a private thread moves between Ready, Recovering and one
 * discovering state per network, opening a channel manager for the current network and releasing
 * it on exit. Channel results land in a shared map of discovered devices, which a poller ages out;
 * subclasses hear about discoveries, RSSI changes and losses through abstract callbacks run on a
 * separate handler. All mutable state except the wanted-network set lives in one object whose
 * monitor guards it.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.HandlerThreadPoster;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

abstract class ANTDiscoveryManager2 {
    
    /**
     * Single thread on which all state-machine events run; handleEvent posts here and
     * gotoNetworkNow hands its handler to the channel managers.
     */
    private final HandlerThreadPoster mThread = new HandlerThreadPoster("ANTDiscoveryManager2", 10);
    
    private final Logger L = new Logger("ANTDiscoveryManager2");
    
    /**
     * Runs the abstract subclass callbacks, so they execute outside the ML lock and after the map
     * update that produced them.
     */
    private final Handler mCallbackHandler = new Handler("ANTDiscoveryManager2");
    
    /**
     * Constructed with a 1000 period; each poll expires stale devices, logs the discovered set
     * every tenth poll-second, then feeds a poll event to the current state so it can check its
     * time limits.
     */
    private final Poller mPoller = new Poller(1000, "ANTDiscoveryManager2") {
        @Override
        protected void onPoll() {
            synchronized(ML) {
                for (Iterator<Map.Entry<String, ANTConnectionParams>> iter = ML.discoveredCps.entrySet().iterator(); iter.hasNext();) {
                    ANTConnectionParams cp = iter.next().getValue();

                    // A device whose last RSSI is 25000 ms old or more is dropped. The iterator's
                    // remove is used because the map is being walked.
                    if (cp.getRssiAgeMs() >= 25000) {
                        L.w("onPoll lost", cp);
                        iter.remove();
                        notifyDiscoveryResult(NotifyType.LOST, cp);
                    }
                }

                if (mPoller.getPollCountSec() % 10 == 0) {
                    for (ConnectionParams cp : ML.discoveredCps.values()) {
                        L.d("onPoll DISC", cp);
                    }
                }
            }
            // Posted outside the lock. The count is passed as an argument, but the states read
            // mPoller directly.
            handleEvent(Event.poll, mPoller.getPollCountSec());
        }
    };
    
    private final Context mContext;
    
    /**
     * Copies into the caller's set under the lock, so the caller gets a snapshot it can use
     * without holding ML.
     */
    void getDiscoveredConnectionParams(Set<ConnectionParams> cps) {
        synchronized(ML) {
            cps.addAll(ML.discoveredCps.values());
        }
    }
    
    /**
     * Networks currently wanted. It is read from the poller, the discovery thread and callers
     * without ML, so it is a copy-on-write set rather than a field of MustLock.
     */
    final CopyOnWriteArraySet<ANTNetworkType> mNetworkTypes = new CopyOnWriteArraySet<ANTNetworkType>();
    
    /**
     * The thread is started here so that events posted by later calls have a thread to run on.
     */
    ANTDiscoveryManager2(Context context) {
        mContext = context;
        mThread.start();
    }
    
    boolean isDiscovering() {
        return !mNetworkTypes.isEmpty();
    }
    
    boolean isWanted(ANTNetworkType networkType) {
        return mNetworkTypes.contains(networkType);
    }
    
    /**
     * Rebuilds the wanted set from scratch. A network is wanted only when the hardware is
     * HARDWARE_READY. Types with no ANT mapping, and any other hardware state, leave no entry in
     * discoveryResults. Example: state HARDWARE_NOT_ENABLED with one ANT type gives an empty
     * wanted set, that type mapped to HARDWARE_NOT_ENABLED, and a networks_changed event that
     * moves the machine toward Ready.
     */
    void refreshDiscoveryState(HardwareConnectorState state, Set<NetworkType> newNetworkTypes, Map<NetworkType, DiscoveryResultCode> discoveryResults) {
        mNetworkTypes.clear();
        
        for (NetworkType networkType : newNetworkTypes) {
            ANTNetworkType antNetworkType = ANTNetworkType.fromNetworkType(networkType);
            
            if (antNetworkType == null)
                continue;
            
            switch (state) {
            case HARDWARE_READY:
                mNetworkTypes.add(antNetworkType);
                discoveryResults.put(networkType, DiscoveryResultCode.SUCCESS);
                break;
            case HARDWARE_NOT_SUPPORTED:
                discoveryResults.put(networkType, DiscoveryResultCode.HARDWARE_NOT_SUPPORTED);
                break;
            case HARDWARE_NOT_ENABLED:
                discoveryResults.put(networkType, DiscoveryResultCode.HARDWARE_NOT_ENABLED);
                break;
            default:
                break;
            }
        }
        
        String networkTypesString = toString(mNetworkTypes);
        L.i("refreshDiscoveryState", state, networkTypesString);
        
        // The state machine reacts to the new set asynchronously on mThread, after this method
        // returns.
        handleEvent(Event.networks_changed);
    }
    
    /**
     * Empties the wanted set so the state machine heads to Ready, which releases any open channel
     * through state_exit.
     */
    void shutdown() {
        L.i("shutdown");
        mNetworkTypes.clear();
        handleEvent(Event.networks_changed);
        // The thread is stopped 3000 later rather than at once, so the networks_changed event just
        // posted to it gets a chance to run first.
        mThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                mThread.stop();
            }
        }, 3000);
    }
    
    /**
     * Groups every field that must only be touched while holding this object's monitor: the
     * discovered devices keyed by device name, the per-network proximity values and the current
     * state.
     */
    private class MustLock {
        final Map<String, ANTConnectionParams> discoveredCps = new HashMap<String, ANTConnectionParams>();
        
        final Map<ANTNetworkType, Integer> proximities = new EnumMap<ANTNetworkType, Integer>(ANTNetworkType.class);

        /**
         * The first state is assigned directly, so Ready's state_entry is not run for it; the map
         * is empty anyway.
         */
        State state = new State_Ready();
        
        /**
         * Proximity starts at 0 for each network; getProximity also falls back to 0 for a missing
         * key.
         */
        MustLock() {
            proximities.put(ANTNetworkType.ANT_PLUS, 0);
            proximities.put(ANTNetworkType.SHIMANO, 0);
            proximities.put(ANTNetworkType.PIONEER, 0);
        }
    }
    
    private final MustLock ML = new MustLock();

    /**
     * Receives results from whichever channel manager is open. Both callbacks share handleResult,
     * and discovery reports carry no signal strength.
     */
    private final ANTChannelManagerDiscovery.Parent mANTDiscovererParent = new ANTChannelManagerDiscovery.Parent() {

        @Override
        public void onDeviceDiscovered(ANTSensorType antSensorType, int deviceNumber, int superOrMasterDeviceNumber,
                boolean known) {
            handleResult(antSensorType, deviceNumber, superOrMasterDeviceNumber, null);
        }

        @Override
        public void onRssiUpdate(ANTSensorType antSensorType, int deviceNumber, int superOrMasterDeviceNumber, int signalStrength) {
            handleResult(antSensorType, deviceNumber, superOrMasterDeviceNumber, signalStrength);
        }
        
        // Devices are keyed by sensor type key and device number, so superOrMasterDeviceNumber
        // does not distinguish entries and the first report's value is kept.
        void handleResult(ANTSensorType antSensorType, int deviceNumber, int superOrMasterDeviceNumber, Integer signalStrength) {
            String deviceName = createDeviceName(antSensorType, deviceNumber);
            
            synchronized(ML) {
                ANTConnectionParams cp = ML.discoveredCps.get(deviceName);
                // For a device already in the map, a report without strength does nothing beyond
                // the event below, and RSSI_CHANGED is only sent when setRssi reports a change.
                if (cp != null) { // already discovered - just update signal strength if changed
                    if (signalStrength != null) {
                        int newRssi = ANTServiceBinder.fixRssi(signalStrength);
                        if (cp.setRssi(newRssi)) {
                            notifyDiscoveryResult(NotifyType.RSSI_CHANGED, cp);
                        }
                    }
                } else { // NEW
                    // A new device is stored even with no strength, then announced as DISCOVERED.
                    cp = new ANTConnectionParams(antSensorType, deviceNumber, superOrMasterDeviceNumber);
                    if (signalStrength != null) {
                        int newRssi = ANTServiceBinder.fixRssi(signalStrength);
                        cp.setRssi(newRssi);
                    }
                    L.i("handleResult new", cp);
                    ML.discoveredCps.put(deviceName, cp);
                    notifyDiscoveryResult(NotifyType.DISCOVERED, cp);
                }
                // Every report, new or repeat, tells the current discovering state which device id
                // was seen so it can count distinct devices for the sensitivity adjustment at
                // state_exit.
                handleEvent(Event.discoveredCp, cp.getId());
            }
        }
    };
    
    private enum NotifyType { DISCOVERED, RSSI_CHANGED, LOST }
    
    /**
     * The callback runs later on mCallbackHandler. RSSI_CHANGED reads cp.getRssi() at that point,
     * so it may report a newer value than the one that triggered it.
     */
    private void notifyDiscoveryResult(final NotifyType notifyType, final ANTConnectionParams cp) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (notifyType) {
                case DISCOVERED:
                    ANTDiscoveryManager2.this.onDeviceDiscovered(cp);
                    break;
                case RSSI_CHANGED:
                    ANTDiscoveryManager2.this.onDiscoveredDeviceRssiChanged(cp, cp.getRssi());
                    break;
                case LOST:
                    ANTDiscoveryManager2.this.onDiscoveredDeviceLost(cp);
                    break;
                default:
                    break;
                }
            }
        });
    }
    
    protected abstract void onDeviceDiscovered(ConnectionParams cp);
    
    protected abstract void onDiscoveredDeviceRssiChanged(ConnectionParams cp, int signalStrength);
    
    protected abstract void onDiscoveredDeviceLost(ConnectionParams cp);

    /**
     * The current state is read under the lock but its handleEvent runs outside it. States that
     * need shared data take ML themselves.
     */
    private void handleEvent(final Event event, final Object... args) {
        
        // handle event on the discovery thread
        
        mThread.post(new Runnable() {
            @Override
            public void run() {
                State state;
                
                synchronized(ML) {
                    state = ML.state;
                }
                
                state.handleEvent(event, args);
            }
        });
    }
    
    /**
     * Runs the old state's state_exit and the new state's state_entry synchronously under ML, so a
     * discovering state releases its channel before the next one is installed. Always returns
     * true.
     */
    private boolean setState(State state) {
        synchronized(ML) {
            ML.state.handleEvent(Event.state_exit);
            L.i("setState", ML.state, "to", state);
            ML.state = state;
            L.setPrefix(state.toString());
            
            // Only states that poll keep the poller running. Recovering and the discovering states
            // compare getPollCountSec() against their limits, counting from this restart.
            if (state.polls())
                mPoller.restart();
            else 
                mPoller.stop();
            
            ML.state.handleEvent(Event.state_entry);
        }
        return true;
    }

    /**
     * Idle state with no channel open. It leaves only when a networks_changed event finds a wanted
     * network.
     */
    private class State_Ready extends State {

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
            
            // Drops every discovered device without sending LOST callbacks.
            case state_entry:
                L.i("handleEvent", event, "cleaning up");
                synchronized(ML) {
                    ML.discoveredCps.clear();
                }
                return true;
                
            case state_exit:
                return ignore(event);
                
            case poll:
                // The poller is stopped in this state, so a poll here is a leftover already queued
                // on the thread.
                return unexpected(event);
                
            case networks_changed:
                // Fixed priority on starting: ANT+, then Shimano, then Pioneer.
                if (isWanted(ANTNetworkType.ANT_PLUS)) {
                    L.i("handleEvent", event, "ant+ wanted");
                    return gotoNetworkNow(ANTNetworkType.ANT_PLUS);
                }
                else if (isWanted(ANTNetworkType.SHIMANO)) {
                    L.i("handleEvent", event, "shim wanted");
                    return gotoNetworkNow(ANTNetworkType.SHIMANO);
                }
                else if (isWanted(ANTNetworkType.PIONEER)) {
                    L.i("handleEvent", event, "pioneer wanted");
                    return gotoNetworkNow(ANTNetworkType.PIONEER);
                }
                else {
                    return ignore(event);
                }
                
            case discoveredCp:
                // A channel result can still arrive after the channel was released; it is logged
                // and not counted.
                return unexpected(event);
                
            default:
                Log.assert_("Unhandled event " + event + "in state", this);
                return false;
            }
        }

        @Override
        boolean polls() {
            return false;
        }
        
        @Override
        public String toString() {
            return "Ready";
        }
    }
    
    /**
     * Waits restTimeSec poll-seconds with no channel open before trying a network again. A null
     * networkType means whichever wanted network comes first by priority.
     */
    private class State_Recovering extends State {
        final int restTimeSec;
        final ANTNetworkType networkType;
        
        private State_Recovering(int restTimeSec, ANTNetworkType networkType) {
            this.restTimeSec = restTimeSec;
            this.networkType = networkType;
        }

        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
            
            case state_entry:
                L.i("handleEvent", event, "cleaning up");
                return true;
                
            case poll:
                // Example: after a failed requestAccess, restTimeSec is 10, so the retry happens
                // on the first poll where the count reaches 10.
                if (mPoller.getPollCountSec() >= restTimeSec) {
                    // A specified network is retried even if it is no longer wanted; the
                    // discovering state's next poll then moves on or goes to Ready.
                    if (networkType != null) {
                        L.i("handleEvent", event, "networkType specified", networkType);
                        return gotoNetworkNow(networkType);
                    }
                    else if (isWanted(ANTNetworkType.ANT_PLUS)) {
                        L.i("handleEvent", event, "networkType not specified - ant+ wanted");
                        return gotoNetworkNow(ANTNetworkType.ANT_PLUS);
                    }
                    else if (isWanted(ANTNetworkType.SHIMANO)) {
                        L.i("handleEvent", event, "networkType not specified - shim wanted");
                        return gotoNetworkNow(ANTNetworkType.SHIMANO);
                    }
                    else if (isWanted(ANTNetworkType.PIONEER)) {
                        L.i("handleEvent", event, "networkType not specified - ant public wanted");
                        return gotoNetworkNow(ANTNetworkType.PIONEER);
                    }
                    else {
                        L.i("handleEvent", event, "networkType not specified - nothing wanted");
                        return setState(new State_Ready());
                    }
                }
                else {
                    return true;
                }
                
            case state_exit:
                return ignore(event);
                
            case networks_changed:
                // Only an empty wanted set cuts the rest short; other changes are picked up when
                // the rest ends.
                if (mNetworkTypes.isEmpty()) {
                    L.i("handleEvent", event, "no networks goto ready");
                    return gotoReady();
                }
                else {
                    return ignore(event);
                }
                
            case discoveredCp:
                return unexpected(event);
                
            default:
                Log.assert_("Unhandled event " + event + "in state", this);
                return false;
            }
        }

        @Override
        boolean polls() {
            return true;
        }
        
        @Override
        public String toString() {
            return "Recovering";
        }
    }

    /**
     * Shared logic for one network's discovery window. It owns the open channel manager and the
     * set of device ids seen during this visit to the state.
     */
    private abstract class State_Discovering extends State {
        final Set<String> cps = new HashSet<String>();
        
        final ANTChannelManagerDiscovery discoverer;
        
        State_Discovering(ANTChannelManagerDiscovery discoverer) {
            this.discoverer = discoverer;
        }
        
        protected abstract long getMaxTimeSec();
        
        protected abstract ANTNetworkType getNetworkType();
        
        @Override
        boolean handleEvent(Event event, Object... args) {
            switch (event) {
            
            case state_entry:
                break;

            // Both polls and wanted-set changes decide whether to stay, hop to the next wanted
            // network after a rest, restart the current network after a rest, or return to Ready.
            case poll:
            case networks_changed:
                boolean timesUp = mPoller.getPollCountSec() >= getMaxTimeSec();
                ANTNetworkType current = getNetworkType();
                boolean currentIsWanted = isWanted(current);
                ANTNetworkType next = getNextNetworkType(current);
                boolean hasNext = next != null;
                
                // Example: in AntPlus (limit 10) with Shimano also wanted, the poll at 10 gives
                // timesUp and hasNext, so the machine rests 2 then opens Shimano; with only ANT+
                // wanted it rests 2 and reopens ANT+.
                if (timesUp && hasNext && currentIsWanted) {
                    gotoNetworkWithRest(next);
                }
                else if (timesUp && hasNext && !currentIsWanted) {
                    gotoNetworkWithRest(next);
                }
                else if (timesUp && !hasNext && currentIsWanted) {
                    gotoNetworkWithRest(current);
                }
                else if (timesUp && !hasNext && !currentIsWanted) {
                    return gotoReady();
                }
                else if (!timesUp && hasNext && currentIsWanted) {
                }
                else if (!timesUp && hasNext && !currentIsWanted) {
                    // The current network was dropped from the wanted set but another is wanted,
                    // so it switches without waiting for the time limit.
                    gotoNetworkWithRest(next);
                }
                else if (!timesUp && !hasNext && currentIsWanted) {
                } 
                else if (!timesUp && !hasNext && !currentIsWanted) {
                    // Nothing else is wanted and the current network was dropped, so the channel
                    // is released by the move to Ready.
                    return gotoReady();
                }
                else {
                    Log.assert_("Unexpected state combination", timesUp, currentIsWanted, hasNext);
                }
                return true;
                
            case state_exit:
                L.i("handleEvent", event, "stopping channel");
                // The channel is released before the sensitivity update so the next state can
                // request access.
                discoverer.releaseAccess();
                
                int cpCount = cps.size();
                
                // Fewer than 10 distinct devices in this visit raises the network's sensitivity
                // for its next channel; 10 or more lowers it.
                if (cpCount < 10) {
                    L.i("handleEvent", event, "cpCount", cpCount, "increaseSensitivity");
                    increaseSensitivity(getNetworkType());
                } else {
                    L.i("handleEvent", event, "cpCount", cpCount, "decreaseSensitivity");
                    decreaseSensitivity(getNetworkType());
                }
                
                return true;
                
            case discoveredCp:
                // args[0] is the id passed by handleResult; the set makes repeat reports of one
                // device count once.
                cps.add((String) args[0]);
                return true;
                
            default:
                Log.assert_("Unhandled event " + event + "in state", this);
                return false;
            }
            return true;
        }
        
        @Override
        boolean polls() {
            return true;
        }
    }

    /**
     * ANT+ discovery window, 10 poll-seconds long before a rotation or restart.
     */
    private class State_AntPlus extends State_Discovering {
        
        State_AntPlus(ANTChannelManagerDiscovery discoverer) { super(discoverer); }

        @Override
        protected ANTNetworkType getNetworkType() {
            return ANTNetworkType.ANT_PLUS;
        }
        
        @Override
        protected long getMaxTimeSec() {
            return 10;
        }
        
        @Override
        public String toString() {
            return "AntPlus";
        }
    }

    /**
     * Shimano discovery window, 4 poll-seconds long.
     */
    private class State_Shimano extends State_Discovering {
        
        State_Shimano(ANTChannelManagerDiscovery discoverer) { super(discoverer); }
        
        @Override
        protected ANTNetworkType getNetworkType() {
            return ANTNetworkType.SHIMANO;
        }
        
        @Override
        protected long getMaxTimeSec() {
            return 4;
        }
        
        @Override
        public String toString() {
            return "Shimano";
        }
    }
    
    /**
     * Pioneer discovery window, 4 poll-seconds long.
     */
    private class State_AntPioneer extends State_Discovering {
        
        State_AntPioneer(ANTChannelManagerDiscovery discoverer) { super(discoverer); }
        
        @Override
        protected ANTNetworkType getNetworkType() {
            return ANTNetworkType.PIONEER;
        }
        
        @Override
        protected long getMaxTimeSec() {
            return 4;
        }
        
        @Override
        public String toString() {
            return "AntPioneer";
        }
    }
    
    /**
     * Base for all states. Each handleEvent returns true when the event was accepted and false for
     * unexpected or unhandled events; callers of handleEvent ignore the result.
     */
    private abstract class State {
        abstract boolean handleEvent(Event event, Object... args);
        
        abstract boolean polls();
        
        boolean ignore(Event event) {
            L.v("handleEvent ignore", event);
            return true;
        }
        
        boolean unexpected(Event event) {
            L.i("handleEvent unexpected", event);
            return false;
        }
        
        boolean gotoReady() {
            return setState(new State_Ready());
        }
        
        /**
         * Every hop between networks passes through a 2 poll-second Recovering state with no
         * channel open.
         */
        void gotoNetworkWithRest(ANTNetworkType networkType) {
            setState(new State_Recovering(2, networkType));
        }
        
        /** @category MUST BE CALLED FROM THREAD */
        boolean gotoNetworkNow(ANTNetworkType networkType) {
            
            // Channel managers are given this thread's handler; without one, no channel is opened
            // and the state does not change.
            android.os.Handler threadHandler = mThread.getHandler();
            if (threadHandler == null) {
                Log.assert_("gotoNetworkNow no thread handler");
                return false;
            }
            
            L.i("gotoNetworkNow", networkType);
            
            switch (networkType) {
            case ANT_PLUS: {
                int proximity = getProximity(ANTNetworkType.ANT_PLUS);
                ANTChannelManagerDiscovery cm = ANTChannelManagerDiscovery.createAntPlus(mANTDiscovererParent, proximity, threadHandler);
                // On success the matching discovering state takes ownership of cm and releases it
                // at state_exit. On failure the same network is retried after a 10 poll-second
                // rest.
                if (cm.requestAccess(mContext)) {
                    setState(new State_AntPlus(cm));
                    return true;
                } else {
                    L.i("gotoNetworkNow", networkType, "requestAccess FAILED");
                    setState(new State_Recovering(10, ANTNetworkType.ANT_PLUS));
                    return true;
                }

            }

            case SHIMANO: {
                int proximity = getProximity(ANTNetworkType.SHIMANO);
                ANTChannelManagerDiscovery cm = ANTChannelManagerDiscovery.createShimano(mANTDiscovererParent, proximity, threadHandler);
                if (cm.requestAccess(mContext)) {
                    setState(new State_Shimano(cm));
                    return true;
                } else {
                    L.i("gotoNetworkNow", networkType, "requestAccess FAILED");
                    setState(new State_Recovering(10, ANTNetworkType.SHIMANO));
                    return true;
                }
            }
                
            case PIONEER: {
                int proximity = getProximity(ANTNetworkType.PIONEER);
                ANTChannelManagerDiscovery cm = ANTChannelManagerDiscovery.createAntPioneer(mANTDiscovererParent, proximity, threadHandler);
                if (cm.requestAccess(mContext)) {
                    setState(new State_AntPioneer(cm));
                    return true;
                } else {
                    L.i("gotoNetworkNow", networkType, "requestAccess FAILED");
                    setState(new State_Recovering(10, ANTNetworkType.PIONEER));
                    return true;
                }
            }
            }
            
            // Reached only for a network type none of the cases handle, since each case returns.
            Log.assert_("Unexpected network type", networkType);
            return true;
        }
        
        @Override
        public abstract String toString();
    };
    
    /**
     * Key for the discovered-device map, the sensor type key and device number joined by a colon.
     */
    private static String createDeviceName(ANTSensorType antSensorType, int deviceNumber) {
        return antSensorType.getKey() + ":" + deviceNumber;
    }
    
    /**
     * Formats the set for logging as space-separated names in brackets; the trim drops the
     * trailing space, and an empty set gives "[]".
     */
    private static String toString(CopyOnWriteArraySet<ANTNetworkType> networkTypes) {
        String retval = "[";
        for(Iterator<ANTNetworkType> iterator = networkTypes.iterator(); iterator.hasNext();) {
            ANTNetworkType networkType = iterator.next();
            retval += networkType + " ";
        }
        return retval.trim() + "]";
    }

    private enum Event { networks_changed, poll, state_entry, discoveredCp, state_exit }
    
    /**
     * Rotates ANT+ to Shimano to Pioneer and back to ANT+, skipping networks that are not wanted.
     * It returns null when no other network is wanted, and never returns current itself.
     */
    private ANTNetworkType getNextNetworkType(ANTNetworkType current) {
        switch (current) {
        case ANT_PLUS:
            if (isWanted(ANTNetworkType.SHIMANO)) {
                return ANTNetworkType.SHIMANO;
            }
            else if (isWanted(ANTNetworkType.PIONEER)) {
                return ANTNetworkType.PIONEER;
            }
            else {
                return null;
            }

        case SHIMANO:
            if (isWanted(ANTNetworkType.PIONEER)) {
                return ANTNetworkType.PIONEER;
            }
            else if (isWanted(ANTNetworkType.ANT_PLUS)) {
                return ANTNetworkType.ANT_PLUS;
            }
            else {
                return null;
            }

        case PIONEER:
            if (isWanted(ANTNetworkType.ANT_PLUS)) {
                return ANTNetworkType.ANT_PLUS;
            }
            else if (isWanted(ANTNetworkType.SHIMANO)) {
                return ANTNetworkType.SHIMANO;
            }
            else {
                return null;
            }
        }
        
        return null;
    }
    
    /**
     * @category MUST BE CALLED FROM THREAD
     */
    private int getProximity(ANTNetworkType networkType) {
        // A missing entry reads as 0.
        synchronized(ML) {
            Integer approxProximity = ML.proximities.get(networkType);
            return approxProximity != null ? approxProximity : 0;
        }
    }
    
    /**
     * Steps the proximity up by 3, capped at 10. Both 0 and 10 go to 0. Example: 4 becomes 7, then
     * 10, then 0.
     */
    private void increaseSensitivity(ANTNetworkType networkType) {
        synchronized(ML) {
            Integer approxProximity = ML.proximities.get(networkType);
            int newProximity;
            
            if (approxProximity == null || approxProximity == 0) {
                newProximity = 0;
            }
            else if (approxProximity == 10) {
                newProximity = 0;
            }
            else {
                newProximity = Math.min(approxProximity + 3, 10);
            }
            ML.proximities.put(networkType, newProximity);
            L.i("increaseSensitivity", approxProximity, "to", newProximity);
        }
    }
    
    /**
     * Steps the proximity down by 3, floored at 1. 0 jumps to 10 and 1 stays at 1. Example: 10
     * becomes 7, then 4, then 1.
     */
    private void decreaseSensitivity(ANTNetworkType networkType) {
        synchronized(ML) {
            Integer approxProximity = ML.proximities.get(networkType);
            int newProximity;
            
            if (approxProximity == null || approxProximity == 0) {
                newProximity = 10;
            }
            else if (approxProximity == 1) {
                newProximity = 1;
            }
            else {
                newProximity = Math.max(approxProximity - 3, 1);
            }
            ML.proximities.put(networkType, newProximity);
            L.i("decreaseSensitivity", approxProximity, "to", newProximity);
        }
    }
}
