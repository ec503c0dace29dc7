/*
 * Carries out Ble's link calls through android.bluetooth. Every device is keyed by its address
 * across parallel maps: the device, its BluetoothGatt, its retries left, and its connect, notify
 * and write callbacks. connect opens a GATT and arms a timeout on the main-thread handler, using
 * the address as the token. gattCallback then moves the device through connecting, connected and
 * disconnected, and retries failed or timed-out attempts while retries are left. init must run
 * before getBleRequest returns an instance.
 */
package com.xm.fit.fsble.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.xm.fit.fsble.ble.callback.BleConnectCallback;
import com.xm.fit.fsble.ble.callback.BleNotifyCallback;
import com.xm.fit.fsble.ble.callback.BleWriteCallback;
import com.xm.fit.fsble.ble.model.BleDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GATT side of Ble: one BluetoothGatt per address, the connect timeout and retries, notify and
 * writes on the characteristics named in Ble.options(). Events go to the callbacks given for the
 * device and to the options' wrapper callback.
 */
public class BleRequestImpl<T extends BleDevice> {
    /**
     * Descriptor that enableNotify writes to switch notifications on or off. onDescriptorWrite
     * reports a write to it as notify success or notify cancel.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Set by init, which Ble calls only when it has just got an adapter; null before that.
     */
    private static BleRequestImpl<?> bleRequest;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A device stays here after it disconnects, so getConnectedDevices and disconnectAll walk
     * every device ever seen by scan or connect.
     */
    private final Map<String, T> devices = new ConcurrentHashMap<>();
    /**
     * Holds only the GATT of the current attempt. closeGatt removes it, and gattCallback ignores
     * events from any other GATT.
     */
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    /**
     * Connect attempts left after the current one; reset to connectFailedRetryCount on each
     * connect.
     */
    private final Map<String, Integer> retriesLeft = new ConcurrentHashMap<>();
    /**
     * Kept after a disconnect, so later events on the same address still find it. Both connect and
     * disconnect(device, callback) replace it.
     */
    private final Map<String, BleConnectCallback<T>> connectCallbacks = new ConcurrentHashMap<>();
    private final Map<String, BleNotifyCallback<T>> notifyCallbacks = new ConcurrentHashMap<>();
    private final Map<String, BleWriteCallback<T>> writeCallbacks = new ConcurrentHashMap<>();

    private BleRequestImpl(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier instance together with all its maps.
     */
    static void init(Context context) {
        bleRequest = new BleRequestImpl<>(context);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> BleRequestImpl<T> getBleRequest() {
        return (BleRequestImpl<T>) bleRequest;
    }

    /**
     * The one BleDevice kept for this address.
     */
    @SuppressWarnings("unchecked")
    T obtainDevice(BluetoothDevice device) {
        // A scan result reuses the BleDevice already held for the address, so its connection state
        // carries over.
        T bleDevice = devices.get(device.getAddress());
        if (bleDevice == null) {
            bleDevice = (T) new BleDevice(device);
            devices.put(device.getAddress(), bleDevice);
        }
        return bleDevice;
    }

    List<T> getConnectedDevices() {
        List<T> connected = new ArrayList<>();
        for (T device : devices.values()) {
            if (device.isConnected()) {
                connected.add(device);
            }
        }
        return connected;
    }

    void connect(T device, BleConnectCallback<T> callback) {
        String address = device.getBleAddress();
        // Device and callback are stored first, so a connect on a device already connecting or
        // connected only swaps the callback and returns.
        devices.put(address, device);
        connectCallbacks.put(address, callback);
        if (!device.isDisconnected()) {
            return;
        }
        // Counts all connected devices. With maxConnectNum 1 and one device linked, a second
        // connect fails at once with GATT_FAILURE; with maxConnectNum left at 0, every connect
        // fails this way.
        if (getConnectedDevices().size() >= Ble.options().maxConnectNum) {
            callback.onConnectException(device, BluetoothGatt.GATT_FAILURE);
            return;
        }
        // With connectFailedRetryCount 2, up to three attempts are made in all.
        retriesLeft.put(address, Ble.options().connectFailedRetryCount);
        connectGatt(device);
    }

    private void connectGatt(T device) {
        String address = device.getBleAddress();
        Ble.log("connect " + address);
        // Set before connectGatt, so both the timeout and gattCallback see a connecting device.
        device.setConnectionState(BluetoothProfile.STATE_CONNECTING);
        // Replaces any GATT stored for the address; gattCallback then drops events from the older
        // one.
        gatts.put(address, device.getBluetoothDevice().connectGatt(context, Ble.options().autoConnect, gattCallback));
        // The address is the token, so closeGatt and a successful link both cancel this timeout.
        handler.postAtTime(() -> {
            if (device.isConnecting()) {
                // Closing comes before retry because closeGatt clears every message for the
                // address; in the other order it would remove the new attempt's GATT and timeout.
                closeGatt(address);
                if (!retry(device)) {
                    device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                    connectCallbacks.get(address).onConnectTimeOut(device);
                }
            }
        }, address, SystemClock.uptimeMillis() + Ble.options().connectTimeout);
    }

    private boolean retry(T device) {
        // Unboxes the count that connect stored; returns false when none are left and leaves the
        // count as it is.
        int left = retriesLeft.get(device.getBleAddress());
        if (left <= 0) {
            return false;
        }
        // Starting at 2: the first failure drops it to 1 and reconnects, the second drops it to 0
        // and reconnects, and the third returns false.
        retriesLeft.put(device.getBleAddress(), left - 1);
        connectGatt(device);
        return true;
    }

    private void closeGatt(String address) {
        // Removes the pending timeout for this address before closing, so it cannot fire on a
        // finished attempt.
        handler.removeCallbacksAndMessages(address);
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) {
            gatt.close();
        }
    }

    void disconnect(T device, BleConnectCallback<T> callback) {
        String address = device.getBleAddress();
        if (callback != null) {
            connectCallbacks.put(address, callback);
        }
        // Works on the stored device for the address, whose state is the one gattCallback updates.
        device = devices.get(address);
        BluetoothGatt gatt = gatts.get(address);
        // Nothing happens for an address with no open GATT, such as one already closed.
        if (device == null || gatt == null) {
            return;
        }
        // A link still being made is closed at once and reported as cancelled, with no
        // onConnectionChanged. A connected link gets gatt.disconnect and reports later through
        // gattCallback.
        if (device.isConnecting()) {
            closeGatt(address);
            device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            connectCallbacks.get(address).onConnectCancel(device);
        } else {
            gatt.disconnect();
        }
    }

    void disconnectAll() {
        for (T device : devices.values()) {
            // Each device not yet disconnected goes through disconnect with its stored callback.
            if (!device.isDisconnected()) {
                disconnect(device, null);
            }
        }
    }

    void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        String address = device.getBleAddress();
        // The callback is stored even when the characteristic is not found.
        notifyCallbacks.put(address, callback);
        BluetoothGatt gatt = gatts.get(address);
        // Null when the device has no GATT or the characteristic is in none of the configured
        // services; then nothing is written.
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, Ble.options().uuidNotifyCha);
        if (characteristic == null) {
            return;
        }
        // Turns on local delivery to onCharacteristicChanged; the descriptor write below tells the
        // device itself to start or stop sending.
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The outcome of this write comes back in onDescriptorWrite.
            gatt.writeDescriptor(descriptor);
        }
    }

    void write(T device, byte[] data, BleWriteCallback<T> callback) {
        String address = device.getBleAddress();
        // A null callback removes the earlier one, so the results of this write reach only the
        // wrapper callback.
        if (callback != null) {
            writeCallbacks.put(address, callback);
        } else {
            writeCallbacks.remove(address);
        }
        // A write that starts reports later through onCharacteristicWrite; one that cannot start
        // fails here at once.
        if (!wirteCharacteristic(address, data) && callback != null) {
            callback.onWriteFailed(device, BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * Writes data to the write characteristic of the connected device at address. false when the
     * device is not connected or has no such characteristic.
     */
    public boolean wirteCharacteristic(String address, byte[] data) {
        T device = devices.get(address);
        BluetoothGatt gatt = gatts.get(address);
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, Ble.options().uuidWriteCha);
        // No write happens when the device is unknown or not connected, or when the characteristic
        // is missing.
        if (device == null || !device.isConnected() || characteristic == null) {
            return false;
        }
        // The wrapper is told before the value is set, even if gatt.writeCharacteristic then
        // refuses the write.
        Ble.options().bleWrapperCallback.onWriteStart(device, data);
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Looks in uuidService, then in uuidServicesExtra.
     */
    private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID uuid) {
        if (gatt == null) {
            return null;
        }
        // uuidService comes first, so a characteristic found there wins over one with the same
        // UUID in an extra service.
        List<UUID> services = new ArrayList<>();
        services.add(Ble.options().uuidService);
        services.addAll(Arrays.asList(Ble.options().uuidServicesExtra));
        for (UUID serviceUuid : services) {
            BluetoothGattService service = gatt.getService(serviceUuid);
            if (service != null && service.getCharacteristic(uuid) != null) {
                return service.getCharacteristic(uuid);
            }
        }
        return null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            T device = devices.get(address);
            // Events from a GATT other than the current one for the address, such as one already
            // closed for a retry, are dropped.
            if (device == null || gatts.get(address) != gatt) {
                return;
            }
            Ble.log("onConnectionStateChange " + address + " status " + status + " state " + newState);
            BleConnectCallback<T> callback = connectCallbacks.get(address);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Cancels the connect timeout for this address.
                handler.removeCallbacksAndMessages(address);
                device.setConnectionState(BluetoothProfile.STATE_CONNECTED);
                callback.onConnectionChanged(device);
                Ble.options().bleWrapperCallback.onConnectionChanged(device);
                // onServicesDiscovered follows, and reports onReady.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before closeGatt and retry, so a failed attempt can be told apart from the
                // end of an established link.
                boolean connecting = device.isConnecting();
                closeGatt(address);
                // A failed attempt with retries left starts the next attempt and reports nothing.
                if (connecting && retry(device)) {
                    return;
                }
                device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                // Only a failed attempt reports onConnectException with its GATT status; both
                // cases then report onConnectionChanged.
                if (connecting) {
                    callback.onConnectException(device, status);
                }
                callback.onConnectionChanged(device);
                Ble.options().bleWrapperCallback.onConnectionChanged(device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            T device = devices.get(gatt.getDevice().getAddress());
            Ble.options().bleWrapperCallback.onServicesDiscovered(device, gatt);
            // onReady is reported only on success, while the wrapper sees the discovery either
            // way.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connectCallbacks.get(device.getBleAddress()).onReady(device);
                Ble.options().bleWrapperCallback.onReady(device);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            T device = devices.get(gatt.getDevice().getAddress());
            // The notify callback may be absent; the wrapper still gets every change.
            BleNotifyCallback<T> callback = notifyCallbacks.get(device.getBleAddress());
            if (callback != null) {
                callback.onChanged(device, characteristic);
            }
            Ble.options().bleWrapperCallback.onChanged(device, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            T device = devices.get(gatt.getDevice().getAddress());
            // Reports to the callback of the latest write for the address, which can differ from
            // the one that started this write if another write came in between.
            BleWriteCallback<T> callback = writeCallbacks.get(device.getBleAddress());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (callback != null) {
                    callback.onWriteSuccess(device, characteristic);
                }
                Ble.options().bleWrapperCallback.onWriteSuccess(device, characteristic);
            } else {
                if (callback != null) {
                    callback.onWriteFailed(device, status);
                }
                Ble.options().bleWrapperCallback.onWriteFailed(device, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Reads reach only the wrapper callback, and only when they succeed.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Ble.options().bleWrapperCallback.onReadSuccess(devices.get(gatt.getDevice().getAddress()), characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            T device = devices.get(gatt.getDevice().getAddress());
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Ble.options().bleWrapperCallback.onDescWriteFailed(device, status);
                return;
            }
            Ble.options().bleWrapperCallback.onDescWriteSuccess(device, descriptor);
            // Only the configuration descriptor maps to notify events: the disable value means
            // cancelled, and any other value means success.
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    Ble.options().bleWrapperCallback.onNotifyCanceled(device);
                } else {
                    Ble.options().bleWrapperCallback.onNotifySuccess(device);
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            T device = devices.get(gatt.getDevice().getAddress());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Ble.options().bleWrapperCallback.onDescReadSuccess(device, descriptor);
            } else {
                Ble.options().bleWrapperCallback.onDescReadFailed(device, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Passed on whatever the status.
            Ble.options().bleWrapperCallback.onMtuChanged(devices.get(gatt.getDevice().getAddress()), mtu, status);
        }
    };
}
