/*
 * Wraps Android Bluetooth Low Energy scanning and one GATT client connection for the app. Scan
 * results and most GATT callbacks are posted as Messages to a BLE-Worker HandlerThread, whose
 * handleMessage forwards them to the BLEManagerInterface listener; service discovery results go to
 * the listener straight from the callback thread. Characteristic reads, characteristic writes and
 * descriptor writes share a pending flag. While a response is awaited, work waits in three lists,
 * and the read, write and descriptor-write callbacks drain them through sendNextCommand in the
 * order descriptors, then reads, then commands. Callers connect, wait for onServicesDiscovered,
 * pick a service, set the read and write characteristics, then read or write; shutdown or
 * stopManager ends the scan, the connection and the worker thread.
 */
package com.jalrilia.trainingapps.equipment.helper;

import android.app.Activity;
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
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;

/**
 * Implements Handler.Callback so the worker thread's Handler hands each posted message to
 * handleMessage on that thread.
 */
public class BLEManager implements Handler.Callback {

    /**
     * Message codes used as msg.what; handleMessage acts on the found, set pin, connected,
     * connect, disconnected, data changed, data write, data read and descriptor read codes.
     */
    public static final int ACTION_BLUETOOTH_ENABLED = 0;
    public static final int ACTION_BLUETOOTH_DISABLED = 1;
    public static final int ACTION_DEVICE_FOUND = 2;
    public static final int ACTION_DEVICE_BONDED = 3;
    public static final int ACTION_DEVICE_CONNECTED = 4;
    public static final int ACTION_DEVICE_DISCONNECTED = 5;
    public static final int ACTION_POSITION_READ = 6;
    public static final int ACTION_SET_PIN = 7;
    public static final int ACTION_DEVICE_RSSI = 8;
    public static final int ACTION_DISCOVER_SERVICES = 9;
    public static final int ACTION_DEVICE_CONNECT = 10;
    public static final int ACTION_DEVICE_DISCONNECT = 11;
    public static final int ACTION_NOTIFY_DATA_CHANGED = 12;
    public static final int ACTION_NOTIFY_DATA_WRITE = 13;
    public static final int ACTION_NOTIFY_DATA_READ = 14;
    public static final int ACTION_DESCRIPTOR_READ = 15;
    public static final int EXTRA_BLUETOOTH_DEVICE = 0;
    public static final int EXTRA_BLUETOOTH_RSSI = 1;

    private final String TAG = "KEVBLE";
    /**
     * A constant true, so every log line guarded by DEBUG_MODE runs.
     */
    private final boolean DEBUG_MODE = true;
    private Context mContext;
    private IntentFilter mIntentFilter;
    private BLEManagerInterface mBLEManagerInterface;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mScanner;
    /**
     * Cleared before each scan. An empty list makes startScan report every advertiser; a service
     * UUID filter is added only by startScanningWithUUID.
     */
    private List<ScanFilter> mScanFilters;
    private ScanSettings mSettings;
    /**
     * Handler bound to the BLE-Worker looper. It is null after dispose or when the constructor
     * stopped early, and the scan and connect methods build a new worker thread when they find it
     * null.
     */
    private Handler mBleHandler;
    /**
     * The single GATT client; each connect replaces it, so only the latest connection is tracked.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Service chosen by setDefaultService or setCommunicationService; the characteristic setters,
     * descriptor helpers and property checks all look up characteristics in it.
     */
    private BluetoothGattService mBluetoothGattService;
    /**
     * Target of readData, and the only characteristic whose successful read onCharacteristicRead
     * forwards to the listener.
     */
    private BluetoothGattCharacteristic mBluetoothGattCharacteristicRead;
    /**
     * Target of writeData; while it is null writeData returns false and sends nothing.
     */
    private BluetoothGattCharacteristic mBluetoothGattCharacteristicWrite;
    // The pending flag and the queues are used by the app's threads, by the GATT callbacks on
    // binder threads and by the worker thread, so they are only used under this manager's lock.
    private boolean mWaitingForResponse;
    /**
     * Reads requested by readData while a response was pending; sendNextCommand drains them after
     * the descriptors and before the byte commands.
     */
    private List<BluetoothGattCharacteristic> mReadList = new ArrayList<>();
    /**
     * Byte commands waiting to be written to the write characteristic. queueCommands makes the
     * caller's list object this field, so the removals in sendNextCommand act on that same list.
     */
    private List<byte[]> mCommandsList = new ArrayList<>();
    private byte[] mDescriptorType;

    /**
     * Constructor of BLEManager for a context and an interface
     *
     * @param context
     * @param bleManagerInterface
     */
    public BLEManager(Context context, BLEManagerInterface bleManagerInterface) {
        mDescriptorType = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;

        if (DEBUG_MODE) Log.d(TAG, "NEW BLEManager");
            mContext = context;
            mBLEManagerInterface = bleManagerInterface;
            // The adapter taken from this service is null on a device without Bluetooth.
            // Construction then stops early, leaving the scan settings, filter list and worker
            // thread unset; the scan and connect methods rebuild the list and the handler when
            // they find them null.
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (DEBUG_MODE) Log.d(TAG, "BluetoothManager is  " + bluetoothManager);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                return;
            }
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);

            // Low-latency mode scans at the highest duty cycle, trading battery use for faster
            // discovery.
            mSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            mScanFilters = new ArrayList<>();

            // Starts the BLE-Worker thread. Its looper runs handleMessage, so listener callbacks
            // routed through the handler arrive on this thread rather than on the UI or binder
            // threads.
            HandlerThread ht = new HandlerThread("BLE-Worker");
            ht.start();
            mBleHandler = new Handler(ht.getLooper(), this);
        }

        /**
         * Stops the BLEManager and recycles the object
         */
        public void stopManager () {
            // The scan and the GATT connection are stopped and the worker thread is shut down
            // before the scan callback and context are cleared.
            shutdown();
            mScanCallback = null;
            mContext = null;
        }

        /**
         * Returns the status of the bluetooth adapter
         *
         * @return
         */
        public boolean isEnabled () {
            // Also false when the device has no adapter, so callers need no null check of their
            // own.
            return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        }

        public boolean setRequestMtu(int mtu) {
            // Needs an open connection. The return value only says whether the stack accepted the
            // request; the result arrives in onMtuChanged, which only logs it.
            return mBluetoothGatt.requestMtu(mtu);
        }

        /**
         * Starts scanning process
         */
        public void startScanning () {
            if (DEBUG_MODE) Log.d(TAG, "BLEStartScanning");
            // Any earlier scan is stopped first, so starting again with the same callback does not
            // fail as already started.
            stopScanning();
            // Rebuilds the worker thread after dispose, so found devices can still be posted to
            // handleMessage.
            if (mBleHandler == null) {
                HandlerThread ht = new HandlerThread("BLE-Worker");
                ht.start();
                mBleHandler = new Handler(ht.getLooper(), this);
            }
            if (mScanFilters == null) mScanFilters = new ArrayList<>();
            mScanFilters.clear();
            // Without an adapter an error toast is posted to the UI thread; the cast requires
            // mContext to be an Activity.
            if (mBluetoothAdapter == null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Error: could not discovery Bluetooth Smart devices", Toast.LENGTH_SHORT).show();
                    }
                });

                return;
            }
            // getBluetoothLeScanner returns null while Bluetooth is off, and then nothing is
            // scanned and no error is reported.
            mScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mScanner != null) {
                // The filter list is empty here, so every advertising device is reported to
                // mScanCallback.
                mScanner.startScan(mScanFilters, mSettings, mScanCallback);
            }
        }
        /**
         * Same steps as startScanning, but results are limited to devices that advertise the given
         * service UUID; a null or empty string scans unfiltered, and a malformed string makes
         * ParcelUuid.fromString throw.
         */
        public void startScanningWithUUID (String uuid) {
            if (DEBUG_MODE) Log.d(TAG, "BLEStartScanning");
            stopScanning();
            if (mBleHandler == null) {
                HandlerThread ht = new HandlerThread("BLE-Worker");
                ht.start();
                mBleHandler = new Handler(ht.getLooper(), this);
            }
            if (mScanFilters == null) mScanFilters = new ArrayList<>();
            mScanFilters.clear();
            if (mBluetoothAdapter == null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Error: could not discovery Bluetooth Smart devices", Toast.LENGTH_SHORT).show();
                    }
                });

                return;
            }
            mScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mScanner != null) {
                if (uuid != null && !uuid.isEmpty()) {
                    ScanFilter filterBuilder = (new ScanFilter.Builder()).setServiceUuid(ParcelUuid.fromString(uuid)).build();
                    mScanFilters.add(filterBuilder);
                }
                mScanner.startScan(mScanFilters, mSettings, mScanCallback);
            }
        }

        /**
         * Stops the scanning
         */
        public void stopScanning () {
            if (DEBUG_MODE) Log.d(TAG, "BLEStopScanning");
            Log.d("KEVDISCOVER", "scanner is " + mScanner + " enabled " + isEnabled());
            // Skipped when no scan was started or Bluetooth is off, since the scanner cannot be
            // used then.
            if (mScanner != null && isEnabled()) {
                mScanner.stopScan(mScanCallback);
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            }

            // The filter list is reset even when no scan was running, so the next scan starts with
            // no filters.
            if (mScanFilters == null) mScanFilters = new ArrayList<>();
            mScanFilters.clear();
        }

        /**
         * Connects the bluetooth gatt
         *
         * @param device
         */
        public void connect (BluetoothDevice device){
            if (DEBUG_MODE)
                Log.d(TAG, "BLEConnect: " + device.getAddress() + ", Gatt: " + mBluetoothGatt);
            if (mBleHandler == null) {
                HandlerThread ht = new HandlerThread("BLE-Worker");
                ht.start();
                mBleHandler = new Handler(ht.getLooper(), this);
            }
            // The connectGatt call runs on the worker thread in handleMessage with autoConnect
            // true, so the stack keeps waiting for the device to come in range instead of timing
            // out.
            mBleHandler.obtainMessage(ACTION_DEVICE_CONNECT, device).sendToTarget();
        }

        /**
         * Connects the bluetooth gatt of the device with provided address
         *
         * @param address
         */
        public void connect (String address){
            if (DEBUG_MODE)
                Log.d(TAG, "BLEConnect: " + address + ", Gatt: " + mBluetoothGatt);
            if (address == null) return;
            if (mBleHandler == null) {
                HandlerThread ht = new HandlerThread("BLE-Worker");
                ht.start();
                mBleHandler = new Handler(ht.getLooper(), this);
            }
            if (DEBUG_MODE)
                Log.d(TAG, "BLEConnect OK : " + address + ", Gatt: " + mBluetoothGatt + ", adapter is " + mBluetoothAdapter);
            // getRemoteDevice throws IllegalArgumentException for a string that is not in
            // Bluetooth address format.
            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if (DEBUG_MODE) Log.d(TAG, "BLEConnect: device is " + device);
            if (device != null) {
                // Unlike connect(BluetoothDevice), this connects on the caller's thread with
                // autoConnect false, a direct attempt that ends with a disconnect callback if the
                // device does not answer.
                mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);

                if (DEBUG_MODE) Log.d(TAG, "device.connectGatt: " + mBluetoothGatt);
            }
        }

        /**
         * Disconnects the bluetooth gatt
         */
        public void disconnect () {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt.disconnect();
            }
        }

        /**
         * Sets the Fixed pin of the device to bond. (Device must listen to this)
         *
         * @param device
         * @param pin
         */
        private void setPin (BluetoothDevice device, String pin){
            // Returns for a null device or pin and for pins shorter than four characters. The pin
            // bytes go to BluetoothDevice.setPin, and any exception from that call is only logged.
            if (device == null || pin == null || pin.length() < 4) return;

            try {
                device.setPin(pin.getBytes("UTF8"));
            } catch (Exception e) {
                if (DEBUG_MODE) Log.d(TAG, "BLESetPin exception: " + e);
            }
        }

        /**
         * push command to discover gatt services
         */
        public void discoverServices(){
            if (mBleHandler != null){
                mBleHandler.obtainMessage(ACTION_DISCOVER_SERVICES, mBluetoothGatt).sendToTarget();
            }
        }

        /**
         * Check if device is on the list of bonded devices
         *
         * @param device
         * @return
         */
        public boolean isBonded (BluetoothDevice device){
            // Checks the adapter's bonded set; BluetoothDevice equality compares addresses, so
            // another instance for the same device matches. An empty set gives false.
            final Set<BluetoothDevice> bonded = mBluetoothAdapter.getBondedDevices();
            if (bonded == null || bonded.size() == 0) return false;
            for (BluetoothDevice bondedDevice : bonded) {
                if (DEBUG_MODE)
                    Log.d(TAG, "isBonded bondedDevice: " + bondedDevice);
                if (bondedDevice.equals(device)) {
                    if (DEBUG_MODE)
                        Log.d(TAG, "Found bonded device: " + device);
                    return true;
                }
            }
            return false;
        }

        /**
         * shutdown all the communication process and disconnect the gatt
         */
        public void shutdown(){
            if (DEBUG_MODE) Log.d(TAG, "BLELLH shutdown");
            // Each step has its own try so a failure in stopping the scan, or a null gatt, does
            // not keep the next step from running; dispose runs after both.
            try {
                stopScanning();
            } catch (Exception ex) {
                if (DEBUG_MODE) Log.d(TAG, "BLEStopScanning exception: " + ex);
            }
            try {
                mBluetoothGatt.close();
                mBluetoothGatt.disconnect();
            } catch (Exception ex) {
                if (DEBUG_MODE) Log.d(TAG, "BLEDisconnect exception: " + ex);
            }
            dispose();
        }

        /**
         * Runs on the BLE-Worker thread for each posted message and turns its code into a GATT
         * action or a listener call. Returning true marks the message handled, so
         * Handler.handleMessage is not called as well.
         */
        @Override
        public boolean handleMessage (Message msg){
            Log.e(TAG, "Handle message = " + msg);
            switch (msg.what) {
                // Scan results reach the listener in the order processResult posted them; unnamed
                // devices were already dropped there.
                case ACTION_DEVICE_FOUND: {
                    final BluetoothDevice device = (BluetoothDevice) msg.obj;
                    if (DEBUG_MODE)
                        Log.d(TAG, "Device found " + device.getName() + " interface: " + mBLEManagerInterface);
                    if (mBLEManagerInterface != null) mBLEManagerInterface.onDeviceFound(device);
                }
                break;
                // Sets a fixed 0000 pin on the device and then connects with autoConnect, so a
                // pairing request during this connection can use that pin.
                case ACTION_SET_PIN: {
                    final BluetoothDevice device = (BluetoothDevice) msg.obj;
                    setPin(device, "0000");
                    mBluetoothGatt = device.connectGatt(mContext, true, mGattCallback);
                }
                break;
                // Service discovery starts as soon as the link is up; the listener hears of the
                // connection now and of the services later through onServicesDiscovered.
                case ACTION_DEVICE_CONNECTED: {
                    final BluetoothGatt g = (BluetoothGatt) msg.obj;
                    g.discoverServices();
                    if (mBLEManagerInterface != null)
                        mBLEManagerInterface.onDeviceConnected(g.getDevice());
                }
                break;
                case ACTION_DEVICE_CONNECT: {
                    final BluetoothDevice device = (BluetoothDevice) msg.obj;
                    mBluetoothGatt = device.connectGatt(mContext, true, mGattCallback);
                }
                break;
                case ACTION_DEVICE_DISCONNECTED: {
                    final BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                    // Closing releases the stack's client for this connection; if close throws,
                    // the queues are still reset and the listener still told.
                    try {
                        gatt.close();
                    } catch (Exception e) {
                        if (DEBUG_MODE) Log.d(TAG, "BLEGatt close exception: " + e);
                    }
                    // No answer will come to a request of the lost link, and its queued requests
                    // are not sent on the next one.
                    synchronized (this) {
                        mWaitingForResponse = false;
                        mReadList.clear();
                        mCommandsList.clear();
                        mDescriptionsQueue.clear();
                    }
                    if (mBLEManagerInterface != null) mBLEManagerInterface.onDeviceDisconnected();
                }
                break;
                case ACTION_NOTIFY_DATA_CHANGED:
                    if (DEBUG_MODE)
                        Log.i(TAG, "Write data = " + msg + " | BLEINterface is null ? " + (mBLEManagerInterface == null));
                    BluetoothGattCharacteristic changedCharacteristic = (BluetoothGattCharacteristic) msg.obj;
                    if(mBLEManagerInterface != null) mBLEManagerInterface.onDataChanged(changedCharacteristic.getUuid(), changedCharacteristic.getValue());
                    break;
                // Each write completion is reported with its success flag, failed ones and writes
                // to other characteristics included.
                case ACTION_NOTIFY_DATA_WRITE:
                    CharacteristicWithStatus characteristicWithStatus = (CharacteristicWithStatus) msg.obj;
                    if (mBLEManagerInterface != null) mBLEManagerInterface.onDataWrite(characteristicWithStatus.characteristic.getUuid(), characteristicWithStatus.isStatus());
                    break;
                // Only successful reads of the configured read characteristic get here, as
                // onCharacteristicRead filters the rest.
                case ACTION_NOTIFY_DATA_READ:
                    BluetoothGattCharacteristic read = (BluetoothGattCharacteristic) msg.obj;
                    if (mBLEManagerInterface != null) mBLEManagerInterface.onDataRead(read.getUuid(), read.getValue());
                    break;
                // Descriptor reads started by readDescriptor end here; the listener gets the
                // owning characteristic's UUID, the descriptor's UUID and the value.
                case ACTION_DESCRIPTOR_READ:
                    BluetoothGattDescriptor readDescriptor = (BluetoothGattDescriptor) msg.obj;
                    if (mBLEManagerInterface != null) mBLEManagerInterface.onDescriptorRead(readDescriptor.getCharacteristic().getUuid(), readDescriptor.getUuid(), readDescriptor.getValue());
                    break;
            }
            return true;
        }

        /**
         * Dispose bleHandler
         */
        public void dispose () {
            // Pending messages are dropped before the looper quits. The handler is cleared so that
            // a later scan or connect builds a new worker thread.
            if (mBleHandler != null) {
                mBleHandler.removeCallbacksAndMessages(null);
                mBleHandler.getLooper().quit();
                mBleHandler = null;
            }
        }

        /**
         * Picks the service for later characteristic lookups without enabling any notification.
         * getService returns null before services are discovered or for an unknown UUID, and then
         * the characteristic setters do nothing.
         */
        public void setDefaultService (UUID uuid){
            if(DEBUG_MODE) Log.d(TAG, "setDefaultService " + uuid + " gatt is " + mBluetoothGatt);
            if (mBluetoothGatt == null) {
                disconnect();
                return;
            }
            mBluetoothGattService = mBluetoothGatt.getService(uuid);
        }

        /**
         * Confirm and enable communication service uuid
         *
         * @param uuid - service uuid
         */
        public synchronized void setCommunicationService (UUID uuid){
            if(DEBUG_MODE) Log.d(TAG, "setCommunicationService " + uuid + " gatt is " + mBluetoothGatt);
            if (mBluetoothGatt == null) {
                disconnect();
                return;
            }
            // getService only sees discovered services, so this must follow onServicesDiscovered;
            // with no such service the queue is left untouched.
            mBluetoothGattService = mBluetoothGatt.getService(uuid);
            if (mBluetoothGattService == null) return;
            // Rebuilds the queue from every descriptor of each notify or indicate characteristic,
            // skipping descriptors already queued.
            mDescriptionsQueue.clear();
            for (BluetoothGattCharacteristic characteristic : mBluetoothGattService.getCharacteristics()) {
                Log.d(TAG, "Found characteristic " + characteristic.getUuid() + " isNotify " + ((characteristic.getProperties() & PROPERTY_NOTIFY) != 0) + " isIndicate " + ((characteristic.getProperties() & PROPERTY_INDICATE) != 0));
                if ((characteristic.getProperties() & PROPERTY_NOTIFY) == 0 && (characteristic.getProperties() & PROPERTY_INDICATE) == 0)
                    continue;
                for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                    if (!mDescriptionsQueue.contains(descriptor)) {
                        Log.d(TAG, "Adding descriptor " + descriptor.getUuid());
                        mDescriptionsQueue.add(descriptor);
                    }
                }
            }
            // Starts the chain: one descriptor is written now, and each onDescriptorWrite writes
            // the next until the queue is empty, after which queued reads and commands follow. For
            // example, two notify characteristics with one descriptor each give two writes, the
            // second sent from the first write's callback.
            enableDescriptorsNotification();
        }

        /**
         * Configure Characteristic read by providing UUID
         *
         * @param uuid - the uuid the the requested characteristic
         */
        public void setCharacteristicRead ( final UUID uuid){
            if (DEBUG_MODE)
                Log.d(TAG, "setCharacteristicRead " + uuid + " gattService is " + mBluetoothGattService);
            if (mBluetoothGattService == null) return;
            // getCharacteristic returns null for a UUID that is not in the service, which clears
            // the read target.
            mBluetoothGattCharacteristicRead = mBluetoothGattService.getCharacteristic(uuid);
        }

        /**
         * Set Characteristic for writing.
         *
         * @param uuid - the uuid the the requested writing characteristic
         */
        public void setCharacteristicWrite ( final UUID uuid){
            if (DEBUG_MODE)
                Log.d(TAG, "setCharacteristicWrite " + uuid + " gattService is " + mBluetoothGattService);
            if (mBluetoothGattService == null) return;
            // An unknown UUID sets the write target to null, and writeData then returns false.
            mBluetoothGattCharacteristicWrite = mBluetoothGattService.getCharacteristic(uuid);
        }

        /**
         * Read the previous characteristic set by setCharacteristicRead
         */
        public synchronized void readData () {
            if (DEBUG_MODE)
                Log.d(TAG, "READDATA characteristic read: " + (mBluetoothGattCharacteristicRead.getProperties() & PROPERTY_READ));
            // While a request is outstanding the read is queued and later sent from
            // sendNextCommand; nothing removes duplicates, so repeated calls queue repeated reads.
            if (mWaitingForResponse) {
                mReadList.add(mBluetoothGattCharacteristicRead);
            } else {
                // When idle the read is sent at once, and its result comes back through
                // onCharacteristicRead.
                boolean status = mBluetoothGatt.readCharacteristic(mBluetoothGattCharacteristicRead);
                if (DEBUG_MODE)
                    Log.d(TAG, "READ " + mBluetoothGattCharacteristicRead.getUuid() + " is " + status);

                mWaitingForResponse = true;
            }
        }

        /**
         * Descriptors whose notification or indication still has to be enabled; sendNextCommand
         * serves them before any read or command.
         */
        private List<BluetoothGattDescriptor> mDescriptionsQueue = new ArrayList<>();

        /**
         * Enables notification or indication for the next queued descriptor.
         */
        public synchronized void enableDescriptorsNotification () {
            if (DEBUG_MODE)
                Log.d(TAG, "enableDescriptorsNotifications size is " + mDescriptionsQueue.size());
            // Takes the head of the queue, so each call writes at most one descriptor. An empty
            // queue does nothing and leaves the pending flag unchanged.
            if (mDescriptionsQueue.size() > 0) {
                mWaitingForResponse = true;
                BluetoothGattDescriptor descriptor = mDescriptionsQueue.get(0);
                mDescriptionsQueue.remove(0);
                if (descriptor != null) {
                    if (DEBUG_MODE)
                        Log.d(TAG, "Enabling notifications for descriptor " + descriptor.getUuid() + " and characteristic " + descriptor.getCharacteristic().getUuid());
                    Log.w("KEVKETTBLE", "Enabling notifications for descriptor " + descriptor.getUuid() + " and characteristic " + descriptor.getCharacteristic().getUuid());
                    BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                    if (characteristic != null) {
                        // This only turns on local delivery of changes to onCharacteristicChanged;
                        // the device starts sending once the descriptor value written below
                        // enables it.
                        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                        // Notify is chosen when a characteristic has both properties.
                        if ((characteristic.getProperties() & PROPERTY_NOTIFY) != 0) {
                            Log.e("KEVKETTBLE", "Descriptor is NOTIFY");
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        } else if ((characteristic.getProperties() & PROPERTY_INDICATE) != 0) {
                            Log.e("KEVKETTBLE", "Descriptor is INDICATE");
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        }

                        // The result of this write arrives in onDescriptorWrite, which goes on
                        // with the next queued descriptor.
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                } else {
                    // A null queue entry is skipped by moving on to the next one.
                    enableDescriptorsNotification();
                }
            }
        }

        /**
         * Turns local delivery on or off for a notify or indicate characteristic of the current
         * service. No descriptor is written, and the pending flag and queues are untouched.
         */
        public void setEnableDescriptorsNotificationForCharacteristic(final UUID uuid, boolean enable)
        {
            BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(uuid);
            if(characteristic != null && (
                    (characteristic.getProperties() & PROPERTY_NOTIFY) != 0 ||
                            (characteristic.getProperties() & PROPERTY_INDICATE) != 0))
            {
                mBluetoothGatt.setCharacteristicNotification(characteristic, enable);
            }
        }

        /**
         * Clear descriptors queue
         */
        public synchronized void clearDescritorsQueue () {
            mDescriptionsQueue.clear();
        }

        /**
         * Appends the notify or indicate descriptors of another service without starting any write
         * and without the duplicate check setCommunicationService makes. They are written when the
         * next completion callback or call to enableDescriptorsNotification reaches the queue.
         */
        public synchronized void addDescriptorsForNotification (UUID uuid){
            if (mBluetoothGatt == null) {
                disconnect();
                return;
            }
            List<BluetoothGattCharacteristic> characteristicList = mBluetoothGatt.getService(uuid).getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                Log.d(TAG, "ADD Found characteristic " + characteristic.getUuid() + " isNotify " + ((characteristic.getProperties() & PROPERTY_NOTIFY) != 0) + " isIndicate " + ((characteristic.getProperties() & PROPERTY_INDICATE) != 0));
                if ((characteristic.getProperties() & PROPERTY_NOTIFY) == 0 && (characteristic.getProperties() & PROPERTY_INDICATE) == 0)
                    continue;
                for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                    if(DEBUG_MODE) Log.d(TAG, "Adding descriptor " + descriptor.getUuid());
                    mDescriptionsQueue.add(descriptor);
                }
            }
        }

        public synchronized void queueCommands (List<byte[]> commands){
            // The old list is cleared before the new one is adopted, so unsent commands from an
            // earlier batch are dropped.
            mCommandsList.clear();
            mCommandsList = commands;
            // This sends only the head of the list, and only when no response is pending. Each
            // later entry, and the head when a response is pending, is sent from the completion
            // callbacks through sendNextCommand.
            if (!mWaitingForResponse) sendNextCommand();
        }

        /**
         * Writes any characteristic of the current service by UUID; it ignores the pending flag
         * and does not use the command queue. Data over 20 bytes is refused.
         */
        public synchronized void writeCharacteristic (UUID characteristicUuid, byte[] data){
            if (data.length > 20) {
                Log.e(TAG, "DATA LENGTH > 20: " + data.length);
                return;
            }
            if (mBluetoothGatt == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(characteristicUuid);
            if (characteristic != null) {
                characteristic.setValue(data);
                mWaitingForResponse = true;
                // Clearing the flag when the stack refuses the write lets the next readData or
                // writeData send straight away.
                if (!mBluetoothGatt.writeCharacteristic(characteristic)) mWaitingForResponse = false;
            }
        }

        /**
         * Writes data to the characteristic set by setCharacteristicWrite, or queues it while a response is pending
         *
         * @param data
         */
        public synchronized boolean writeData ( final byte[] data){
            Log.w(TAG, "-------------------------------------------------------------------------------");
            for(Byte b : data)
            {
                Log.i("Byte ", Util.Companion.logHex(b));
            }

            // 20 bytes is the payload of the default 23-byte ATT MTU after its 3-byte header;
            // longer data is refused, not queued, whatever MTU was requested.
            if (data.length > 20) return false;
            if (mBluetoothGattCharacteristicWrite == null || mBluetoothGatt == null) {
                return false;
            }

            // Queued data returns false although it is sent later, so false does not always mean
            // failure; the queued entry is written from the next completion through
            // sendNextCommand.
            if (mWaitingForResponse) {
                mCommandsList.add(data);
            } else {
                if (DEBUG_MODE) Log.d(TAG, "writing " + data[0]);
                mBluetoothGattCharacteristicWrite.setValue(data);
                mWaitingForResponse = true;
                final boolean response = mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristicWrite);
                // A write the stack refuses gets no callback, so nothing is waited for.
                if (!response) mWaitingForResponse = false;
                Log.i(TAG, "writeData on " + mBluetoothGattCharacteristicWrite + " is " + response);
                if (DEBUG_MODE)
                    Log.d(TAG, "writeData is " + response);
                return response;
            }

            return false;
        }

        /**
         * Send next command available on the queue.
         * * Commands can be notify descriptors, read a characteristic or write a characteristic
         */
        private synchronized void sendNextCommand () {
            if (DEBUG_MODE) Log.d(TAG, "Next command is " + mCommandsList.size());
            // Order is descriptor enables, then queued reads, then byte commands, one request per
            // call, so the next completion callback calls back here. With all three empty nothing
            // is sent and the manager stays idle.
            if (mDescriptionsQueue.size() > 0) {
                enableDescriptorsNotification();
            } else if (mReadList.size() > 0) {
                BluetoothGattCharacteristic characteristic = mReadList.get(0);
                mReadList.remove(0);
                mWaitingForResponse = true;
                mBluetoothGatt.readCharacteristic(characteristic);
            } else if (mCommandsList.size() > 0) {
                byte[] command = mCommandsList.get(0);
                // Builds a log line of each byte in hex and signed decimal. toHexString
                // sign-extends the int, so (byte)0xA5 prints as ffffffa5 (-91).
                String sBytes = "";
                for (int i = 0; i < command.length; i++) {
                    sBytes += "[" + i + "]:" + Integer.toHexString(command[i]) + " (" + command[i] + ") ";
                }

                Log.d("KEVIRUNBLE", "--- SENDING NEXT COMMAND " + sBytes);
                mCommandsList.remove(0);
                // Each caller reaches here with the pending flag false, so writeData sends at
                // once. If the write target is unset or the data is over 20 bytes, the command is
                // dropped and no callback moves the queue on.
                writeData(command);
            }
        }

        public void setDescriptorType(byte[] mDescriptorType) {
            this.mDescriptorType = mDescriptorType;
        }

        /**
         * Returns the values the local descriptor objects hold, in descriptor order, without
         * issuing any read. Returns null when no service is selected or the characteristic is
         * absent.
         */
        public byte[][] getDescriptorsData (UUID characteristicUUID){
            byte[][] list = null;
            BluetoothGattCharacteristic characteristic = null;
            if (mBluetoothGattService != null) {
                characteristic = mBluetoothGattService.getCharacteristic(characteristicUUID);
                Log.i("KEVKETTBLE", "found characteristic " + characteristic);
            }

            if (characteristic != null) {
                list = new byte[characteristic.getDescriptors().size()][];

                Log.i("KEVKETTBLE", "found descriptors " + characteristic.getDescriptors().size());
                for (int i = 0; i < characteristic.getDescriptors().size(); i++) {
                    list[i] = characteristic.getDescriptors().get(i).getValue();
                }
            }
            return list;
        }

        /**
         * Same local lookup for one descriptor, null when the service, characteristic or
         * descriptor is missing; readDescriptor followed by onDescriptorRead refreshes the value.
         */
        public byte[] getDescriptorData ( final UUID characteristicUUID, final UUID descriptorUUID){
            byte[] data = null;
            BluetoothGattCharacteristic characteristic = null;
            if (mBluetoothGattService != null) {
                characteristic = mBluetoothGattService.getCharacteristic(characteristicUUID);
                Log.i("KEVKETTBLE", "found characteristic " + characteristic);
            }
            if (characteristic != null) {
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUID);
                Log.i("KEVKETTBLE", "found descriptor " + descriptor + " with uuid " + (descriptor != null ? descriptor.getUuid() : null));
                if (descriptor != null) {
                    data = descriptor.getValue();
                }
            }
            return data;
        }

        /**
         * Issues the read directly, outside the pending flag and the queues; a successful result
         * reaches the listener through ACTION_DESCRIPTOR_READ.
         */
        public void readDescriptor ( UUID characteristicUUID, UUID descriptorUUID){
            BluetoothGattCharacteristic characteristic = null;
            if (mBluetoothGattService != null) {
                characteristic = mBluetoothGattService.getCharacteristic(characteristicUUID);
            }
            if (characteristic != null) {
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUID);
                if (descriptor != null) {
                    if (mBluetoothGatt != null) mBluetoothGatt.readDescriptor(descriptor);
                }
            }
        }

        /**
         * Check if characteristic is writtable
         *
         * @param uuid
         * @return
         */
        public boolean isWriteCharacteristic (final UUID uuid){
            // Only PROPERTY_WRITE counts, so a characteristic that supports only write without
            // response gives false.
            if (mBluetoothGattService == null) return false;
            final BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(uuid);
            return characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
        }

        private boolean isNotifyCharacteristic (final UUID uuid){
            if (mBluetoothGattService != null) {
                final BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(uuid);
                return characteristic != null && (characteristic.getProperties() & PROPERTY_NOTIFY) != 0;
            }
            return false;
        }

        private boolean isIndicateCharacteristic (final UUID uuid){
            if (mBluetoothGattService != null) {
                final BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(uuid);
                return characteristic != null && (characteristic.getProperties() & PROPERTY_INDICATE) != 0;
            }
            return false;
        }

        /**
         * True when either property bit is set, the same test setCommunicationService uses to
         * choose which descriptors to queue.
         */
        public boolean isNotifyOrIndicateCharacteristic (UUID uuid){
            return isNotifyCharacteristic(uuid) || isIndicateCharacteristic(uuid);
        }

        /**
         * Linear search by UUID, for example over the list given to onServicesDiscovered; an empty
         * list gives false.
         */
        public boolean hasService (List<BluetoothGattService> gattList, UUID uuid){
            for (BluetoothGattService s : gattList) {
                if (s.getUuid().equals(uuid)) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Pairs a written characteristic with its success flag so one Message object can carry
         * both from onCharacteristicWrite to the worker thread.
         */
        private class CharacteristicWithStatus {

            private boolean status;

            BluetoothGattCharacteristic characteristic;

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }

        /**
         * BLE Scan callback
         */
        private ScanCallback mScanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                processResult(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    processResult(result);
                }
            }

            private void processResult(ScanResult result) {
                if (result == null) return;
                final BluetoothDevice bluetoothDevice = result.getDevice();
                // Devices that advertise no name are dropped, so nameless peripherals never reach
                // onDeviceFound.
                if (bluetoothDevice == null || bluetoothDevice.getName() == null ||  bluetoothDevice.getName().isEmpty()) return;

                if (DEBUG_MODE) Log.d(TAG, "BLEScanCallback " + bluetoothDevice.getName());
                // Results that arrive after dispose are discarded since there is no handler;
                // otherwise the RSSI is posted as its own message right after the device.
                if (mBleHandler != null) {
                    mBleHandler.obtainMessage(ACTION_DEVICE_FOUND, bluetoothDevice).sendToTarget();
                    mBleHandler.obtainMessage(ACTION_DEVICE_RSSI, result.getRssi()).sendToTarget();
                }
            }
        };

        // Handle BLE updates
        private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
            // GATT callbacks run on binder threads. Listener calls go through the worker handler,
            // while queue bookkeeping is done here under the manager's lock.
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (DEBUG_MODE) Log.d(TAG, "BLEOnConnectionStateChange " + newState);
                // Only connected and disconnected states are acted on; other states such as
                // connecting are only logged.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i(TAG, "BLE is CONNECTED");
                    if (gatt == null) return;
                    if (gatt.getDevice() == null) return;
                    mBleHandler.obtainMessage(ACTION_DEVICE_CONNECTED, gatt).sendToTarget();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e(TAG, "BLE is DISCONNECTED");
                    mBleHandler.obtainMessage(ACTION_DEVICE_DISCONNECTED, gatt).sendToTarget();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (gatt == null) return;
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService s : services) {
                    Log.d(TAG, "service: " + s.getUuid());
                    for (BluetoothGattCharacteristic sc : s.getCharacteristics()) {
                        Log.d(TAG, "characteristic: " + sc.getUuid());
                    }
                }
                // Called on the callback thread rather than through the worker, and the status is
                // not checked, so the listener gets the list whatever the status.
                mBLEManagerInterface.onServicesDiscovered(gatt.getServices());
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.w(TAG, "onCharacteristicRead");
                synchronized (BLEManager.this) {
                    mWaitingForResponse = false;
                    // Any read completion frees the pending slot, but only a successful read of
                    // the configured read characteristic is forwarded; other reads end here
                    // unreported.
                    if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().equals(mBluetoothGattCharacteristicRead.getUuid())) {
                        characteristic.getValue();
                        mBleHandler.obtainMessage(ACTION_NOTIFY_DATA_READ, characteristic).sendToTarget();
                    }
                    // Done under the lock so no readData or writeData can slip in between clearing
                    // the flag and sending the next queued item.
                    sendNextCommand();
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                Log.w(TAG, "onDescriptorRead");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Failed descriptor reads are not reported to the listener.
                    mBleHandler.obtainMessage(ACTION_DESCRIPTOR_READ, descriptor).sendToTarget();
                }
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                Log.w(TAG, "onReliableWriteCompleted");
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                Log.w(TAG, "onReadRemoteRssi");
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                Log.w(TAG, "onMtuChanged");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                Log.w(TAG, "onCharacteristicChanged");
                Log.w("KEVKETTBLE", "characteristic changed " + characteristic.getUuid().toString());
                // A notification answers no request, so the pending flag and the queued commands
                // are left to the next write or read completion.
                Log.i(TAG, "Received data changed");
                mBleHandler.obtainMessage(ACTION_NOTIFY_DATA_CHANGED, characteristic).sendToTarget();
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.w(TAG, "onCharacteristicWrite");
                synchronized (BLEManager.this) {
                    mWaitingForResponse = false;
                    // Each write completion, failed or not, clears the flag, is reported and moves
                    // the queue on, so one failed command does not hold back later ones.
                    boolean isSuccess = status == BluetoothGatt.GATT_SUCCESS;
                    if (isSuccess && mBluetoothGattCharacteristicWrite != null && characteristic.getUuid().equals(mBluetoothGattCharacteristicWrite.getUuid())) {
                        Log.i(TAG, "Successful write to gatt");

                    }
                    CharacteristicWithStatus characteristicWithStatus = new CharacteristicWithStatus();
                    characteristicWithStatus.setStatus(isSuccess);
                    characteristicWithStatus.characteristic = characteristic;
                    mBleHandler.obtainMessage(ACTION_NOTIFY_DATA_WRITE, characteristicWithStatus).sendToTarget();
                    sendNextCommand();
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                Log.w(TAG, "onDescriptorWrite " + status);
                synchronized (BLEManager.this) {
                    mWaitingForResponse = false;
                    // Descriptor writes go on whatever the status until the queue is empty; only
                    // then do queued reads and commands run.
                    if (mDescriptionsQueue.size() > 0) {
                        enableDescriptorsNotification();
                    } else {
                        sendNextCommand();
                    }
                }
            }
        };

};
