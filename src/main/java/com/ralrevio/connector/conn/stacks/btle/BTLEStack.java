/*
 * Implements the Stack for Bluetooth LE: it reports hardware state from BTLEChecker, runs
 * discovery through a BTLEStackScanner and keeps the set of currently discovered devices. Results
 * from the scanner and a secondary checker flow into onDiscoveryResult. That method deduplicates
 * them into lock.discoveredParams and has a DiscoveryHelper post discovered, RSSI-changed and lost
 * events to the observer. A main-thread RunPoller cycles the scanner off and on and drops devices
 * whose RSSI has gone stale. Behind a feature flag, it also feeds already-connected GATT devices
 * into the same path. All shared discovery state sits in MustLock and is touched only while
 * synchronized on it, and a non-null discoveryHelper means discovery is running.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.intents.BluetoothIntentListener;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.LocaleUtils;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;
import com.ralrevio.connector.util.Features;
import com.ralrevio.connector.util.btle.BTLEChecker;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class BTLEStack extends Stack {

    private static final Logger L = new Logger("BTLEStack");

    /**
     * A discovered device whose RSSI has not been refreshed for 20000 ms or more is removed on the
     * next poll and reported lost.
     */
    private static final long MAX_DISCOVERED_DEVICE_RSSI_AGE_MS = 20000;
    /**
     * Scanner duty cycle in polls: the scanner stops when the poll count reaches 18, then restarts
     * with the count reset when it reaches 18 + 2 = 20.
     */
    private static final long DISCOVERY_CYCLE_ACTIVE_POLLS = 18;
    private static final long DISCOVERY_CYCLE_SLEEP_POLLS = 2;

    private static class MustLock {
        /**
         * discoveredParams holds the devices seen in the current session and is cleared on each
         * successful start. discoveredParamsHistory is not cleared anywhere in this class, so the
         * analytics event fires once per distinct params value for the life of the stack.
         */
        final Set<BTLEConnectionParams> discoveredParams = new HashSet<>();
        final Set<BTLEConnectionParams> discoveredParamsHistory = new HashSet<>();
        DiscoveryHelper discoveryHelper;
        /**
         * Starts at the full period, so the first poll after a start already runs the
         * connected-device check (15 becomes 16, which is at least 15).
         */
        int secSinceLastConnectedDeviceDiscoveryCheck = CONNECTED_DEVICE_DISCOVERY_CHECK_PERIOD_SEC;
    }

    private final MustLock lock = new MustLock();

    private final BTLEStackScanner mBTLEStackScanner;

    private final TimexChecker mTimexChecker;

    private final RunPoller mDiscoveryPoller = RunPoller.main(1000, "BTLEStack.Discovery", new Runnable() {
        @Override
        public void run() {
            onDiscoveryPoll();
        }
    });

    /**
     * On TURNING_OFF, discovery is stopped and BTLE devices are interrupted before the observer
     * hears the new state. Every change reports the state freshly read from BTLEChecker.
     */
    private final BluetoothIntentListener mBluetoothIntentListener = new BluetoothIntentListener() {

        @Override
        protected void onBtleStateChanged(int current, int previous) {
            L.i("onBtleStateChanged from", previous, "to", current);
            if (current == BluetoothAdapter.STATE_TURNING_OFF) {
                stopDiscovery();
                interuptAll("BTLEStack BluetoothAdapter.DISABLING");
            }
            mObserver.onHardwareStateChanged(BTLEStack.this, getHardwareState());
        }

    };

    public BTLEStack(@androidx.annotation.NonNull Context context, @NonNull Observer observer) {
        super(context, observer);

        final IntentFilter filterFlags = new IntentFilter();
        filterFlags.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        mBluetoothIntentListener.start(context);

        // Results from this checker carry no advertising data. They enter the common discovery
        // path with a fixed RSSI of -100 and sensor type DISPLAY.
        mTimexChecker = new TimexChecker() {
            @Override
            protected void onTimexDiscovered(String advData, BluetoothDevice bluetoothDevice) {
                onDiscoveryResult(advData, bluetoothDevice, -100, SensorType.DISPLAY, null);
            }
        };

        // The parent must exist before BTLEStackScanner.create receives it. It routes scanner
        // results to onDiscoveryResult and supplies the stack's context.
        mBTLEStackScannerParent = new BTLEStackScanner.Parent() {
            @Override
            public void onDiscoveryResult(@NonNull String advData,
                                          @NonNull BluetoothDevice bluetoothDevice,
                                          int rssi,
                                          @androidx.annotation.NonNull SensorType sensorType,
                                          @Nullable BTLEAdvData btleAdvData) {
                BTLEStack.this.onDiscoveryResult(advData, bluetoothDevice, rssi, sensorType, btleAdvData);
            }

            @Override
            public @NonNull Context getContext() {
                return BTLEStack.this.mContext;
            }
        };

        mBTLEStackScanner = BTLEStackScanner.create(mBTLEStackScannerParent);
    }

    /**
     * Receives the scanner's discovery results
     */
    private final BTLEStackScanner.Parent mBTLEStackScannerParent;

    //
    // Stack
    //

    /**
     * Returns {@code true} if the hardware state is ready.
     */
    @Override
    public boolean isEnabled() {
        return getHardwareState().ready();
    }

    @Override
    public @NonNull
    NetworkType getNetworkType() {
        return NetworkType.BTLE;
    }

    @Override
    public @NonNull
    HardwareConnectorState getHardwareState() {
        final HardwareConnectorState ret;
        final BTLEChecker.BTLEStatus status = BTLEChecker.checkStatus(mContext);
        // An unknown status value asserts and is then treated as unsupported.
        switch (status) {
            case BT_NOT_SUPPORTED:
            case BTLE_NOT_SUPPORTED:
                ret = HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
                break;
            case BTLE_NOT_ENABLED:
                ret = HardwareConnectorState.HARDWARE_NOT_ENABLED;
                break;
            case BTLE_ENABLED:
                ret = HardwareConnectorState.HARDWARE_READY;
                break;
            default:
                Log.assert_("Unexpected enum constant " + status);
                ret = HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
                break;
        }
        return ret;
    }

    @Override
    public boolean isDiscovering() {
        synchronized (lock) {
            return lock.discoveryHelper != null;
        }
    }

    @Override
    public void refreshDiscoveryState(@NonNull Set<NetworkType> discoveryAllowed,
                                      @NonNull Map<NetworkType, DiscoveryResultCode> discoveryResults) {

        // A result is written only when BTLE is allowed; stopping leaves discoveryResults
        // untouched.
        if (discoveryAllowed.contains(NetworkType.BTLE)) {
            // Make sure we're discovering
            final DiscoveryResultCode discoveryResultCode = startDiscovery();
            discoveryResults.put(NetworkType.BTLE, discoveryResultCode);
        } else {
            // Make sure we're NOT discovering
            stopDiscovery();
        }
    }

    @Override
    public void getDiscoveredConnectionParams(@NonNull Set<ConnectionParams> out) {
        synchronized (lock) {
            // Adds to out without clearing it, and copies under the lock so a concurrent poll
            // cannot change the set mid-copy.
            out.addAll(lock.discoveredParams);
        }
    }

    @Override
    public void shutdown() {
        L.i("shutdown");
        super.shutdown();
        mBluetoothIntentListener.stop();
        // Stopping discovery also stops the poller and the secondary checker.
        stopDiscovery();
    }

    /**
     * Interrupts the devices of all BTLE sensor connections
     */
    public void interuptAll(@androidx.annotation.NonNull String why) {
        L.i("interuptAll", why);
        // Only devices that are BTLEDevice instances are interrupted; other devices are skipped.
        for (SensorConnection connection : getSensorConnections()) {
            BaseDevice device = connection.getDevice();
            if (device instanceof BTLEDevice) {
                device.interrupt(why);
            }
        }
    }

    //
    // Discovery
    //

    private class DiscoveryHelper {
        /**
         * Each notification is posted to a Handler created with Handler.main rather than calling
         * the listener directly.
         */
        private final DiscoveryListener mListener;
        private final Handler mCallbackHandler;

        public DiscoveryHelper(@NonNull DiscoveryListener listener) {
            super();
            this.mListener = listener;
            this.mCallbackHandler = Handler.main("DiscoveryHelper");
        }

        /**
         * Used to notify that a device is now being discovered.
         *
         * @param connectionParams {@link ConnectionParams} for the discovered device.
         */
        public void notifyDeviceDiscovered(@NonNull final ConnectionParams connectionParams) {
            // Null params are rejected at once, instead of failing later inside the posted
            // runnable.
            if (connectionParams == null) {
                throw new IllegalArgumentException();
            }
            this.mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    DiscoveryHelper.this.mListener.onDeviceDiscovered(connectionParams);
                }
            });
        }

        /**
         * Used to notify that an already discovered device had its RSSI updated.
         *
         * @param connectionParams {@link ConnectionParams} of the device whose RSSI changed.
         */
        public void notifyDiscoveredDeviceRssiChanged(@NonNull final BTLEConnectionParams connectionParams) {
            this.mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // getRssi is read when the runnable runs, not when it was posted. The listener
                    // therefore sees the latest RSSI, which can be 0 if a poll removed the device
                    // in between.
                    DiscoveryHelper.this.mListener.onDiscoveredDeviceRssiChanged(connectionParams,
                            connectionParams.getRssi());
                }
            });
        }

        /**
         * Used to notify that a previous discovered device is no longer detected.
         *
         * @param connectionParams {@link ConnectionParams} to be removed from the list of discovered devices.
         */
        public void notifyDiscoveredDeviceLost(@NonNull final ConnectionParams connectionParams) {
            this.mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    DiscoveryHelper.this.mListener.onDiscoveredDeviceLost(connectionParams);
                }
            });
        }
    }

    /**
     * Period, in polls, between checks for devices already connected over GATT.
     */
    private static final int CONNECTED_DEVICE_DISCOVERY_CHECK_PERIOD_SEC = 15;

    private DiscoveryResultCode startDiscovery() {
        final HardwareConnectorState hardwareState = getHardwareState();
        L.ie(hardwareState.ready(), "startDiscovery", hardwareState);

        final DiscoveryResultCode ret;

        switch (hardwareState) {
            case HARDWARE_READY:
                synchronized (lock) {
                    // A running helper means discovery is already on. The break leaves the switch
                    // and releases the lock without touching the scanner.
                    if (lock.discoveryHelper != null) {
                        L.v("startDiscovery DISCOVERY_ALREADY_IN_PROGRESS");
                        ret = DiscoveryResultCode.DISCOVERY_ALREADY_IN_PROGRESS;
                        break;
                    }
                }
                // The scanner is started outside the lock, and session state is reset only once
                // the scanner reports success.
                ret = mBTLEStackScanner.startDiscovery();
                if (ret.success()) {
                    L.i("startDiscoveryInternal OK");
                    synchronized (lock) {
                        lock.discoveredParams.clear();
                        // The observer becomes the discovery listener. Every connected sensor
                        // connection is reported as discovered and seeded into the set before any
                        // scan result can be processed, because onDiscoveryResult waits on this
                        // lock.
                        lock.discoveryHelper = new DiscoveryHelper(mObserver);
                        for (SensorConnection sensorConnection : getSensorConnections()) {
                            if (sensorConnection.isConnected()) {
                                ConnectionParams connectionParams = sensorConnection.getConnectionParams();
                                lock.discoveryHelper.notifyDeviceDiscovered(connectionParams);
                                lock.discoveredParams.add((BTLEConnectionParams) connectionParams);
                            }
                        }
                    }

                    // With feature 15 enabled the poller is not started, so there is no scanner
                    // cycling, no stale-device removal and no connected-device check.
                    if (!Features.isEnabled(15)) {
                        mDiscoveryPoller.start();
                    }

                    mTimexChecker.startDiscovery(mContext);
                } else {
                    L.e("startDiscoveryInternal FAILED");
                }
                break;

            case HARDWARE_NOT_ENABLED:
                ret = DiscoveryResultCode.HARDWARE_NOT_ENABLED;
                break;

            case HARDWARE_NOT_SUPPORTED:
                ret = DiscoveryResultCode.HARDWARE_NOT_SUPPORTED;
                break;

            default:
                Log.assert_("startDiscoveryInternal unexpected enum constant " + hardwareState);
                ret = DiscoveryResultCode.FAILED;
                break;
        }

        return ret;
    }

    private void onConnectedDeviceResult(BluetoothDevice bluetoothDevice) {
        // Only LE devices pass: the name must be non-null and map to a ProductType with isElemnt
        // true and a non-null sensor type. Such a device enters the discovery path with RSSI 0 and
        // its name as the advertised name.
        if (bluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
            return;
        }

        String name = bluetoothDevice.getName();

        if (name == null) {
            return;
        }

        ProductType productType = ProductType.fromName(bluetoothDevice.getName());

        if (productType == null) {
            return;
        }

        if (!productType.isElemnt()) {
            return;
        }

        SensorType sensorType = productType.getSensorType();

        if (sensorType == null) {
            return;
        }

        L.v("onConnectedDeviceResult", name, bluetoothDevice, sensorType, productType);
        onDiscoveryResult(name, bluetoothDevice, 0, sensorType, null);
    }

    /**
     * This is called whenever {@link BTLEStackScanner} gets a device
     */
    protected void onDiscoveryResult(@NonNull String advertisedName,
                                     @NonNull BluetoothDevice bluetoothDevice,
                                     int rssi,
                                     @NonNull SensorType sensorType,
                                     @Nullable BTLEAdvData btleAdvData) {

        synchronized (lock) {
            if (lock.discoveryHelper == null) {
                L.w("onDiscoveryResult rcvd while not discovering");
                return;
            }

            BTLEConnectionParams existingParms = null;
            // Matching compares device addresses lower-cased with the US locale, plus the names
            // reported by each BluetoothDevice; advertisedName is not compared. Example:
            // 0A:1B:2C:3D:4E:5F and 0a:1b:2c:3d:4e:5f with equal names match.
            for (BTLEConnectionParams params : lock.discoveredParams) {
                BluetoothDevice existingDevice = params.getBluetoothDevice();
                String advName1 = bluetoothDevice.getName();
                String advName2 = existingDevice.getName();
                String address1 = bluetoothDevice.getAddress();
                if (address1 != null) {
                    address1 = address1.toLowerCase(LocaleUtils.US);
                }
                String address2 = existingDevice.getAddress();
                if (address2 != null) {
                    address2 = address2.toLowerCase(LocaleUtils.US);
                }
                if (Objects.equals(address1, address2) && Objects.equals(advName1, advName2)) {
                    existingParms = params;
                    break;
                }
            }

            if (existingParms != null) {
                L.v("onDiscoveryResult device already found", existingParms);
                existingParms.setRssi(rssi);
                // Ad data is replaced only when new data arrives, so a result without it keeps the
                // previous payload.
                if (btleAdvData != null) {
                    // Update ad data
                    existingParms.setAdvData(btleAdvData);
                }
                // Every repeat sighting posts an RSSI-changed event, even when the RSSI is
                // unchanged.
                lock.discoveryHelper.notifyDiscoveredDeviceRssiChanged(existingParms);
            } else {
                BTLEConnectionParams newParams = new BTLEConnectionParams(advertisedName, bluetoothDevice, sensorType);
                newParams.setRssi(rssi);
                L.i("onDiscoveryResult new device found", newParams);
                lock.discoveredParams.add(newParams);
                lock.discoveryHelper.notifyDeviceDiscovered(newParams);

                // The HashSet lookup relies on BTLEConnectionParams equality, which decides what
                // counts as a device already reported to analytics.
                if (!lock.discoveredParamsHistory.contains(newParams)) {
                    ProductType productType = newParams.getProductType();
                    GoogleAnalytics.discoveredDevice(mContext, productType);
                    lock.discoveredParamsHistory.add(newParams);
                }
            }
        }
    }

    /**
     * @see #startDiscovery
     */
    private void stopDiscovery() {
        boolean wasRunning;

        synchronized (lock) {
            // Clearing the helper under the lock ends the session at once, so later
            // onDiscoveryResult calls return early. The check period is reset so the next session
            // checks connected devices on its first poll.
            wasRunning = lock.discoveryHelper != null;
            lock.discoveryHelper = null;
            lock.secSinceLastConnectedDeviceDiscoveryCheck = CONNECTED_DEVICE_DISCOVERY_CHECK_PERIOD_SEC;
        }

        if (wasRunning) {
            L.i("stopDiscovery");
            mBTLEStackScanner.stopDiscovery();
        } else {
            L.i("stopDiscovery already stopped");
        }

        // The poller and checker are stopped even when discovery was not running, so repeated
        // calls leave everything stopped.
        mDiscoveryPoller.stop();

        mTimexChecker.stopDiscovery();
    }

    /**
     * Runs on the main thread. Periodically cycles discovery, removes devices that have
     * not been discovered lately and checks for newly discovered connected devices.
     */
    private void onDiscoveryPoll() {
        synchronized (lock) {
            if (lock.discoveryHelper == null) {
                L.e("onDiscoveryPoll unexpected poll while NOT discovering");
                return;
            }

            // Periodically stop/start discovery

            long pollCount = mDiscoveryPoller.getPollCount();

            // At count 18 the scanner stops; at count 20 it restarts and the count is reset. Each
            // cycle is therefore 20 polls, with the scanner off for the last 2.
            if (pollCount == DISCOVERY_CYCLE_ACTIVE_POLLS) {
                L.i("onDiscoveryPoll discovery sleeping");
                mBTLEStackScanner.stopDiscovery();
            } else {
                if (pollCount == DISCOVERY_CYCLE_ACTIVE_POLLS + DISCOVERY_CYCLE_SLEEP_POLLS) {
                    DiscoveryResultCode discoveryResultCode = mBTLEStackScanner.startDiscovery();
                    L.ie(discoveryResultCode.success(), "onDiscoveryPoll startDiscovery", discoveryResultCode);
                    mDiscoveryPoller.resetPollCount();
                }
            }

            // Remove devices that have not been discovered lately

            Iterator<BTLEConnectionParams> iterator = lock.discoveredParams.iterator();
            // Removal goes through the iterator so the set can shrink during the loop. The RSSI is
            // zeroed before the lost event is posted.
            while (iterator.hasNext()) {
                BTLEConnectionParams params = iterator.next();
                if (params.getRssiAgeMs() >= MAX_DISCOVERED_DEVICE_RSSI_AGE_MS) {
                    L.w("onDiscoveryPoll discovered device lost", params);
                    params.setRssi(0);
                    iterator.remove();
                    lock.discoveryHelper.notifyDiscoveredDeviceLost(params);
                }
            }

            // Check for devices that the phone is already connected to

            if (Features.isEnabled(24)) {
                // Counts polls, so with the period of 15 the GATT connected-device query runs
                // every 15th poll while feature 24 is enabled.
                lock.secSinceLastConnectedDeviceDiscoveryCheck++;
                if (lock.secSinceLastConnectedDeviceDiscoveryCheck >= CONNECTED_DEVICE_DISCOVERY_CHECK_PERIOD_SEC) {
                    lock.secSinceLastConnectedDeviceDiscoveryCheck = 0;

                    BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                    if (manager != null) {
                        List<BluetoothDevice> devices = manager.getConnectedDevices(BluetoothProfile.GATT);
                        if (devices != null) {
                            for (BluetoothDevice connectedDevice : devices) {
                                // onConnectedDeviceResult calls onDiscoveryResult while this
                                // thread already holds lock. Java monitors are reentrant, so the
                                // nested synchronized block does not deadlock.
                                onConnectedDeviceResult(connectedDevice);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Logger L() {
        return L;
    }
}
