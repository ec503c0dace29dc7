/*
 * Drives one Bluetooth LE device through connect, optional MTU request, service discovery,
 * connected operation, recovery and disconnect, as a set of state objects that all run under the
 * single stateLock. Public calls, GATT callbacks, discovery results and a one-second poller all
 * become Event values. These pass through the handleEvent facade to the current state, which may
 * swap itself via gotoState. Reads, writes, notification setup and RSSI reads are wrapped as
 * commands on BTLECmdQueue, and GATT responses are matched back to them by string ids built from
 * characteristic and descriptor UUIDs. A static queue shared by every instance lets only one
 * device at a time go from WAIT_CONNECT to CONNECTING. The Parent receives state changes, errors,
 * discovered characteristic types and command results.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.HandlerThreadPoster;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;
import com.ralrevio.connector.conn.devices.btle.BTLEGattCfg.BTLEGattCfgGattRefreshMode;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.util.CmdQueue.Cmd;
import com.ralrevio.connector.util.CmdQueue.CmdSendResult;
import com.ralrevio.connector.util.PowerPartialWakeLock;
import com.ralrevio.connector.util.btle.BTLEChecker;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
import static android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
import static com.ralrevio.common.log.Log.assert_;

/**
 * GATT connection state machine for a single BTLE device.
 */
public class BTLEGattSM {

    /**
     * Shared by every instance in the process and guarded by locking on itself. WAIT_CONNECT
     * appends this device, and only the device at the head may move on to CONNECTING. The device
     * is removed on entry to CONNECTED, RECOVERING, DISCONNECTING or DISCONNECTED, or after 10
     * polls in CONNECTING, so the next waiting device is not held up.
     */
    private static final Array<BluetoothDevice> CONNECT_QUEUE = new Array<>();

    /**
     * Every *_SEC limit counts POLL events, and the poller fires every 1000 ms, so one poll stands
     * for about one second. After 60 polls in CONNECTING the state gives up and enters RECOVERING
     * with a timeout error.
     */
    private static final long CONNECTING_TIMEOUT_SEC = 60;

    /**
     * Poll limit for DISCOVERING_SERVICES before it enters RECOVERING with
     * BTLE_DISCOVER_SERVICES_TIMEOUT.
     */
    private static final long DISCOVERY_TIMEOUT_SEC = 20;

    /**
     * Poll limit for DISCONNECTING. After it, DISCONNECTED is entered even if no GATT_DISCONN has
     * arrived.
     */
    private static final long DISCONNECTING_TIMEOUT_SEC = 10;

    /**
     * Default wait in RECOVERING before reconnecting. Each new RECOVERING copies
     * stateLock.recoveryTimeSec and then resets that field back to this value.
     */
    private static final int RECOVERY_TIMEOUT_SEC = 6;

    /**
     * Shorter recovery wait that interrupt() stores in stateLock. Only the next RECOVERING
     * instance uses it.
     */
    private static final int RECOVERY_TIME_INTERRUPT_SEC = 2;

    /**
     * Both pre-discovery limits are compared with the same poll counter of WAIT_CONNECT. That
     * means they are measured from entry to the state, not one after the other.
     */
    private static final long WAIT_FOR_DISCOVERY_STOP_SEC = 10;

    private static final long WAIT_FOR_DISCOVERY_RESULT_TIMEOUT_SEC = 10;

    /**
     * Used as both the id of the queued RSSI command and the id in onRssiRead's response, so the
     * two must stay the same for the response to find its command.
     */
    private static final String CMD_ID_RSSI = "RSSI";

    /**
     * Receives everything this machine reports. Several of these callbacks run while stateLock is
     * held: onDeviceError from the RECOVERING constructor and onCharacteristicsDiscovered from
     * DISCOVERING_SERVICES. A parent that calls back into this object from them re-enters the same
     * monitor on that thread.
     */
    public interface Parent {

        // GATT initiated events

        public void onConnectedPoll(long stateTimeSec);

        /**
         * Called only when one event changes the SensorConnectionState value, and only after
         * stateLock has been released.
         */
        public void onDeviceConnectionStateChanged(SensorConnectionState state);

        /**
         * Called once for each RECOVERING instance created, from its constructor, before that
         * state is entered.
         */
        public void onDeviceError(SensorConnectionError error);

        /**
         * Called only for notified UUIDs that Type.fromUuid recognises. Unknown UUIDs are logged
         * and dropped.
         */
        public void onCharacteristicChanged(Type type, byte[] value);

        /**
         * Receives a fresh EnumSet copy of the discovered types. It is not called when discovery
         * produced no supported characteristic.
         */
        public void onCharacteristicsDiscovered(Set<Type> characteristics);

        // Command results

        public void onReadRemoteRssi(int rssi);

        /**
         * Result of a queued queueSetNotif command, reported from the command's success or failure
         * path.
         */
        public void onSetNotifResult(Type type, boolean success);

        /**
         * On failure the value passed is null. On success it is the byte array delivered with the
         * read response.
         */
        public void onCharacteristicRead(Type type, boolean success, byte[] value);

        public void onCharacteristicWrite(Type type, boolean success);

        /**
         * Used for connectGatt, for acquiring the wake lock in gotoState, and once in the
         * constructor to build the toggler.
         */
        public Context getContext();

        // discovery

        public DiscoveryResult startDiscovery(DiscoveryListener l);

        public void stopDiscovery(DiscoveryListener l);

        /**
         * Polled by WAIT_CONNECT to hold off connecting while a scan is still running.
         */
        public boolean isDiscovering();
    }

    //
    //
    //

    private class MustLock {
        /**
         * All three fields are read and written only inside synchronized (stateLock). The machine
         * starts in NULL, whose only way out is CONNECT.
         */
        State state = new State_NULL();

        /**
         * Set by setCharChangeImminent and read-and-cleared by the next gattDisconnect, so it
         * affects exactly one disconnect.
         */
        boolean charChangeImminent = false;

        /**
         * Handed from interrupt() to the next RECOVERING constructor, which copies it and restores
         * the default.
         */
        int recoveryTimeSec = RECOVERY_TIMEOUT_SEC;
    }

    //
    // Helpers
    //

    private static String createReadId(UUID uuid) {
        // These ids must be built the same way when a command is queued and when the GATT callback
        // reports its response, because BTLECmdQueue.onCmdRsp matches on the string. They depend
        // only on UUIDs, so two outstanding reads of one characteristic share an id.
        return "READ-" + uuid;
    }

    private static String createWriteId(UUID uuid) {
        return "WRITE-" + uuid;
    }

    private static String createWriteId(UUID uuid, UUID descripUuid) {
        return "WRITE-" + uuid + "-" + descripUuid;
    }

    /**
     * Clears the map first, so a gatt with no services, or a null service list, leaves it empty.
     * Each raw characteristic is wrapped by BTLECharacteristic.create; null results are logged and
     * skipped. If two characteristics map to the same Type, the later one found replaces the
     * earlier.
     */
    private static void populateChars(BluetoothGatt gatt, Map<Type, BTLECharacteristic> chars, Logger logger) {
        chars.clear();

        List<BluetoothGattService> serviceList = gatt.getServices();
        if (serviceList == null)
            return;

        for (BluetoothGattService service : serviceList) {
            List<BluetoothGattCharacteristic> charList = service.getCharacteristics();
            if (charList == null)
                continue;

            for (BluetoothGattCharacteristic rawCharacteristic : charList) {
                BTLECharacteristic btleCharacteristic = BTLECharacteristic.create(rawCharacteristic);
                if (btleCharacteristic != null) {
                    logger.v("CHAR", btleCharacteristic, BTLEStrings.gattCharacteristicProperties(
                            btleCharacteristic.getRawCharacteristic().getProperties()));

                    chars.put(btleCharacteristic.getType(), btleCharacteristic);
                }
                else {
                    logger.v("CHAR unsupported characteristic", rawCharacteristic.getUuid());
                }
            }
        }
    }

    //
    //
    //

    private enum Event {
        /**
         * GATT_CONN and GATT_DISCONN come from the GATT callback, POLL from the poller, CONNECT to
         * READ_RSSI from public calls, STATE_ENTRY from gotoState, SERVICES and MTU_RSP from the
         * callback, and DISCOVERY_RESULT from the discovery listener.
         */
        GATT_CONN, GATT_DISCONN, POLL, //

        CONNECT, DISCONNECT, INTERRUPT, READ_RSSI,

        STATE_ENTRY,

        SERVICES, MTU_RSP, DISCOVERY_RESULT
    }

    //
    // State parent
    //

    private abstract class State {
        /**
         * Per-instance counter. gotoState always installs a new State object, so every state
         * starts counting at zero, and iterateStateTime pre-increments, so the first poll returns
         * 1.
         */
        int polls = 0;

        abstract void handleEvent(Event event, Object... args);

        abstract boolean hasWakeLock();

        abstract SensorConnectionState getSensorConnectionState();

        final boolean isConnecting() {
            return getSensorConnectionState().isConnecting();
        }

        final boolean isConnected() {
            return getSensorConnectionState().isConnected();
        }

        final boolean isDisconnected() {
            return getSensorConnectionState().isDisconnected();
        }

        long iterateStateTime() {
            return ++polls;
        }

        /**
         * Defaults for states with no usable link: no gatt, no characteristics and an empty map.
         * queueRead, queueWrite and queueSetNotif therefore return QUEUE_DISABLED in those states.
         */
        BluetoothGatt getConnectedGatt() {
            return null;
        }

        BTLECharacteristic getChar(Type type) {
            return null;
        }

        Map<Type, BTLECharacteristic> copyChars() {
            return new HashMap<>();
        }

        @Override
        public abstract String toString();
    }

    // NULL

    private class State_NULL extends State {

        /**
         * Initial state of every instance. CONNECT is the only event that leaves it, and it is the
         * only state that accepts CONNECT.
         */
        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        boolean hasWakeLock() {
            return false;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    break;

                case CONNECT:
                    gotoState(new State_WAIT_CONNECT());
                    break;

                // Polls are only counted here; nothing reads the count in this state.
                case POLL:
                    iterateStateTime();
                    break;

                case GATT_CONN:
                case GATT_DISCONN:

                case DISCONNECT:
                case INTERRUPT:
                case READ_RSSI:

                case SERVICES:
                case MTU_RSP:

                    // These events have no meaning before connect() and are reported through
                    // assert_ rather than just logged.
                    assert_("Unexpected event " + event + " in " + this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "NULL";
        }
    }

    //
    // WAIT_CONNECT
    //

    private class State_WAIT_CONNECT extends State {

        /**
         * Number of matching scan results received since entry. Any value above zero ends the
         * first pre-discovery wait on the next poll.
         */
        int discoveryResults = 0;

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    // Removing before adding keeps at most one entry per device and places this
                    // device at the tail, behind devices that were already waiting.
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                        CONNECT_QUEUE.add(mDevice);
                    }
                    boolean btlePreDiscoveryRequired = mCfg.isBtlePreDiscoveryRequired();
                    logger.i("handleEvent STATE_ENTRY btlePreDiscoveryRequired", btlePreDiscoveryRequired);
                    // With pre-discovery on, a scan is started first, and the POLL handler below
                    // holds the connect until the device is seen or the wait times out.
                    if (btlePreDiscoveryRequired) {
                        postStartDiscovery();
                    }
                    break;

                case POLL:
                    // The counter advances before the Bluetooth check. A disabled adapter
                    // therefore keeps this state waiting while the pre-discovery limits keep
                    // running down.
                    long stateTimeSec = iterateStateTime();

                    if (!BTLEChecker.isEnabled()) {
                        logger.e("handleEvent POLL Bluetooth not enabled");
                        return;
                    }

                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        // Example: if the device is seen at poll 3 but the parent still reports a
                        // scan until poll 6, the first wait ends at poll 4 and the second at poll
                        // 6. With no result at all, both waits expire at poll 10.
                        if (discoveryResults == 0 && stateTimeSec < WAIT_FOR_DISCOVERY_RESULT_TIMEOUT_SEC) {
                            logger.d("handleEvent waiting discovery result");
                            return; // wait until (A) pre-discover finds the device or (B) times out
                        }

                        if (mParent.isDiscovering() && stateTimeSec < WAIT_FOR_DISCOVERY_STOP_SEC) {
                            logger.d("handleEvent waiting discovery to stop");
                            return; // wait until discovery stops or times out
                        }
                    }

                    // Only the device at the head of the queue may go CONNECTING
                    synchronized (CONNECT_QUEUE) {
                        BluetoothDevice bluetoothDevice = CONNECT_QUEUE.getFirst();

                        // An empty queue is logged but does not block the move, so this device
                        // goes on to CONNECTING.
                        if (bluetoothDevice == null) {
                            logger.e("handleEvent POLL unexpected empty connect queue");
                        }
                        else if (!bluetoothDevice.equals(mDevice)) {
                            logger.w("handleEvent POLL cannot connect yet, waiting for", bluetoothDevice.getName(),
                                    "to connect");
                            return;
                        }
                    }

                    gotoState(new State_CONNECTING());
                    break;

                case DISCONNECT:
                    // There is no gatt yet, so DISCONNECTED gets null and only needs to stop the
                    // scan it may have started.
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        postStopDiscovery();
                    }
                    gotoState(new State_DISCONNECTED(null));
                    break;

                case CONNECT:
                case GATT_DISCONN:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                case INTERRUPT:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    // The listener has already posted a stop for the scan before this event
                    // arrives.
                    discoveryResults++;
                    break;

                default:
                    assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "WAIT_CONNECT";
        }
    }

    //
    //
    //

    private class State_CONNECTING extends State {

        /**
         * Holds the gatt returned by connectGatt in this state's entry. Later events read it from
         * here, and a null value means connectGatt failed or threw.
         */
        final AtomicReference<BluetoothGatt> gattRef = new AtomicReference<>();

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                // Opening the GATT link is asynchronous. Success shows up later as GATT_CONN from
                // the callback, while an immediate null goes straight to RECOVERING.
                case STATE_ENTRY:
                    BluetoothGatt gatt;
                    synchronized (gattRef) {
                        gatt = connectGatt(mParent.getContext(), mDevice, mBTLEGattCallback);
                        gattRef.set(gatt);
                    }
                    if (gatt == null) {
                        gotoState(new State_RECOVERING(null, SensorConnectionError.BTLE_CONNECT_GATT_FAILURE));
                    }
                    break;

                // The choice between an MTU request and direct service discovery depends on
                // mRequestMtu. That flag must be set by requestLargeMtu before this event arrives
                // to affect this connection.
                case GATT_CONN:
                    synchronized (gattRef) {
                        gatt = gattRef.get();
                    }
                    if (gatt == null) {
                        logger.e("handleEvent", event, "unexpected gatt null");
                        // A missing gatt at this point is reported with the discover-services
                        // error code.
                        gotoState(new State_RECOVERING(null, SensorConnectionError.BTLE_DISCOVER_SERVICES_FAILURE));
                    }
                    else {
                        if (mRequestMtu.get()) {
                            logger.i("handleEvent", event, "requesting mtu");
                            gotoState(new State_REQUEST_MTU(gatt));
                        }
                        else {
                            gotoState(new State_DISCOVERING_SERVICES(gatt));
                        }
                    }
                    break;

                case GATT_DISCONN:
                    synchronized (gattRef) {
                        gatt = gattRef.get();
                    }
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_CONNECT_GATT_FAILURE));
                    break;

                case POLL:
                    // Checked before counting, so a disabled adapter aborts the attempt on the
                    // first poll without waiting for the timeout.
                    if (!BTLEChecker.isEnabled()) {
                        logger.e("Bluetooth is off");
                        gotoState(new State_RECOVERING(gattRef.get(), SensorConnectionError.BTLE_DISABLED));
                        return;
                    }
                    long stateTimeSec = iterateStateTime();
                    // Example: poll 10 releases the connect queue (and skips the progress log),
                    // polls 5, 15, 20 … 55 log progress, and poll 60 times out into RECOVERING.
                    // After poll 10 another device may start connecting while this one still
                    // waits.
                    if (stateTimeSec == 10) { // lets release the lock if we have to wait this long
                        synchronized (CONNECT_QUEUE) {
                            logger.w("Releasing connect lock");
                            CONNECT_QUEUE.removeAll(mDevice);
                        }
                    }
                    else if (stateTimeSec >= CONNECTING_TIMEOUT_SEC) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_RECOVERING(gattRef.get(), SensorConnectionError.BTLE_CONNECT_GATT_TIMEOUT));
                    }
                    else if (stateTimeSec % 5 == 0) {
                        logger.d("Still connecting...");
                    }
                    break;

                case CONNECT:
                case SERVICES:
                case MTU_RSP:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCONNECT:
                    // The gatt may still be null if connectGatt failed; DISCONNECTING then skips
                    // gatt.disconnect().
                    gotoState(new State_DISCONNECTING(gattRef.get()));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gattRef.get(), SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Log.assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "CONNECTING";
        }
    }

    //
    // State_REQUEST_MTU - requesting a large MTU
    //

    private class State_REQUEST_MTU extends State {

        /**
         * Gatt already connected by CONNECTING. This state owns it until it hands it to the next
         * state.
         */
        final BluetoothGatt gatt;

        State_REQUEST_MTU(BluetoothGatt gatt) {
            this.gatt = gatt;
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
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // requestMtu is asynchronous; its answer arrives through
                        // onMaxPacketSizeChanged as MTU_RSP. 512 is requested whatever the
                        // configured size, and getMaxPacketSize applies the configured limit
                        // later. Below Lollipop, or if the request is refused, discovery starts at
                        // once.
                        boolean requestMtuOk = gatt.requestMtu(512);
                        if (requestMtuOk) {
                            logger.i(">> GATT requestMtu(512) OK");
                        }
                        else {
                            logger.e(">> GATT requestMtu(512) FAIL");
                            gotoState(new State_DISCOVERING_SERVICES(gatt));
                        }
                    }
                    else {
                        gotoState(new State_DISCOVERING_SERVICES(gatt));
                    }
                    break;

                // Any MTU response, successful or not, leads to service discovery. A failed MTU
                // exchange does not end the connection.
                case MTU_RSP:
                    // result is handled by BTLEGattCallback
                    gotoState(new State_DISCOVERING_SERVICES(gatt));
                    break;

                case POLL:
                    long stateTimeSec = iterateStateTime();
                    // After 30 polls with no MTU response the state moves on to discovery, not to
                    // recovery.
                    if (stateTimeSec >= 30) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_DISCOVERING_SERVICES(gatt));
                    }
                    else if (stateTimeSec % 5 == 0) {
                        logger.d("Still requesting mtu...");
                    }
                    break;

                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_CONNECTION_LOST));
                    break;

                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "REQUEST_MTU";
        }
    }

    //
    // State_DISCOVERING_SERVICES - discovering the services/characteristics/descriptors
    //

    private class State_DISCOVERING_SERVICES extends State {

        /**
         * The connected gatt, which is passed on to CONNECTED or closed by RECOVERING.
         */
        final BluetoothGatt gatt;

        /**
         * Filled by populateChars and then passed by reference to CONNECTED, which wraps it
         * read-only. Guarded by its own monitor for the getters below.
         */
        final Map<Type, BTLECharacteristic> chars = new EnumMap<>(Type.class);

        State_DISCOVERING_SERVICES(BluetoothGatt gatt) {
            this.gatt = gatt;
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
        BluetoothGatt getConnectedGatt() {
            // Reports a gatt only once characteristics exist, so commands cannot be queued while
            // discovery is still in progress.
            synchronized (chars) {
                return chars.isEmpty() ? null : gatt;
            }
        }

        @Override
        BTLECharacteristic getChar(Type type) {
            synchronized (chars) {
                return chars.get(type);
            }
        }

        @Override
        Map<Type, BTLECharacteristic> copyChars() {
            synchronized (chars) {
                return chars.isEmpty() ? new EnumMap<Type, BTLECharacteristic>(Type.class)
                        : new EnumMap<>(chars);
            }
        }

        @Override
        void handleEvent(Event event, Object... args) {
            boolean discoverServicesOk;

            switch (event) {
                case STATE_ENTRY:
                    // If the gatt already lists services, they are used directly and
                    // discoverServices is skipped, going straight to CONNECTED. Otherwise
                    // discovery is started and its answer arrives as SERVICES.
                    synchronized (chars) {
                        populateChars(gatt, chars, logger);
                    }
                    if (chars.size() > 0) {
                        logger.d(">> Parent onCharacteristicsDiscovered (pre discovery characteristics found)");
                        final Set<Type> charsSet = EnumSet.copyOf(chars.keySet());
                        mParent.onCharacteristicsDiscovered(charsSet);
                        gotoState(new State_CONNECTED(gatt, chars));
                    }
                    else {
                        discoverServicesOk = gatt.discoverServices();
                        if (discoverServicesOk) {
                            logger.i(">> GATT discoverServices() OK");
                        }
                        else {
                            logger.e(">> GATT discoverServices() FAIL");
                            gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_DISCOVER_SERVICES_FAILURE));
                        }
                    }
                    break;

                case SERVICES:
                    // args[0] is the Boolean passed by onServDiscovered, true only for
                    // GATT_SUCCESS.
                    discoverServicesOk = (Boolean) args[0];
                    if (discoverServicesOk) {
                        synchronized (chars) {
                            populateChars(gatt, chars, logger);
                        }
                        if (chars.size() > 0) {
                            final Set<Type> charsSet = EnumSet.copyOf(chars.keySet());
                            logger.d(">> Parent onCharacteristicsDiscovered");
                            mParent.onCharacteristicsDiscovered(charsSet);
                        }
                        // A successful discovery with no supported characteristic still reaches
                        // CONNECTED with an empty map, but the parent gets no
                        // onCharacteristicsDiscovered call.
                        gotoState(new State_CONNECTED(gatt, chars));
                    }
                    else {
                        gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_DISCOVER_SERVICES_FAILURE));
                    }
                    break;

                case POLL:
                    long stateTimeSec = iterateStateTime();
                    // 20 polls without a SERVICES event end in RECOVERING with a timeout error.
                    if (stateTimeSec >= DISCOVERY_TIMEOUT_SEC) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_DISCOVER_SERVICES_TIMEOUT));
                    }
                    else if (stateTimeSec % 5 == 0) {
                        logger.d("Still discovering...");
                    }
                    break;

                case CONNECT:
                case GATT_CONN:
                case MTU_RSP:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_CONNECTION_LOST));
                    break;

                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Log.assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "DISCOVERING";
        }
    }

    //
    // State_CONNECTED - everything SHOULD be working at this point
    //

    private class State_CONNECTED extends State {

        /**
         * Link fully set up. Characteristic lookups here need no extra lock because the map cannot
         * be changed through this state.
         */
        private final BluetoothGatt gatt;

        private final Map<Type, BTLECharacteristic> chars;

        private long pollCount = 0;

        State_CONNECTED(BluetoothGatt gatt, Map<Type, BTLECharacteristic> chars) {
            this.gatt = gatt;
            // Collections.unmodifiableMap is a read-only view over the map built by
            // DISCOVERING_SERVICES. copyChars hands callers an independent EnumMap instead.
            this.chars = Collections.unmodifiableMap(chars);
        }

        @Override
        boolean hasWakeLock() {
            return true;
        }

        @Override
        BluetoothGatt getConnectedGatt() {
            return gatt;
        }

        @Override
        BTLECharacteristic getChar(Type type) {
            return chars.get(type);
        }

        @Override
        Map<Type, BTLECharacteristic> copyChars() {
            return chars.isEmpty() ? new EnumMap<Type, BTLECharacteristic>(Type.class) : new EnumMap<>(chars);
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTED;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    // Leaving the connect queue lets the next device connect. Any pre-discovery
                    // scan is stopped now that the link is up.
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        postStopDiscovery();
                    }
                    // On Android O and later, asks for the LE 1M PHY in both directions, the same
                    // PHY mask connectGatt uses on newer versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        gatt.setPreferredPhy(/* txPhy */BluetoothDevice.PHY_LE_1M_MASK, //
                                /* rxPhy */BluetoothDevice.PHY_LE_1M_MASK, //
                                BluetoothDevice.PHY_OPTION_NO_PREFERRED);
                    }
                    break;

                case READ_RSSI:
                    // Queued with addP1 under CMD_ID_RSSI. onRssiRead delivers the Integer value
                    // through BTLECmdQueue.onCmdRsp, which is what onCmdRspOk casts back.
                    BTLECmdQueue.addP1(new Cmd(mDevice, CMD_ID_RSSI, null, null, 20000, 1) {
                        @Override
                        public CmdSendResult sendReq() {
                            boolean ok = gatt.readRemoteRssi();
                            logger.ve(ok, ">> GATT readRemoteRssi", ToString.ok(ok));
                            return ok ? CmdSendResult.SENT_OK : CmdSendResult.SEND_FAIL;
                        }

                        @Override
                        protected void onCmdRspOk(Object obj) {
                            Integer rssi = (Integer) obj;
                            logger.v("<< GATT readRemoteRssi OK", rssi);
                            mParent.onReadRemoteRssi(rssi);
                        }

                        @Override
                        protected void onCmdFail() {
                            logger.e("<< GATT readRemoteRssi FAILED");
                        }
                    });
                    break;

                case POLL:

                    // Each poll in this state is forwarded to the parent with the number of polls
                    // since CONNECTED was entered, starting at 1.
                    long stateTimeSec = iterateStateTime();

                    mParent.onConnectedPoll(stateTimeSec);

                    // pollCount advances in step with polls and is used only to log once every 60
                    // polls, roughly once a minute.
                    if ((pollCount += 1) % 60 == 0) {
                        logger.d("handleEvent connected for", pollCount, "sec");
                    }
                    break;

                case CONNECT:
                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                case GATT_DISCONN:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_CONNECTION_LOST));
                    break;

                case DISCONNECT:
                    gotoState(new State_DISCONNECTING(gatt));
                    break;

                case INTERRUPT:
                    gotoState(new State_RECOVERING(gatt, SensorConnectionError.BTLE_INTERUPTED));
                    break;

                case DISCOVERY_RESULT:
                    break;

                default:
                    Log.assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "CONNECTED";
        }
    }

    //
    //
    //

    private class State_RECOVERING extends State {

        /**
         * Gatt of the failed attempt, possibly null. Entry disconnects and closes it, after which
         * this object only waits.
         */
        final BluetoothGatt deadGatt;

        /**
         * Copied once at construction, so a later interrupt() cannot shorten a recovery that is
         * already running.
         */
        final int recoveryTimeSec; // number of seconds to wait until we allow reconnects

        State_RECOVERING(BluetoothGatt deadGatt, SensorConnectionError error) {
            this.deadGatt = deadGatt;

            // This constructor runs inside a state's handleEvent, which already holds stateLock,
            // so re-entering it is allowed. Example: after interrupt() the field holds 2; this
            // copy takes 2 and resets it to 6, so the next unrelated failure waits 6 polls again.
            synchronized (stateLock) {
                this.recoveryTimeSec = stateLock.recoveryTimeSec;
                stateLock.recoveryTimeSec = RECOVERY_TIMEOUT_SEC;
            }

            mParent.onDeviceError(error);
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
        void handleEvent(Event event, Object... args) {
            switch (event) {
                case STATE_ENTRY:
                    // The device leaves the connect queue before the slow disconnect and close, so
                    // other devices are not blocked while this one recovers.
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }
                    if (deadGatt != null) {
                        gattDisconnect(deadGatt);
                        gattClose(deadGatt);
                    }
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        postStopDiscovery();
                    }
                    break;

                case POLL:
                    // Example: with a wait of 6, the sixth poll enters WAIT_CONNECT, which queues
                    // the device again and opens a new gatt. This cycle repeats after each failure
                    // until disconnect() is called.
                    if (iterateStateTime() >= recoveryTimeSec) { // don't do anything to the gatt until we are abs sure it is not connected
                        logger.i("RECOVERY COMPLETE");
                        gotoState(new State_WAIT_CONNECT());
                    }
                    break;

                // The gatt was already closed on entry, so there is nothing left to pass to
                // DISCONNECTED.
                case DISCONNECT:
                    // gatt already disconnected - so disconnect goes straight to disconnected state.
                    gotoState(new State_DISCONNECTED(null));
                    break;

                case INTERRUPT:
                // The link is already being torn down, so more interrupts, late disconnect
                // callbacks and scan results are ignored.
                case GATT_DISCONN:
                case DISCOVERY_RESULT:
                    break;

                case CONNECT:
                case GATT_CONN:

                case SERVICES:
                case MTU_RSP:

                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                default:
                    assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "RECOVERING";
        }
    }

    //
    //
    //

    private class State_DISCONNECTING extends State {

        /**
         * Gatt to disconnect, possibly null. It is passed on to DISCONNECTED to be closed.
         */
        final BluetoothGatt gatt;

        State_DISCONNECTING(BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        boolean hasWakeLock() {
            // Unlike the connecting and recovering states, this state does not hold the wake lock
            // while it waits.
            return false;
        }

        @Override
        SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTING;
        }

        @Override
        void handleEvent(Event event, Object... args) {
            switch (event) {
                // gatt.disconnect() is asynchronous; the answer arrives as GATT_DISCONN, or the
                // poll limit below forces completion.
                case STATE_ENTRY:
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }
                    if (gatt != null) {
                        gattDisconnect(gatt);
                    }
                    if (mCfg.isBtlePreDiscoveryRequired()) {
                        logger.i("handleEvent STATE_ENTRY stopDiscovery");
                        postStopDiscovery();
                    }
                    break;

                // Close is left to DISCONNECTED so it happens only after the stack has reported
                // the link down.
                case GATT_DISCONN:
                    gotoState(new State_DISCONNECTED(gatt));
                    break;

                case POLL:
                    long stateTimeSec = iterateStateTime();
                    if (stateTimeSec >= DISCONNECTING_TIMEOUT_SEC) {
                        logger.e(this, "TIMEOUT");
                        gotoState(new State_DISCONNECTED(gatt));
                    }
                    else if (stateTimeSec % 5 == 0) {
                        logger.d("Still disconnecting...");
                    }
                    break;

                case DISCONNECT:
                case DISCOVERY_RESULT:
                    break;

                case CONNECT:
                case GATT_CONN:

                case SERVICES:
                case MTU_RSP:

                case INTERRUPT:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                default:
                    assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "DISCONNECTING";
        }
    }

    //
    //
    //

    private class State_DISCONNECTED extends State {

        /**
         * Closed on entry and then cleared, so the same gatt cannot be closed twice.
         */
        BluetoothGatt deadGatt;

        State_DISCONNECTED(BluetoothGatt deadGatt) {
            this.deadGatt = deadGatt;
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
        void handleEvent(Event event, Object... args) {
            switch (event) {
                // Releases everything this instance owns: the gatt, the callback and the set-value
                // thread. CONNECT is rejected here, so this is the end of this object's life, and
                // reconnecting needs a new BTLEGattSM.
                case STATE_ENTRY:
                    synchronized (CONNECT_QUEUE) {
                        CONNECT_QUEUE.removeAll(mDevice);
                    }
                    if (deadGatt != null) {
                        gattClose(deadGatt);
                        deadGatt = null;
                    }
                    System.gc();
                    mBTLEGattCallback.stop();
                    if (mSetValueThreadSdk27 != null) {
                        mSetValueThreadSdk27.stop();
                    }
                    break;

                case DISCONNECT:
                case DISCOVERY_RESULT:
                    break;

                case CONNECT: // only valid in NULL state
                case GATT_DISCONN: // only valid in all other states

                case GATT_CONN:
                case SERVICES:
                case MTU_RSP:

                case POLL: // no poll in this state
                case INTERRUPT:
                case READ_RSSI:
                    logger.e("Unexpected event", event, "in", this);
                    break;

                default:
                    assert_(event);
                    break;
            }
        }

        @Override
        public String toString() {
            return "DISCONNECTED";
        }
    }

    //
    // CORE DATA
    //

    private final Handler mHandler = Handler.main("BTLEGattSM");

    private final BluetoothDevice mDevice;

    private final String TAG;

    private final Logger logger;

    /**
     * Set by requestLargeMtu and never cleared in this class, so every later connection attempt of
     * this instance also requests the larger MTU.
     */
    private final AtomicBoolean mRequestMtu = new AtomicBoolean(false);

    //
    //
    //

    private final MustLock stateLock = new MustLock();

    private final BTLEGattCfg mCfg;

    private final BTLEToggler mBtleToggler;

    private final Parent mParent;

    //
    //
    //

    private final PowerPartialWakeLock mWakeLock;

    /**
     * Non-null only on Android O_MR1 and later. It is the handler thread given to connectGatt for
     * GATT callbacks and also the thread where queued writes set the value and write.
     */
    private final HandlerThreadPoster mSetValueThreadSdk27;

    //
    // CTOR
    //

    public BTLEGattSM(Parent parent, BTLEGattCfg cfg, BluetoothDevice device, String name) {
        // The logger tag includes the given name; gotoState later adds the state name as a prefix.
        TAG = "BTLEGattSM-" + name;
        logger = new Logger(TAG);

        mDevice = device;
        mParent = parent;
        mCfg = cfg;

        mWakeLock = new PowerPartialWakeLock(name);

        // The poster thread is started in the constructor and stopped only when DISCONNECTED is
        // entered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            mSetValueThreadSdk27 = new HandlerThreadPoster(TAG + "-SetValueThreadSdk27", 0).start();
        }
        else {
            mSetValueThreadSdk27 = null;
        }

        // The toggler is used only by gattDisconnect when a characteristic change was flagged and
        // the config asks for an adapter toggle.
        mBtleToggler = new BTLEToggler(mParent.getContext(), 2000, name);
    }

    /**
     * Every caller is a state's handleEvent running under stateLock, so the whole transition,
     * including the new state's entry work, happens under that lock. Entry runs last: it may
     * itself call gotoState, and the nested call's queue, poller and wake-lock settings then
     * override these.
     */
    private void gotoState(State newState) {
        synchronized (stateLock) {
            final State oldState = stateLock.state;
            stateLock.state = newState;
            logger.i("gotoState", oldState, ">>", newState);
        }

        logger.setPrefix("" + newState); // mutates the TAG for logging etc

        // Any state other than CONNECTED drops this device's pending commands, so reads and writes
        // queued on the old link are not sent later. Their sendReq would otherwise find no gatt
        // and fail.
        if (!newState.isConnected()) {
            int cmdsCleared = BTLECmdQueue.clearClient(mDevice);
            logger.i("gotoState", newState, cmdsCleared, "cmds removed from queue");
        }

        // NULL and DISCONNECTED stop the poller. Every other state restarts it, so each state gets
        // its first poll about one period after entry.
        if (newState.isDisconnected()) {
            mPoller.stop();
        }
        else {
            mPoller.restart(/* immediately */false);
        }

        boolean hasWakeLock = newState.hasWakeLock();
        // The state's flag is passed on every transition, so the lock follows the state: held
        // while connecting, connected or recovering, and not while disconnecting or disconnected.
        mWakeLock.acquire(mParent.getContext(), hasWakeLock);

        newState.handleEvent(Event.STATE_ENTRY); // call handleEvent(STATE_ENTRY) to allow the state to do things like connectGatt()
    }

    //
    // FSM handleEvent facade - this method calculates connection state changes and notifies listeners
    //

    private void handleEvent(Event event, Object... args) {
        // Runs the event and any chained transitions under stateLock and compares the
        // SensorConnectionState before and after. Example: CONNECTING failing into RECOVERING
        // gives CONNECTING both times, so the parent is not told. WAIT_CONNECT to DISCONNECTED
        // does notify. The parent call is made after the lock is released.
        final SensorConnectionState preSscs;
        SensorConnectionState postSscs;

        synchronized (stateLock) {
            preSscs = stateLock.state.getSensorConnectionState();
            stateLock.state.handleEvent(event, args);
            postSscs = stateLock.state.getSensorConnectionState();
            if (preSscs == postSscs) {
                postSscs = null; // don't notify parent if there was no SensorConnectionState change
            }
        }

        if (postSscs != null) {
            logger.d(">> Parent onDeviceConnectionStateChanged", postSscs);
            mParent.onDeviceConnectionStateChanged(postSscs);
        }
    }

    //
    // Main entry points
    //

    public void setCharChangeImminent(String name) {
        // The name is only logged; the flag is consumed by the next gattDisconnect.
        logger.i("setCharChangeImminent", name);
        synchronized (stateLock) {
            stateLock.charChangeImminent = true;
        }
    }

    public void requestLargeMtu() {
        // A configured size of zero means large MTU is not supported, and the flag stays unset.
        // Otherwise the flag only affects connections that reach GATT_CONN after this call.
        int mtu = mCfg.getBtleLargeMtuPacketSize();

        if (mtu == 0) {
            logger.w("requestLargeMtu not supported");
            return;
        }

        logger.i("requestLargeMtu", mtu);

        mRequestMtu.set(true);
    }

    public void connect() {
        logger.i("connect");
        handleEvent(Event.CONNECT);
    }

    public void disconnect() {
        logger.i("disconnect");
        handleEvent(Event.DISCONNECT);
    }

    public void interrupt(String why) {
        // The shorter wait is stored before the event is raised, so a RECOVERING created by this
        // interrupt picks up 2. If the current state does not create one, the value waits for the
        // next recovery.
        logger.i("interrupt ", why);
        synchronized (stateLock) {
            stateLock.recoveryTimeSec = RECOVERY_TIME_INTERRUPT_SEC; // make the recovery quicker... will reconnect quicker
            handleEvent(Event.INTERRUPT);
        }
    }

    public BTLEQueueResult queueRead(final Type charType) {
        // The gatt and the characteristic are looked up together under stateLock. No gatt gives
        // QUEUE_DISABLED and an unknown type gives CHAR_NOT_FOUND, and in both cases nothing is
        // queued.
        final String pfx = charType.name();

        BluetoothGatt gatt;
        final BTLECharacteristic btleChar;
        synchronized (stateLock) {
            gatt = stateLock.state.getConnectedGatt();
            if (gatt == null) {
                logger.i("queueRead no gatt", stateLock.state, pfx);
                return BTLEQueueResult.QUEUE_DISABLED;
            }
            btleChar = stateLock.state.getChar(charType);
            if (btleChar == null) {
                logger.e("queueRead no char", pfx);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        // The same string is rebuilt by onCharRead from the responding UUID, which is how the
        // response finds this command.
        final String cmdId = createReadId(btleChar.getUuid());

        BTLECmdQueue.addP2(new Cmd(mDevice, cmdId, cmdId, null, 20000, 1) {

            @Override
            public CmdSendResult sendReq() {
                // Runs when the queue decides to send, possibly after a state change, so the gatt
                // is looked up again. Without one it returns SEND_FAIL_DONE, and a refused read
                // returns SEND_FAIL.
                BluetoothGatt gatt;
                synchronized (stateLock) {
                    gatt = stateLock.state.getConnectedGatt();
                }
                if (gatt == null) {
                    return CmdSendResult.SEND_FAIL_DONE;
                }
                boolean ok = gatt.readCharacteristic(btleChar.getRawCharacteristic());
                if (!ok) {
                    logger.e(">> GATT readCharacteristic FAILED", pfx);
                    return CmdSendResult.SEND_FAIL;
                }
                else {
                    logger.v(">> GATT readCharacteristic OK", pfx);
                    return CmdSendResult.SENT_OK;
                }
            }

            @Override
            protected void onCmdRspOk(Object value) {
                // The value is the byte array passed through onCmdRsp by onCharRead.
                final byte[] bytes = (byte[]) value;
                logger.v("<< GATT readCharacteristic OK", pfx);
                mParent.onCharacteristicRead(charType, true, bytes);
            }

            @Override
            protected void onCmdFail() {
                logger.e("<< GATT readCharacteristic FAILED", pfx);
                mParent.onCharacteristicRead(charType, false, null);
            }

            @Override
            public String toString() {
                return pfx;
            }
        });

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    public BTLEQueueResult queueWrite(final Type charType, final byte[] data, final int dataType, final int seq) {
        // The prefix combines type, data type and sequence number and serves only for logs and
        // toString.
        final String pfx = charType + "-" + dataType + "-" + seq;

        BluetoothGatt gatt;
        final BTLECharacteristic btleChar;
        synchronized (stateLock) {
            gatt = stateLock.state.getConnectedGatt();
            if (gatt == null) {
                logger.e("queueWrite no gatt", stateLock.state, pfx);
                return BTLEQueueResult.QUEUE_DISABLED;
            }
            btleChar = stateLock.state.getChar(charType);
            if (btleChar == null) {
                logger.e("queueWrite no char", pfx);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        // All writes to one characteristic share this id, since onCharWrite can only rebuild it
        // from the UUID.
        final String cmdId = createWriteId(btleChar.getUuid());

        // Data types 224, 226 and 227 are queued with replacement turned off; every other data
        // type allows it.
        final boolean allowPacketReplacement = (dataType != 224) && (dataType != 226) && (dataType != 227);

        BTLECmdQueue.add(allowPacketReplacement, new Cmd(mDevice, cmdId, //
                ((dataType * 10000) + seq), dataType, 20000, 1) {

            @Override
            public CmdSendResult sendReq() {
                BluetoothGatt g;
                synchronized (stateLock) {
                    g = stateLock.state.getConnectedGatt();
                }
                if (g == null) {
                    return CmdSendResult.SEND_FAIL_DONE;
                }
                else {
                    final BluetoothGattCharacteristic rawCharacteristic = btleChar.getRawCharacteristic();

                    int characteristicProperties = rawCharacteristic.getProperties();
                    // When both write properties are present, acknowledged writes win. With
                    // neither present the mismatch is logged and the write goes ahead with the
                    // characteristic's current write type.
                    if ((characteristicProperties & PROPERTY_WRITE) > 0) {
                        rawCharacteristic.setWriteType(WRITE_TYPE_DEFAULT);
                    }
                    else if ((characteristicProperties & PROPERTY_WRITE_NO_RESPONSE) > 0) {
                        rawCharacteristic.setWriteType(WRITE_TYPE_NO_RESPONSE);
                    }
                    else {
                        logger.e("writeCharacteristic unknown write type", characteristicProperties, //
                                BTLEStrings.gattCharacteristicProperties(characteristicProperties), pfx);
                    }

                    // With the poster thread, setValue and writeCharacteristic run later on that
                    // thread, and the command is reported SENT_OK at once. Failures there are only
                    // logged, and the queue waits for the response that onCharWrite would deliver.
                    if (mSetValueThreadSdk27 != null) {
                        mSetValueThreadSdk27.post(new Runnable() {
                            @Override
                            public void run() {
                                boolean ok = rawCharacteristic.setValue(data);
                                if (!ok) {
                                    logger.e("sendWrite characteristic.setValue() FAILED", pfx);
                                    return;
                                }

                                ok = writeCharacteristic(g, rawCharacteristic);
                                if (!ok) {
                                    logger.e(">> GATT writeCharacteristic FAILED", pfx);
                                    return;
                                }
                                else {
                                    logger.v(">> GATT writeCharacteristic OK", pfx, ToString.toSmallString(data));
                                    return;
                                }
                            }
                        });

                        return CmdSendResult.SENT_OK;
                    }
                    else {
                        // Without the poster thread the value is set and written here, and any
                        // failure is returned to the queue as SEND_FAIL.
                        boolean ok = rawCharacteristic.setValue(data);
                        if (!ok) {
                            logger.e("sendWrite characteristic.setValue() FAILED", pfx);
                            return CmdSendResult.SEND_FAIL;
                        }

                        ok = writeCharacteristic(g, rawCharacteristic);
                        if (!ok) {
                            logger.e(">> GATT writeCharacteristic FAILED", pfx);
                            return CmdSendResult.SEND_FAIL;
                        }
                        else {
                            // This compares array identity. If the characteristic no longer holds
                            // the exact array just set, another value replaced it in between, and
                            // the command is reported sent but to be repeated.
                            if (rawCharacteristic.getValue() != data) {
                                logger.e("sendWrite COLLISION", pfx);
                                return CmdSendResult.SEND_OK_BUT_REPEAT;
                            }
                            else {
                                logger.v(">> GATT writeCharacteristic OK", pfx, ToString.toSmallString(data));
                                return CmdSendResult.SENT_OK;
                            }
                        }
                    }
                }
            }

            @Override
            protected void onCmdRspOk(Object dontCare) {
                mParent.onCharacteristicWrite(charType, true);
            }

            @Override
            protected void onCmdFail() {
                logger.e("<< GATT writeCharacteristic FAIL", pfx);
                mParent.onCharacteristicWrite(charType, false);
            }

            @Override
            public String toString() {
                return pfx;
            }
        });

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    public BTLEQueueResult queueSetNotif(final Type charType, final BTLECommandSetNotifType setNotifType) {
        // Notifications need both a local enable through setCharacteristicNotification and a write
        // to the characteristic's client configuration descriptor. A characteristic without that
        // descriptor gets CHAR_NOT_FOUND.
        final String pfx = setNotifType + "-" + charType;

        BluetoothGatt gatt;
        final BTLECharacteristic btleChar;
        final BTLEDescriptor btleDescriptor;

        synchronized (stateLock) {
            gatt = stateLock.state.getConnectedGatt();
            if (gatt == null) {
                logger.e("queueSetNotif no gatt", stateLock.state, pfx);
                return BTLEQueueResult.QUEUE_DISABLED;
            }
            btleChar = stateLock.state.getChar(charType);
            if (btleChar == null) {
                logger.e("queueSetNotif no char", pfx);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }

            btleDescriptor = btleChar.getDescriptor(BTLEDescriptor.Type.CLIENT_CHARACTERISTIC_CONFIGURATION);
            if (btleDescriptor == null) {
                logger.w("queueSetNotif CCCD not found", pfx);
                return BTLEQueueResult.CHAR_NOT_FOUND;
            }
        }

        // Built from both UUIDs, matching what onDescripWrite rebuilds.
        final String cmdId = createWriteId(btleChar.getUuid(), btleDescriptor.getUuid());

        BTLECmdQueue.addP1(new Cmd(mDevice, cmdId, null, null, 20000, 1) {

            @Override
            public CmdSendResult sendReq() {
                BluetoothGatt gatt;
                synchronized (stateLock) {
                    gatt = stateLock.state.getConnectedGatt();
                }
                if (gatt == null) {
                    return CmdSendResult.SEND_FAIL_DONE;
                }

                final BluetoothGattDescriptor rawDescriptor = btleDescriptor.getRawDescriptor();

                byte[] enableBytes = null;
                // Chooses the descriptor value for notify, indicate or disable from the standard
                // BluetoothGattDescriptor constants.
                switch (setNotifType) {
                    case NOTIF:
                        enableBytes = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                        break;
                    case INDIC:
                        enableBytes = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                        break;
                    case DISABLE:
                        enableBytes = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                        break;
                }

                // enable notifications on the CHARACTERISTIC
                boolean ok = gatt.setCharacteristicNotification(btleChar.getRawCharacteristic(),
                        setNotifType.isEnabled());

                if (!ok) {
                    logger.e(">> GATT setCharacteristicNotification FAILED", pfx);
                }

                // write/send enabled bytes to the DESCRIPTOR
                if (!ok) {
                    return CmdSendResult.SEND_FAIL;
                }

                ok = rawDescriptor.setValue(enableBytes);
                if (!ok) {
                    logger.e(">> GATT descriptor.setValue() FAILED");
                    return CmdSendResult.SEND_FAIL;
                }

                final BluetoothGattCharacteristic characteristic = rawDescriptor.getCharacteristic();

                // The descriptor is written with its characteristic set to the default write type.
                // The earlier type is restored afterwards, whatever the result, so later
                // characteristic writes keep the type chosen for them.
                final int writeType = characteristic.getWriteType();

                characteristic.setWriteType(WRITE_TYPE_DEFAULT);

                ok = gatt.writeDescriptor(rawDescriptor);

                characteristic.setWriteType(writeType);

                if (!ok) {
                    logger.e(">> GATT writeDescriptor FAILED", pfx);
                    return CmdSendResult.SEND_FAIL;
                }
                else {
                    logger.v(">> GATT writeDescriptor OK", pfx);
                    return CmdSendResult.SENT_OK;
                }
            }

            @Override
            protected void onCmdRspOk(Object dontCare) {
                logger.v("<< GATT writeDescriptor OK");
                mParent.onSetNotifResult(charType, true);
            }

            @Override
            protected void onCmdFail() {
                logger.e("<< GATT writeDescriptor FAILED");
                mParent.onSetNotifResult(charType, false);
            }

            @Override
            public String toString() {
                return pfx;
            }
        });

        return BTLEQueueResult.QUEUE_COMMAND_OK;
    }

    boolean queueReadRssi() {
        // Returns false without queueing when not connected. The command itself is queued by
        // CONNECTED's READ_RSSI handler.
        if (isConnected()) {
            handleEvent(Event.READ_RSSI);
            return true;
        }
        return false;
    }

    /**
     * Delegates to BTLECmdQueue using this device and the given packet type, and returns the count
     * it reports.
     */
    public int clearCmdsWithPacketType(int packetType) {
        logger.i("clearCmdsWithPacketType", packetType);
        return BTLECmdQueue.clearTag(mDevice, packetType);
    }

    public boolean isPacketTypeQueued(int packetType) {
        return BTLECmdQueue.containsTag(mDevice, packetType);
    }

    //
    // GETTERS
    //

    public Set<Type> getAll() {
        // Returns the key set of a fresh copy, so the caller cannot change this object's
        // characteristic map; outside DISCOVERING and CONNECTED it is empty.
        synchronized (stateLock) {
            return stateLock.state.copyChars().keySet();
        }
    }

    /**
     * Starts from a copy, removes every characteristic that does not support reads, then removes a
     * fixed list of types. Edits made by the caller to the result do not reach the state.
     */
    public Set<Type> getReadableCharTypes() {
        synchronized (stateLock) {
            Map<Type, BTLECharacteristic> remainingChars = stateLock.state.copyChars();
            Iterator<Entry<Type, BTLECharacteristic>> iter = remainingChars.entrySet().iterator();
            while (iter.hasNext()) {
                final Entry<Type, BTLECharacteristic> next = iter.next();
                if (!next.getValue().supportsRead()) {
                    iter.remove();
                }
            }

            remainingChars.remove(Type.BOLT_CFG);
            remainingChars.remove(Type.BOLT_FILE);
            remainingChars.remove(Type.BOLT_FIT);
            remainingChars.remove(Type.BOLT_NOTIF);
            remainingChars.remove(Type.BOLT_SENSOR);
            remainingChars.remove(Type.BOLT_SHARE);
            remainingChars.remove(Type.BOLT_WIFI);
            remainingChars.remove(Type.BOLT_WORKOUT);

            remainingChars.remove(Type.HEARTRATE_BODY_SENSOR_LOCATION);
            remainingChars.remove(Type.CYC_SPEED_CADENCE_FEATURE);
            remainingChars.remove(Type.RUN_SPEED_CADENCE_FEATURE);
            remainingChars.remove(Type.GENERAL_PERIPHERAL_PREF_CONN_PARAMS);
            remainingChars.remove(Type.GENERAL_APPEARANCE);

            return remainingChars.keySet();
        }
    }

    public boolean isConnected() {
        synchronized (stateLock) {
            return stateLock.state.isConnected();
        }
    }

    public SensorConnectionState getSensorConnectionState() {
        synchronized (stateLock) {
            return stateLock.state.getSensorConnectionState();
        }
    }

    /**
     * Without a configured large MTU the size is 20. Otherwise it is the smaller of the callback's
     * current size and the configured one; for example 244 from the callback and 512 configured
     * gives 244.
     */
    public int getMaxPacketSize() {
        final int regularMtuSize = 20;

        int largeMtuSize = mCfg.getBtleLargeMtuPacketSize();

        if (largeMtuSize == 0)
            return regularMtuSize;

        return Math.min(mBTLEGattCallback.getMaxPacketSize(), largeMtuSize);
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    //
    //
    //

    private BluetoothGatt connectGatt(Context context, BluetoothDevice device, BluetoothGattCallback gattCallback) {
        // Any exception is logged and turned into null, which CONNECTING treats as a connect
        // failure.
        try {
            BluetoothGatt gatt;

            // The poster thread exists only from O_MR1 on, so this overload, with LE transport,
            // the 1M PHY and callbacks on that thread, is used only there.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (mSetValueThreadSdk27 != null)) {
                gatt = device.connectGatt(context, /* autoConnect */false, gattCallback, //
                        BluetoothDevice.TRANSPORT_LE, //
                        BluetoothDevice.PHY_LE_1M_MASK, //
                        mSetValueThreadSdk27.getHandler());
            }
            else {
                gatt = device.connectGatt(context, /* autoConnect */false, gattCallback);
            }

            logger.ie(gatt != null, "connectGatt device.connectGatt(autoConnect=false)", ToString.ok(gatt != null));

            final boolean autoConnect = mCfg.isBtleAutoConnect();
            logger.i("connectGatt autoConnect=" + autoConnect);

            // With autoConnect configured, gatt.connect() is also called after the direct
            // connectGatt, and its result is only logged.
            if ((gatt != null) && autoConnect) {
                boolean c2ok = gatt.connect();
                logger.ie(c2ok, "connectGatt gatt.connect()", ToString.ok(c2ok));
            }

            return gatt;
        }
        catch (Exception e) {
            logger.e("connectGatt Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exceptions from gatt.disconnect() are logged so the flag handling, refresh and toggle below
     * still run.
     */
    private void gattDisconnect(BluetoothGatt gatt) {
        try {
            logger.i(">> GATT disconnect");
            gatt.disconnect();
        }
        catch (Exception e) {
            logger.e("gattDisconnect Exception", e);
            e.printStackTrace();
        }

        // Read and cleared in one step, so one setCharChangeImminent call affects only this
        // disconnect.
        boolean charChangeImminent;
        synchronized (stateLock) {
            charChangeImminent = stateLock.charChangeImminent;
            stateLock.charChangeImminent = false;
        }

        BTLEGattCfgGattRefreshMode btleGattRefreshMode = mCfg.getBtleGattRefreshMode();
        logger.i("gattDisconnect btleGattRefreshMode", btleGattRefreshMode);

        // REFRESH_ON_DFU_IMMINENT_DISCONNECT refreshes only when the flag was set,
        // REFRESH_EVERY_DISCONNECT refreshes each time, and any other mode does nothing.
        switch (btleGattRefreshMode) {
            case REFRESH_ON_DFU_IMMINENT_DISCONNECT:
                if (charChangeImminent) {
                    gattRefresh(gatt);
                }
                break;
            case REFRESH_EVERY_DISCONNECT:
                gattRefresh(gatt);
                break;
            default:
                break;
        }

        if (charChangeImminent && mCfg.isBtleToggleOnCharChangeImminent()) {
            logger.i("gattDisconnect toggleOffOn");
            mBtleToggler.toggleOffOn(500);
        }
    }

    /**
     * Close failures are logged and swallowed so that state entry continues.
     */
    private void gattClose(BluetoothGatt gatt) {
        try {
            logger.i(">> GATT close");
            gatt.close();
        }
        catch (Exception e) {
            logger.i("gattClose Exception", e);
            e.printStackTrace();
        }
    }

    /**
     * Invokes the hidden BluetoothGatt.refresh() via reflection.
     *
     * @return true if the refresh succeeded
     */
    private boolean gattRefresh(BluetoothGatt gatt) {
        // getMethod throws when no public refresh method exists. That exception, or a failing
        // invoke, is caught, and false is returned.
        boolean wasSuccessful = false;

        try {
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                wasSuccessful = (Boolean) localMethod.invoke(gatt);
                logger.ie(wasSuccessful, ">> GATT refresh", (wasSuccessful ? "OK" : "FAILED"));
            }
        }
        catch (Exception e) {
            logger.e("gattRefresh Exception", e);
            e.printStackTrace();
        }

        return wasSuccessful;
    }

    //
    //
    //

    private final BTLEGattCallback mBTLEGattCallback = new BTLEGattCallback() {

        // Each override turns a raw GATT callback into an Event for the facade or into a
        // BTLECmdQueue response. Which thread they run on is decided by connectGatt.
        @Override
        protected int getBtleConnectionEventDelayMs() {
            return mCfg.getBtleConnectionEventDelayMs();
        }

        @Override
        public void onServDiscovered(int status) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            logger.de(ok, "<< GATT onServDiscovered", BTLEStrings.gattStatus(status));
            handleEvent(Event.SERVICES, ok);
        }

        @Override
        public void onConnectionStateChanged(int status, int newState) {
            // Only the connected and disconnected states produce events, whatever the status.
            // Intermediate connection states are logged and dropped.
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            logger.ie(ok, "<< GATT onConnectionStateChanged", BTLEStrings.gattStatus(status),
                    BTLEStrings.gattConnectionState(newState));

            if (newState == BluetoothGatt.STATE_CONNECTED) {
                handleEvent(Event.GATT_CONN);
            }
            else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                handleEvent(Event.GATT_DISCONN);
            }
        }

        @Override
        public void onCharChanged(UUID charUuid, byte[] value) {
            BTLECharacteristic.Type type = BTLECharacteristic.Type.fromUuid(charUuid);
            if (type == null) {
                logger.e("onCharChanged unrecognized characteristic", charUuid);
            }
            else {
                mParent.onCharacteristicChanged(type, value);
            }
        }

        @Override
        public void onDescripWrite(UUID charUuid, UUID descriptorUuid, int status) {
            // Read, write and descriptor responses rebuild the same id strings used when the
            // commands were queued and hand the success flag to the queue.
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            String writeId = createWriteId(charUuid, descriptorUuid);
            BTLECmdQueue.onCmdRsp(mDevice, writeId, ok);
        }

        @Override
        public void onCharRead(UUID charUuid, int status, byte[] value) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            String readId = createReadId(charUuid);
            BTLECmdQueue.onCmdRsp(mDevice, readId, ok, value); // going to return an array of bytes
        }

        @Override
        public void onCharWrite(UUID charUuid, int status) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            String writeId = createWriteId(charUuid);
            BTLECmdQueue.onCmdRsp(mDevice, writeId, ok);
        }

        @Override
        public void onRssiRead(int rssi, int status) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            BTLECmdQueue.onCmdRsp(mDevice, CMD_ID_RSSI, ok, rssi);
        }

        @Override
        protected void onMaxPacketSizeChanged(final int packetSize, int status) {
            // The status and size are only logged here. REQUEST_MTU moves on regardless, and the
            // size is read later through getMaxPacketSize.
            final boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            logger.ie(ok, "<< GATT onMaxPacketSizeChanged", BTLEStrings.gattStatus(status), packetSize);
            handleEvent(Event.MTU_RSP);
        }
    };

    /**
     * Exceptions from writeCharacteristic are logged and treated as a refused write.
     */
    private boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            return gatt.writeCharacteristic(characteristic);
        }
        catch (Exception e) {
            logger.e("writeCharacteristic Exception", e);
            return false;
        }
    }

    //
    // poll to stay alive
    //

    private final RunPoller mPoller = RunPoller.main(1000, "BTLEGattSM-poll", new Runnable() {

        // After each POLL, a state that is now disconnected stops the poller. This also covers
        // polls that were already running when the transition stopped it.
        @Override
        public void run() {
            handleEvent(Event.POLL);

            synchronized (stateLock) {
                if (stateLock.state.isDisconnected()) {
                    logger.e("run unexpected poll");
                    mPoller.stop();
                }
            }
        }
    });

    //
    //
    //

    private final DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDeviceDiscovered(ConnectionParams params) {
            handleDiscoveryResult(params);
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams params, int rssi) {
            handleDiscoveryResult(params);
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams params) {
        }

        @Override
        public String toString() {
            return "DiscoveryListener [" + logger.getTag() + "]";
        }

        // Only BTLE results whose address equals this device's address count. A match stops the
        // scan and raises DISCOVERY_RESULT, which only WAIT_CONNECT counts.
        private void handleDiscoveryResult(ConnectionParams params) {
            if (params instanceof BTLEConnectionParams) {
                BTLEConnectionParams btleParams = (BTLEConnectionParams) params;
                String resultStr = btleParams.getBluetoothDevice().getAddress();

                if (resultStr == null) {
                    return;
                }

                if (resultStr.equals(mDevice.getAddress())) {
                    postStopDiscovery();
                    handleEvent(Event.DISCOVERY_RESULT);
                }
            }
        }
    };

    //
    //
    //

    private void postStartDiscovery() {
        // State entry runs under stateLock. Posting makes the parent's startDiscovery and
        // stopDiscovery run later on mHandler, outside that lock.
        logger.v(">> Handler post in postStartDiscovery");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.v("<< Handler run in postStartDiscovery");
                DiscoveryResult discoveryResult = mParent.startDiscovery(mDiscoveryListener);
                logger.v("postStartDiscovery", discoveryResult);
            }
        });
    }

    private void postStopDiscovery() {
        logger.v(">> Handler post in postStopDiscovery");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.v("<< Handler run in postStopDiscovery");
                mParent.stopDiscovery(mDiscoveryListener);
            }
        });
    }

    //
    //
    //

    public interface Observer extends Parent {
    }
}
