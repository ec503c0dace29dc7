/*
 * One manager serves the process through getInstance, and initialize must run first because
 * scanning throws and connecting uses the adapter without it. Scan results, connectEquipment and
 * each GATT callback all look the device up by address in one map, so they reach the same
 * DCEquipment with its command queue and mode. A connection runs connectGatt, the connected state,
 * service discovery, the choice of characteristics with notifications turned on, then
 * equipmentManagerDidConnectEquipment. After that, notified bytes go to that equipment's receive,
 * and on disconnection its pending commands fail before the callback is told.
 */
package com.cynovia.domyos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

/**
 * Scans for, connects to and drops equipment, and tells the callback. The SDK's service and
 * characteristic UUIDs are not in this copy, so every named BLE device seen is reported, and on
 * connection the link uses the first service holding both a writable and a notifying
 * characteristic. The request telling the equipment's type is not here either, so equipment is a
 * plain DCEquipment, not a DCBike, DCEllipticalTrainer, DCRower or DCTreadmill.
 */
public class DCEquipmentManager {
    public interface DCEquipmentManagerCallback {
        void equipmentManagerDidInitialized();

        void equipmentManagerDidDiscoverEquipment(DCEquipment equipment);

        void equipmentManagerDidConnectEquipment(DCEquipment equipment);

        void equipmentManagerDidDisconnectEquipment(DCEquipment equipment);
    }

    /**
     * Client Characteristic Configuration descriptor (Bluetooth core specification).
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Created on first getInstance call; that method is synchronized so concurrent first calls
     * still share one manager.
     */
    private static DCEquipmentManager sInstance;

    private Context mContext;
    private BluetoothAdapter mAdapter;
    private DCEquipmentManagerCallback mCallback;
    private boolean mScanning;
    /**
     * Keyed by device address; entries are only ever added, so a device seen again maps to the
     * same object with its state.
     */
    private final HashMap<String, DCEquipment> mEquipments = new HashMap<>();

    public static synchronized DCEquipmentManager getInstance() {
        if (sInstance == null) {
            sInstance = new DCEquipmentManager();
        }
        return sInstance;
    }

    /**
     * A callback set before this call hears of the initialization; one set afterwards never does.
     */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (mCallback != null) {
            mCallback.equipmentManagerDidInitialized();
        }
    }

    /**
     * False before initialize, or when the system reports no Bluetooth adapter.
     */
    public boolean getInitializationState() {
        return mAdapter != null;
    }

    public void setCallBack(DCEquipmentManagerCallback callback) {
        mCallback = callback;
    }

    public boolean isScanning() {
        return mScanning;
    }

    public void scanEquipments() {
        if (mAdapter == null) {
            throw new IllegalArgumentException("DCEquipmentManager is not initialized");
        }
        // Android returns no scanner while Bluetooth is off; the call then does nothing and
        // isScanning stays false.
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanner.startScan(mScanCallback);
        mScanning = true;
    }

    public void stopScanEquipments() {
        // The flag makes a second call, or one with no scan running, do nothing.
        if (mScanning) {
            mScanning = false;
            mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
    }

    public void connectEquipment(String address) {
        DCEquipment equipment = equipment(mAdapter.getRemoteDevice(address));
        // mGatt is set at once, so cancelEquipmentConnection can end an attempt before services
        // are found.
        equipment.mGatt = equipment.mDevice.connectGatt(mContext, false, mGattCallback);
    }

    public void cancelEquipmentConnection(DCEquipment equipment) {
        if (equipment.mGatt != null) {
            equipment.mGatt.disconnect();
        }
    }

    /**
     * Synchronized because scan results, GATT callbacks and app calls can arrive on different
     * threads and must not create two objects for one address.
     */
    private synchronized DCEquipment equipment(BluetoothDevice device) {
        DCEquipment equipment = mEquipments.get(device.getAddress());
        if (equipment == null) {
            equipment = new DCEquipment(device);
            mEquipments.put(device.getAddress(), equipment);
        }
        return equipment;
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Unnamed devices are skipped; a named one is reported on every result, so the same
            // equipment can be reported many times.
            if (result.getDevice().getName() != null && mCallback != null) {
                mCallback.equipmentManagerDidDiscoverEquipment(equipment(result.getDevice()));
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            DCEquipment equipment = equipment(gatt.getDevice());
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Not yet reported as connected: that waits until a usable service is found.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                // Queued commands end with error 103 here, before the app hears of the
                // disconnection.
                equipment.disconnected();
                if (mCallback != null) {
                    mCallback.equipmentManagerDidDisconnectEquipment(equipment);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            DCEquipment equipment = equipment(gatt.getDevice());
            // Services are tried in order; in one holding notify-only A, write-only B and
            // write-and-notify C, write is B and notify is A.
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic write = null;
                BluetoothGattCharacteristic notify = null;
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // Writes with or without a response both count.
                    if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0 && write == null) {
                        write = characteristic;
                    }
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 && notify == null) {
                        notify = characteristic;
                    }
                }
                if (write != null && notify != null) {
                    // This only lets Android deliver notifications; writing the CCCD descriptor
                    // asks the equipment to send them.
                    gatt.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                    equipment.mGatt = gatt;
                    // With this set, send accepts commands instead of failing with error 103.
                    equipment.mWriteCharacteristic = write;
                    if (mCallback != null) {
                        mCallback.equipmentManagerDidConnectEquipment(equipment);
                    }
                    return;
                }
            }
            // Without a fitting service the link is dropped, so the app gets a disconnection with
            // no connection before it.
            gatt.disconnect();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification's bytes go to the command in flight; with none in flight they are
            // dropped.
            equipment(gatt.getDevice()).receive(characteristic.getValue());
        }
    };
}
