/*
 * Runs as an unbound Android service that scans for BLE devices whose names contain "sw", keeps
 * them in a list, holds a GATT connection to one device at a time, and moves bytes both ways.
 * onCreate registers the service with the SWBLEDeviceManager singleton and picks a scan API by SDK
 * level; scan results go into BluetoothDeviceList, whose add, clear and remove report each change
 * back through the manager. connectWithDevice opens the single mBluetoothGatt, and the inner
 * callback then discovers services, finds the command and receive characteristics by UUID and
 * enables notification before it reports the device as connected. writeData sends through the
 * command characteristic, and notified values of three or more bytes reach the manager through
 * onReceiveData. On disconnection the GATT handle is closed and dropped, and the device is removed
 * from the list.
 */
package com.elrotor.sdk;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class SWBLEService extends Service implements ISWInternalDeviceEvent {

    private final static String TAG = "SWBLEService";

    /// 写命令的UUID
    public static final String UUID_COMMAND = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /// 读取数据的UUID
    public static final String UUID_RECEIVE = "0000ffe4-0000-1000-8000-00805f9b34fb";

    /**
     * Set in onCreate and fetched again lazily by isDeviceOpen when null; both are set to null in
     * onDestroy.
     */
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * The one active GATT connection: set by connectWithDevice, closed and set to null in
     * onSWDevicesDisconnected, so at most one device is linked at a time.
     */
    private BluetoothGatt mBluetoothGatt = null;


    // 低版本蓝牙扫描回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;
    // 高版本蓝牙扫描回调
    private ScanCallback mScanCallback = null;

    /**
     * Holds only devices accepted by isSWDevice; each add, remove or clear notifies the listener
     * set in onCreate.
     */
    private BluetoothDeviceList mBluetoothDevices = new BluetoothDeviceList();

    /**
     * One callback instance serves every connection, so its cached characteristics are reset at
     * each service discovery.
     */
    private final SWBluetoothGattCallback mGattCallback = new SWBluetoothGattCallback();

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before the BLE check so that the NotSupportBLE4 error raised by isSupportBLE4
        // can reach the manager.
        SWBLEDeviceManager.getInstance().setSWbleService(this);
        // List changes go straight to the manager, not through this service's own
        // onSWDevicesListUpdate.
        mBluetoothDevices.setDeviceEvent(SWBLEDeviceManager.getInstance());

        // Below API 21 the legacy adapter callback is used; from API 21 on, BluetoothLeScanner
        // with a ScanCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // 添加到列表里面
                    if (mBluetoothDevices.indexOf(device) < 0) {
                        // indexOf keeps a device from being stored twice; add still drops devices
                        // whose name lacks "sw", and those are offered again on every later
                        // sighting.
                        mBluetoothDevices.add(device);
                    }
                }
            };
        } else {
            mScanCallback = new ScanCallback() {

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);

                    // Batched results get the same duplicate check and name filter as single
                    // results.
                    for (ScanResult result : results) {
                        BluetoothDevice device = result.getDevice();
                        if (mBluetoothDevices.indexOf(device) < 0) {
                            mBluetoothDevices.add(device);
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                    BluetoothDevice device = result.getDevice();
                    if (mBluetoothDevices.indexOf(device) < 0) {
                        mBluetoothDevices.add(device);
                    }
                }
            };
        }

        // The scan callbacks are built before this check; without BLE the service stops itself,
        // leaving manager and adapter null.
        if (!isSupportBLE4()) {
            this.stopSelf();
            return;
        }

        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command, repeats included, notifies the manager.
        SWBLEDeviceManager.getInstance().onSWBLEServiceStart();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        // The manager hears the stop while this service is still registered; clear then fires one
        // last list update before the listener is detached.
        SWBLEDeviceManager.getInstance().onSWBLEServiceStop();

        mBluetoothDevices.clear();
        mBluetoothDevices.setDeviceEvent(null);
        SWBLEDeviceManager.getInstance().setSWbleService(null);
        mBluetoothAdapter = null;
        mBluetoothManager = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the instance is handed to SWBLEDeviceManager in onCreate
        // instead.
        return null;
    }

    /**
     * Fetches the manager and adapter if onCreate did not, then reports whether an adapter exists
     * and is switched on; scanning, connecting and writing all depend on this.
     */
    public boolean isDeviceOpen() {

        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        }

        if (mBluetoothAdapter == null && mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }

        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * As a side effect, reports NotSupportBLE4 to the manager when the system lacks the BLE
     * feature.
     */
    public boolean isSupportBLE4() {

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.onSWDeviceErrorOccurred(SWDeviceConnectionError.NotSupportBLE4);
            return false;
        }

        return true;
    }

    public void startScan() {

        // With Bluetooth off the list is emptied, which fires a list update, instead of scanning.
        if (!isDeviceOpen()) {
            mBluetoothDevices.clear();
            return;
        }

        // The scan keeps running until stopScan; no timeout is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        }
    }

    public void stopScan() {

        // If Bluetooth was switched off meanwhile, no stop call is made.
        if (!isDeviceOpen()) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
    }

    public List<BluetoothDevice> getDevices() {

        // Returns the live list itself, so callers see later scan additions and removals.
        return mBluetoothDevices;
    }

    public void shutDownService() {

        this.stopSelf();
    }

    /**
     * Looks mac up among scanned devices first, then asks the adapter for any valid address.
     * Returns true when an attempt was started or mac is already the device behind mBluetoothGatt,
     * and false only when no device could be resolved.
     */
    public boolean connectWithDevice(String mac) {

        // 检查设备防止在蓝牙列表
        BluetoothDevice device = mBluetoothDevices.getDeviceByAddress(mac);
        if (device == null) { // 没有找到设备，检测蓝牙状态，然后在系统里面查找
            if (isDeviceOpen() && BluetoothAdapter.checkBluetoothAddress(mac)) {
                device = mBluetoothAdapter.getRemoteDevice(mac);
            }
            if (device == null) {
                return false;
            }
        }

        // Only one link is kept: a handle to a different device is closed and reported as
        // disconnected before connecting to mac.
        if (mBluetoothGatt != null && mBluetoothGatt.getDevice() != null) {
            String string = mBluetoothGatt.getDevice().getAddress();
            if (string != null && string.equals(mac)) {
                return true;
            } else {
                onSWDevicesDisconnected(mBluetoothGatt.getDevice().getName(), string);
            }
        }

        // autoConnect false asks for a direct connection; the outcome arrives later in
        // mGattCallback.onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);

        return true;
    }

    /**
     * Only asks the stack to disconnect; the handle is closed when the callback reports
     * STATE_DISCONNECTED. A mac other than the current device's is ignored.
     */
    public void disconnectWithDevice(String mac) {

        if (mBluetoothGatt == null) {
            return;
        }

        BluetoothDevice device = mBluetoothGatt.getDevice();

        if (device != null && device.getAddress() != null && device.getAddress().equals(mac)) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * True only when mac is in the system's GATT connection list and is also the device behind
     * this service's handle.
     */
    public boolean isDeviceConnected(String mac) {

        if (!isDeviceOpen()) {
            return false;
        }

        if (mBluetoothGatt == null) {
            return false;
        }

        List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);

        for (BluetoothDevice device : devices) {
            String address = device.getAddress();
            if (address != null && address.equals(mac)) {
                if (mBluetoothGatt.getDevice().getAddress().equals(mac)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when a handle exists and the system reports at least one GATT-connected device,
     * whichever device that is.
     */
    public boolean isDeviceConnected() {

        if (!isDeviceOpen()) {
            return false;
        }

        if (mBluetoothGatt == null) {
            return false;
        }

        List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);

        return devices.size() > 0;

    }

    //region ///馈赠给外部调用的方法及回调方法
    //region 外部回调
    // 以下方法, 直接调用 SWBLEDeviceManager 中注册的方法 返还至用户;


    @Override
    public void onSWDevicesListUpdate() {

        SWBLEDeviceManager.getInstance().onSWDevicesListUpdate();
    }

    @Override
    public void onSWDeviceErrorOccurred(SWDeviceConnectionError error) {

        SWBLEDeviceManager.getInstance().onSWDeviceErrorOccurred(error);
    }

    @Override
    public void onSWDevicesConnected(String name, String mac) {

        // 连接成功
        SWBLEDeviceManager.getInstance().onSWDevicesConnected(name, mac);
        // A successful connection is followed by a list update so listeners can refresh.
        SWBLEDeviceManager.getInstance().onSWDevicesListUpdate();
    }

    @Override
    public void onSWDevicesDisconnected(String name, String mac) {
        // 连接断开
        mBluetoothGatt.close();
        // With the handle null, writeData does nothing and connectWithDevice opens a new
        // connection.
        mBluetoothGatt = null;

        SWBLEDeviceManager.getInstance().onSWDevicesDisconnected(name, mac);

        // The device leaves the scanned list, so connectWithDevice finds it again only after a new
        // scan or through the adapter fallback for a valid address.
        mBluetoothDevices.removeDeviceByNameAndAddress(name, mac);

    }

    //endregion

    //region 内部回调
    // 已下方法, 使用 SWBLEDeviceManager 进行转调.
    private void onReceiveData(byte[] data) {

        // Null data stops here and never reaches the manager.
        if (data == null) {
            return;
        }

        SWBLEDeviceManager.getInstance().onReceiveData(data);
    }

    public void writeData(byte[] data) {

        // Nothing is sent when Bluetooth is off or no handle exists; writeCommand also needs the
        // command characteristic from a finished service discovery.
        if (!isDeviceOpen()) {
            return;
        }

        if (mBluetoothGatt != null) {
            mGattCallback.writeCommand(data);
        }
    }

    //endregion
    //endregion

    /**
     * Gatt 数据操作回调类，处理从 Gatt 服务器过来的各种数据。
     */
    private class SWBluetoothGattCallback extends BluetoothGattCallback {

        /**
         * Both are found in onServicesDiscovered; the receive one is kept only when enabling its
         * notification succeeded.
         */
        private BluetoothGattCharacteristic commandCharacteristic;
        private BluetoothGattCharacteristic receiveCharacteristic;

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // Values shorter than three bytes are logged and dropped; a two-byte notification, for
            // example, never reaches onReceiveData.
            if (characteristic.getValue().length < 3) {
                Log.e(TAG, "Error value.");
                return;
            }

            onReceiveData(characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // A connection alone is not reported upward; discovery must first find both
            // characteristics. If discovery cannot start, a disconnect is requested, and cleanup
            // follows on STATE_DISCONNECTED.
            if (newState == BluetoothProfile.STATE_CONNECTED) {// 连接上设备

                if (!mBluetoothGatt.discoverServices()) {
                    disconnectWithDevice(gatt.getDevice().getAddress());
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//断开了设备
                // Closes the handle, tells the manager and removes the device from the scanned
                // list.
                onSWDevicesDisconnected(gatt.getDevice().getName(), gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            // Cleared first so characteristics from an earlier device or discovery are not reused.
            commandCharacteristic = null;
            receiveCharacteristic = null;
            List<BluetoothGattService> services = gatt.getServices();
            for (BluetoothGattService service : services) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    // UUIDs compare case-insensitively with the constants; if several services
                    // carry the same UUID, the last one found is kept.
                    if (characteristic.getUuid().toString().equalsIgnoreCase(SWBLEService.UUID_COMMAND)) {
                        commandCharacteristic = characteristic;
                    }
                    if (characteristic.getUuid().toString().equalsIgnoreCase(SWBLEService.UUID_RECEIVE)) {
                        receiveCharacteristic = characteristic;
                        if (!setCharacteristicNotification(receiveCharacteristic, true)) {
                            receiveCharacteristic = null;
                        }
                    }
                }
            }

            // Both characteristics are required; otherwise a disconnect is requested, and the
            // disconnect callback finishes the teardown.
            if (commandCharacteristic != null && receiveCharacteristic != null) {
                // 连接成功
                onSWDevicesConnected(gatt.getDevice().getName(), gatt.getDevice().getAddress());
            } else {
                disconnectWithDevice(gatt.getDevice().getAddress());
            }
        }

        /**
         * Enables local delivery, then writes the first descriptor with the indication value if
         * the characteristic can indicate, else the notification value if it can notify; with
         * neither it only issues a read. Returns the descriptor write's result when one was made,
         * else the local enable's result.
         */
        public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {

            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                return false;
            }

            boolean result = mBluetoothGatt.setCharacteristicNotification(characteristic, enable);

            if (characteristic.getDescriptors() != null) {
                if (characteristic.getDescriptors().size() > 0) {
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptors().get(0);
                    // Indication wins when a characteristic supports both indication and
                    // notification.
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            result = mBluetoothGatt.writeDescriptor(descriptor);
                        }
                    } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            result = mBluetoothGatt.writeDescriptor(descriptor);
                        }
                    } else {
                        if (isDeviceOpen()) {
                            mBluetoothGatt.readCharacteristic(characteristic);
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Drops data when the command characteristic was not found or Bluetooth is off; the
         * characteristic's value is replaced by data before each write.
         */
        public void writeCommand(byte[] data) {

            if (commandCharacteristic != null && isDeviceOpen()) {
                commandCharacteristic.setValue(data);
                mBluetoothGatt.writeCharacteristic(commandCharacteristic);
            }
        }
    }

    /**
     * LinkedList that filters additions by device name and fires onSWDevicesListUpdate on the
     * listener after every add, clear and remove.
     */
    private class BluetoothDeviceList extends LinkedList<BluetoothDevice> {

        private ISWInternalDeviceEvent mDeviceEvent = null;

        public void setDeviceEvent(ISWInternalDeviceEvent deviceEvent) {
            mDeviceEvent = deviceEvent;
        }

        public ISWInternalDeviceEvent getDeviceEvent() {
            return mDeviceEvent;
        }

        @Override
        public boolean add(BluetoothDevice bluetoothDevice) {

            // Rejected devices return false and fire no update.
            if (!isSWDevice(bluetoothDevice)) {
                return false;
            }
            super.add(bluetoothDevice);

            if (mDeviceEvent != null) {
                mDeviceEvent.onSWDevicesListUpdate();
            }

            return true;
        }

        @Override
        public void clear() {
            super.clear();

            if (mDeviceEvent != null) {
                mDeviceEvent.onSWDevicesListUpdate();
            }
        }

        @Override
        public boolean remove(Object bluetoothDevice) {

            // The update fires even when nothing was removed.
            boolean result = super.remove(bluetoothDevice);

            if (mDeviceEvent != null) {
                mDeviceEvent.onSWDevicesListUpdate();
            }

            return result;

        }

        /**
         * Both name and address must match, so devices with a null name or address are never
         * removed; if several match, only the last one is removed.
         */
        public void removeDeviceByNameAndAddress(String name, String address) {

            BluetoothDevice device = null;
            for (int i = 0; i < this.size(); i++) {
                BluetoothDevice bluetoothDevice = this.get(i);
                if (bluetoothDevice.getAddress() != null && bluetoothDevice.getName() != null &&
                        bluetoothDevice.getAddress().equals(address) && bluetoothDevice.getName().equals(name)) {
                    device = bluetoothDevice;
                }
            }

            if (device != null) {
                Log.i(TAG, "Remove device in current list, Address: " + address);
                // Goes through the overridden remove, so a list update fires.
                this.remove(device);
            }
        }

        /**
         * 判断是否是 SW 设备（设备名包含 "sw" 或 "SW" )，如果是，则返回 true，否则返回 false
         */
        private boolean isSWDevice(BluetoothDevice device) {

            if (device == null) {
                return false;
            }
            String name = device.getName();
            if (name == null || name.length() == 0) {
                return false;
            }
            // Case-insensitive substring test: "Sw-01" and "MySW" pass, "S-W" does not.
            return name.toLowerCase().indexOf("sw") >= 0;
        }

        /**
         * Returns the first device with an equal address, or null if none matches.
         */
        public BluetoothDevice getDeviceByAddress(String address) {

            for (BluetoothDevice devices : this) {
                if (devices.getAddress().equals(address)) {
                    return devices;
                }
            }
            return null;
        }
    }
}
