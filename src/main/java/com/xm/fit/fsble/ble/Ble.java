package com.xm.fit.fsble.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.xm.fit.fsble.ble.callback.BleConnectCallback;
import com.xm.fit.fsble.ble.callback.BleNotifyCallback;
import com.xm.fit.fsble.ble.callback.BleScanCallback;
import com.xm.fit.fsble.ble.callback.BleWriteCallback;
import com.xm.fit.fsble.ble.callback.wrapper.BleWrapperCallback;
import com.xm.fit.fsble.ble.model.BleDevice;
import com.xm.fit.fsble.ble.model.ScanRecord;
import com.xm.fit.fsble.ble.queue.RequestTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Entry point of the BLE SDK: the options, the scan, and the link calls, which BleRequestImpl
 * carries out through android.bluetooth. One instance serves every device.
 */
public class Ble<T extends BleDevice> {
    /**
     * create() after an earlier create(): the first setup stays and can be used.
     */
    private static final int INIT_ALREADY = 2001;
    /**
     * The phone has no Bluetooth adapter.
     */
    private static final int BLE_NOT_SUPPORT = 2005;

    private static Ble<?> instance;
    private static final Options options = new Options();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BleScanCallback<T> scanCallback;
    private final Set<String> scannedAddresses = new HashSet<>();
    /**
     * Uptime at which the last queued write goes out; each queued write waits its delay after it.
     */
    private long queueTime;

    public interface InitCallback {
        void success();

        void failed(int failedCode);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends BleDevice> Ble<T> getInstance() {
        if (instance == null) {
            instance = new Ble<>();
        }
        return (Ble<T>) instance;
    }

    public static Options options() {
        return options;
    }

    static void log(String message) {
        if (options.logBleEnable) {
            Log.d(options.logTAG, message);
        }
    }

    private void init(Context context, InitCallback callback) {
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
            if (adapter != null) {
                BleRequestImpl.init(context.getApplicationContext());
            }
            if (callback != null) {
                if (adapter != null) {
                    callback.success();
                } else {
                    callback.failed(BLE_NOT_SUPPORT);
                }
            }
        } else if (callback != null) {
            callback.failed(INIT_ALREADY);
        }
    }

    public boolean isBleEnable() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Reports every advertisement (once per address if ignoreRepeat) until stopScan, or until
     * scanPeriod ms have passed when scanPeriod is above 0. A running scan is stopped first.
     */
    public void startScan(BleScanCallback<T> callback, long scanPeriod) {
        stopScan();
        if (!isBleEnable() || !adapter.startLeScan(leScanCallback)) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        log("startScan");
        scannedAddresses.clear();
        scanCallback = callback;
        callback.onStart();
        if (scanPeriod > 0) {
            handler.postDelayed(stopScanRunnable, scanPeriod);
        }
    }

    public void stopScan() {
        BleScanCallback<T> callback = scanCallback;
        if (callback == null) {
            return;
        }
        scanCallback = null;
        handler.removeCallbacks(stopScanRunnable);
        adapter.stopLeScan(leScanCallback);
        callback.onStop();
        options.bleWrapperCallback.onStop();
    }

    private final Runnable stopScanRunnable = this::stopScan;

    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        BleScanCallback<T> callback = scanCallback;
        if (callback == null || options.ignoreRepeat && !scannedAddresses.add(device.getAddress())) {
            return;
        }
        T bleDevice = request().obtainDevice(device);
        callback.onLeScan(bleDevice, rssi, scanRecord);
        callback.onParsedData(bleDevice, new ScanRecord(scanRecord));
        options.bleWrapperCallback.onLeScan(bleDevice, rssi, scanRecord);
    };

    public void connect(T device, BleConnectCallback<T> callback) {
        request().connect(device, callback);
    }

    public void disconnect(T device) {
        request().disconnect(device, null);
    }

    /**
     * callback replaces the one given to connect for this device.
     */
    public void disconnect(T device, BleConnectCallback<T> callback) {
        request().disconnect(device, callback);
    }

    public void disconnectAll() {
        request().disconnectAll();
    }

    public List<T> getConnectedDevices() {
        return request().getConnectedDevices();
    }

    public void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        request().enableNotify(device, enable, callback);
    }

    public void write(T device, byte[] data, BleWriteCallback<T> callback) {
        request().write(device, data, callback);
    }

    /**
     * Queued writes go out one after another: each one delay ms after the previous queued write,
     * or after now if the queue is empty.
     */
    public void writeQueueDelay(long delay, RequestTask task) {
        queueTime = Math.max(queueTime, SystemClock.uptimeMillis()) + delay;
        handler.postAtTime(() -> request().wirteCharacteristic(task.getAddress(), task.getData()), queueTime);
    }

    private BleRequestImpl<T> request() {
        return BleRequestImpl.getBleRequest();
    }

    public static class Options {
        public boolean logBleEnable;
        /**
         * Kept as the app sets it; this SDK reports failures through the callbacks.
         */
        public boolean throwBleException;
        public String logTAG = "Ble";
        public boolean autoConnect;
        public boolean ignoreRepeat;
        public int connectFailedRetryCount;
        public long connectTimeout;
        /**
         * Kept as the app sets it; startScan takes its period from the caller.
         */
        public long scanPeriod;
        public int maxConnectNum;
        public UUID uuidService;
        public UUID uuidWriteCha;
        public UUID uuidNotifyCha;
        /**
         * Searched after uuidService for the write and notify characteristics.
         */
        public UUID[] uuidServicesExtra = new UUID[0];
        public BleWrapperCallback<BleDevice> bleWrapperCallback = new BleWrapperCallback<>();
        /**
         * Keep-alive frame that FSBleWrapperCallback sends to every connected device.
         */
        public byte[] aliveCmd;

        public Options setLogBleEnable(boolean logBleEnable) {
            this.logBleEnable = logBleEnable;
            return this;
        }

        public Options setThrowBleException(boolean throwBleException) {
            this.throwBleException = throwBleException;
            return this;
        }

        public Options setLogTAG(String logTAG) {
            this.logTAG = logTAG;
            return this;
        }

        public Options setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Options setIgnoreRepeat(boolean ignoreRepeat) {
            this.ignoreRepeat = ignoreRepeat;
            return this;
        }

        public Options setConnectFailedRetryCount(int connectFailedRetryCount) {
            this.connectFailedRetryCount = connectFailedRetryCount;
            return this;
        }

        public Options setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Options setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        public Options setMaxConnectNum(int maxConnectNum) {
            this.maxConnectNum = maxConnectNum;
            return this;
        }

        public Options setUuidService(UUID uuidService) {
            this.uuidService = uuidService;
            return this;
        }

        public Options setUuidWriteCha(UUID uuidWriteCha) {
            this.uuidWriteCha = uuidWriteCha;
            return this;
        }

        public Options setUuidNotifyCha(UUID uuidNotifyCha) {
            this.uuidNotifyCha = uuidNotifyCha;
            return this;
        }

        public Options setUuidServicesExtra(UUID[] uuidServicesExtra) {
            this.uuidServicesExtra = uuidServicesExtra;
            return this;
        }

        public Options setBleWrapperCallback(BleWrapperCallback<BleDevice> bleWrapperCallback) {
            this.bleWrapperCallback = bleWrapperCallback;
            return this;
        }

        public Options setAliveCmd(byte[] aliveCmd) {
            this.aliveCmd = aliveCmd;
            return this;
        }

        /**
         * Sets Ble up once; a later create keeps the first setup and reports failed(2001).
         */
        public void create(Context context, InitCallback callback) {
            Ble.getInstance().init(context, callback);
        }
    }
}
