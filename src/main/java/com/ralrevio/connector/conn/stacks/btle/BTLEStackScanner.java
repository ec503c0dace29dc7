/*
 * Wraps Android's Bluetooth LE scanner so a caller gets scan results already checked and typed as
 * sensors. create picks one of three private subclasses by the running SDK level. Each subclass
 * checks the adapter in startDiscovery, and from SDK 23 also location permission and location
 * services, then starts a balanced-mode scan with its own ScanCallback field. That callback drops
 * results lacking a record, a name or a device, maps advertised service UUIDs to a SensorType, and
 * falls back to a device-name lookup in onScanResultNameOnly when the UUIDs are absent or
 * unrecognized. Matches reach the Parent through onDiscoveryResult, and stopDiscovery must go to
 * the same instance so that the same callback object reaches stopScan.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.view.Display;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.android.PermissionChecker;
import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLEService;
import com.ralrevio.connector.conn.devices.btle.BTLEStrings;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;
import com.ralrevio.connector.util.btle.BTLEChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * This abstract class implementations encapsulate the various different BTLE scanner APIs that are supported
 * depending on the android SDK version.
 */
public abstract class BTLEStackScanner {

    /**
     * Used by the static helper onScanResultNameOnly; each variant has its own TAG for its
     * instance methods.
     */
    private static final String TAG = "BTLEStackScanner";

    /**
     * Receives every discovery result and supplies the Context used for permission checks and, in
     * Sdk26, the display service. It is fixed at construction and reached by the nested callbacks
     * through getParent.
     */
    private final Parent parent;

    /**
     * Private, so only the nested Sdk classes can extend this type, and create is the only way
     * callers obtain an instance.
     */
    private BTLEStackScanner(Parent parent) {
        this.parent = parent;
    }

    protected Parent getParent() {
        return parent;
    }

    /**
     * Chooses the variant by Build.VERSION.SDK_INT, testing from highest to lowest: 26 or above
     * gives Sdk26, 23 to 25 gives Sdk23, anything lower gives Sdk21. For example, SDK 24 fails the
     * first test and passes the second, so it gets Sdk23. Each call builds a new instance with its
     * own callback, so start and stop must go to the same object.
     */
    public static BTLEStackScanner create(Parent parent) {
        if (Build.VERSION.SDK_INT >= 26) {
            return new Sdk26(parent);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            return new Sdk23(parent);
        }

        return new Sdk21(parent);

    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC
    //
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Start discovery.
     * 
     * @return the result code of the start attempt.
     */
    public abstract DiscoveryResultCode startDiscovery();

    /**
     * Implementations fetch the default adapter again and call stopScan with the same callback
     * field that startDiscovery used. Nothing is returned; a missing adapter, a missing scanner or
     * an exception is only logged.
     */
    public abstract void stopDiscovery();

    // ///////////////////////////////////////////////////////////////////////////
    //
    // INTERFACE
    //
    // ///////////////////////////////////////////////////////////////////////////

    public static interface Parent {

        /**
         * Called when a supported device has been discovered.
         * 
         * @param deviceName
         * @param deviceHardwareAddr
         * @param rssidBm
         * @param sensorType
         * @param advData
         */
        public void onDiscoveryResult(String deviceName, BluetoothDevice deviceHardwareAddr, int rssidBm,
                SensorType sensorType, BTLEAdvData advData);

        /**
         * @return App context
         */
        public Context getContext();

    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE SDK21
    //
    // ///////////////////////////////////////////////////////////////////////////

    private static class Sdk21 extends BTLEStackScanner {

        private static final String TAG = "BTLEStackScanner.Sdk21";

        /**
         * Held in a final field because BluetoothLeScanner.stopScan identifies the scan to stop by
         * the callback object given to startScan; a fresh callback on each call could not stop an
         * earlier scan.
         */
        private final ScanCallback mScanCallback = new ScanCallback() {

            @Override
            public void onScanFailed(int errorCode) {
                // On SCAN_FAILED_ALREADY_STARTED the scan is stopped and started again through
                // this same instance. Any other error code is only logged, scanning stays stopped,
                // and nothing is reported to the Parent.
                if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                    Log.i(TAG, "onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode), "restarting");
                    stopDiscovery();
                    startDiscovery();
                } else {
                    Log.e(TAG, "onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode));
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result == null) {
                    Log.e(TAG, "onScanResult result null");
                    return;
                }

                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord == null) {
                    Log.e(TAG, "onScanResult scanRecord null", result);
                    return;
                }

                // Advertisements without a name are dropped silently, before the device or the
                // UUIDs are examined, so a nameless sensor is never reported even when its service
                // UUIDs would match.
                String deviceName = scanRecord.getDeviceName();

                if (deviceName == null) {
                    return;
                }

                BluetoothDevice device = result.getDevice();
                if (device == null) {
                    Log.e(TAG, "onScanResult Device null", result);
                    return;
                }

                int rssi = result.getRssi();

                List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();

                // No advertised service UUIDs: the device can still be reported if its name maps
                // to a known product, in which case it carries no advertisement data.
                if (serviceUuids == null) {
                    Log.v(TAG, "onScanResult ServiceUuids null", result);
                    onScanResultNameOnly(getParent(), device, deviceName, rssi);
                    return;
                }

                // Service UUIDs that are present but map to no sensor type also fall back to the
                // name lookup, so a recognised name still yields a result despite unknown UUIDs.
                SensorType sensorType = BTLEScanRecord.getSensorTypeFromServiceUuids(serviceUuids);
                if (sensorType == null) {
                    onScanResultNameOnly(getParent(), device, deviceName, rssi);
                    return;
                }

                // The raw record is parsed for the resolved sensor type. When the record has no
                // bytes the result is still reported, with advData null.
                byte[] scanRecordBytes = scanRecord.getBytes();
                BTLEAdvData advData = (scanRecordBytes != null)
                        ? BTLEScanRecord.getAdvDataFromScanRecord(sensorType, scanRecordBytes)
                        : null;

                // The settings built in startDiscovery set no callback type, so the platform
                // default ALL_MATCHES is expected. Any other type is logged and not reported.
                switch (callbackType) {
                case ScanSettings.CALLBACK_TYPE_ALL_MATCHES:
                    Log.v(TAG, "onScanResult ALL_MATCHES", deviceName, rssi);
                    getParent().onDiscoveryResult(deviceName, device, rssi, sensorType, advData);
                    break;
                default:
                    Log.e(TAG, "onScanResult unexpected callbackType", callbackType);
                    break;
                }
            }

        };

        private Sdk21(Parent parent) {
            super(parent);
        }

        @Override
        public DiscoveryResultCode startDiscovery() {
            Log.i(TAG, "startDiscovery");

            // A missing adapter and a disabled one both return HARDWARE_NOT_ENABLED, so a caller
            // cannot tell the two apart from the code alone. This variant makes no permission or
            // location check.
            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
            if (btAdapter == null) {
                Log.e(TAG, "startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }
            if (!btAdapter.isEnabled()) {
                Log.w(TAG, "startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            ScanSettings settings = builder.build();

            // Left empty, so the scan is unfiltered and every advertiser reaches onScanResult,
            // where the filtering is done in code.
            ArrayList<ScanFilter> filters = new ArrayList<>();

            BluetoothLeScanner bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner == null) {
                Log.e(TAG, "startDiscovery no scanner");
                return DiscoveryResultCode.FAILED;
            }

            // SUCCESS only means that startScan returned without throwing; a later failure arrives
            // through onScanFailed instead. Any exception thrown here becomes FAILED.
            try {
                bluetoothLeScanner.startScan(filters, settings, mScanCallback);
                return DiscoveryResultCode.SUCCESS;
            } catch (Exception e) {
                Log.e(TAG, "startDiscovery Exception", e);
                e.printStackTrace();
                return DiscoveryResultCode.FAILED;
            }
        }

        @Override
        public void stopDiscovery() {
            // Unlike startDiscovery, this does not check whether the adapter is enabled, so a stop
            // is attempted whenever an adapter and a scanner are available.
            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();

            if (btAdapter == null) {
                Log.e(TAG, "stopDiscovery no adapter");
                return;
            }

            Log.i(TAG, "stopDiscovery");

            BluetoothLeScanner bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner == null) {
                Log.e(TAG, "stopDiscovery no scanner");
                return;
            }

            try {
                bluetoothLeScanner.stopScan(mScanCallback);
            } catch (Exception e) {
                Log.e(TAG, "stopDiscovery Exception", e);
                e.printStackTrace();
            }
        }

    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE SDK23
    //
    // ///////////////////////////////////////////////////////////////////////////

    @TargetApi(Build.VERSION_CODES.M)
    private static class Sdk23 extends BTLEStackScanner {

        private static final String TAG = "BTLEStackScanner.Sdk23";

        /**
         * Same filtering and reporting as the Sdk21 callback. It is kept as a field for the same
         * reason, so that stopScan receives the object that startScan used.
         */
        private final ScanCallback mScanCallback = new ScanCallback() {

            @Override
            public void onScanFailed(int errorCode) {
                if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                    Log.i(TAG, "onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode), "restarting");
                    stopDiscovery();
                    startDiscovery();
                } else {
                    Log.e(TAG, "onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode));
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result == null) {
                    Log.e(TAG, "onScanResult result null");
                    return;
                }

                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord == null) {
                    Log.e(TAG, "onScanResult scanRecord null", result);
                    return;
                }

                String deviceName = scanRecord.getDeviceName();

                if (deviceName == null) {
                    return;
                }

                BluetoothDevice device = result.getDevice();
                if (device == null) {
                    Log.e(TAG, "onScanResult Device null", result);
                    return;
                }

                int rssi = result.getRssi();

                List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();

                if (serviceUuids == null) {
                    Log.v(TAG, "onScanResult ServiceUuids null", result);
                    onScanResultNameOnly(getParent(), device, deviceName, rssi);
                    return;
                }

                SensorType sensorType = BTLEScanRecord.getSensorTypeFromServiceUuids(serviceUuids);
                if (sensorType == null) {
                    onScanResultNameOnly(getParent(), device, deviceName, rssi);
                    return;
                }

                byte[] scanRecordBytes = scanRecord.getBytes();
                BTLEAdvData advData = (scanRecordBytes != null)
                        ? BTLEScanRecord.getAdvDataFromScanRecord(sensorType, scanRecordBytes)
                        : null;

                switch (callbackType) {
                case ScanSettings.CALLBACK_TYPE_ALL_MATCHES:
                    Log.v(TAG, "onScanResult ALL_MATCHES", deviceName, rssi);
                    getParent().onDiscoveryResult(deviceName, device, rssi, sensorType, advData);
                    break;
                default:
                    Log.e(TAG, "onScanResult unexpected callbackType", callbackType);
                    break;
                }
            }

        };

        private Sdk23(Parent parent) {
            super(parent);
        }

        @SuppressLint("NewApi")
        @Override
        public DiscoveryResultCode startDiscovery() {
            Log.i(TAG, "startDiscovery");

            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
            if (btAdapter == null) {
                Log.e(TAG, "startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }
            if (!btAdapter.isEnabled()) {
                Log.w(TAG, "startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            // create only builds this class on SDK 23 or higher, so this branch is the one taken
            // for instances from create. The else branch logs an assertion and returns FAILED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = getParent().getContext();

                // Either fine or coarse location is enough. The permission check runs before the
                // location-service check, so a device lacking both gets INSUFFICIENT_PERMISSIONS.
                if (!PermissionChecker.hasAny(context, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Log.e(TAG, "startDiscovery insufficient permissions");
                    return DiscoveryResultCode.INSUFFICIENT_PERMISSIONS;
                }

                // Location services are checked through BTLEChecker with the same context; a
                // failure returns LOCATION_SERVICES_DISABLED before any scanner is requested.
                if (!BTLEChecker.isLocationServiceForBtleOk(context)) {
                    Log.e(TAG, "startDiscovery location services disabled");
                    return DiscoveryResultCode.LOCATION_SERVICES_DISABLED;
                }

                ScanSettings.Builder builder = new ScanSettings.Builder();
                builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
                ScanSettings settings = builder.build();

                // Empty list, so the scan is unfiltered, as in Sdk21.
                ArrayList<ScanFilter> filters = new ArrayList<>();

                BluetoothLeScanner bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    Log.e(TAG, "startDiscovery no scanner");
                    return DiscoveryResultCode.FAILED;
                }

                try {
                    bluetoothLeScanner.startScan(filters, settings, mScanCallback);
                    return DiscoveryResultCode.SUCCESS;
                } catch (Exception e) {
                    Log.e(TAG, "startDiscovery Exception", e);
                    e.printStackTrace();
                    return DiscoveryResultCode.FAILED;
                }

            } else {
                Log.assert_("SDK=" + Build.VERSION.SDK_INT);
                return DiscoveryResultCode.FAILED;
            }

        }

        @SuppressLint("NewApi")
        @Override
        public void stopDiscovery() {
            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();

            if (btAdapter == null) {
                Log.e(TAG, "stopDiscovery no adapter");
                return;
            }

            Log.i(TAG, "stopDiscovery");

            // The version branch holds for instances from create; otherwise only an assertion is
            // logged and no stop is attempted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                BluetoothLeScanner bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    Log.e(TAG, "stopDiscovery no scanner");
                    return;
                }

                try {
                    bluetoothLeScanner.stopScan(mScanCallback);
                } catch (Exception e) {
                    Log.e(TAG, "stopDiscovery Exception", e);
                    e.printStackTrace();
                }

            } else {
                Log.assert_("SDK=" + Build.VERSION.SDK_INT);
            }
        }

    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE SDK26
    //
    // ///////////////////////////////////////////////////////////////////////////

    @TargetApi(Build.VERSION_CODES.O)
    private static class Sdk26 extends BTLEStackScanner {

        private static final String TAG = "BTLEStackScanner.Sdk26";

        /**
         * Read once in the constructor, so a change to the config file takes effect only for a new
         * instance. When true, every scan uses the service filters whatever the display state.
         */
        private final boolean mScanFiltersEnabled;
        /**
         * May be null if the system service is unavailable; startDiscovery then treats the screen
         * as on.
         */
        private final DisplayManager mDisplayManager;

        /**
         * Same handling as the other variants' callbacks. Filtered and unfiltered scans share this
         * callback, so results that pass the hardware filters are still checked here in code.
         */
        private final ScanCallback mScanCallback = new ScanCallback() {

            @Override
            public void onScanFailed(int errorCode) {
                if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                    Log.i(TAG, "onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode), "restarting");
                    stopDiscovery();
                    startDiscovery();
                } else {
                    Log.e(TAG, "onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode));
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result == null) {
                    Log.e(TAG, "onScanResult result null");
                    return;
                }

                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord == null) {
                    Log.e(TAG, "onScanResult scanRecord null", result);
                    return;
                }

                String deviceName = scanRecord.getDeviceName();

                if (deviceName == null) {
                    return;
                }

                BluetoothDevice device = result.getDevice();
                if (device == null) {
                    Log.e(TAG, "onScanResult Device null", result);
                    return;
                }

                int rssi = result.getRssi();

                List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();

                if (serviceUuids == null) {
                    Log.v(TAG, "onScanResult ServiceUuids null", result);
                    onScanResultNameOnly(getParent(), device, deviceName, rssi);
                    return;
                }

                SensorType sensorType = BTLEScanRecord.getSensorTypeFromServiceUuids(serviceUuids);
                if (sensorType == null) {
                    onScanResultNameOnly(getParent(), device, deviceName, rssi);
                    return;
                }

                byte[] scanRecordBytes = scanRecord.getBytes();
                BTLEAdvData advData = (scanRecordBytes != null)
                        ? BTLEScanRecord.getAdvDataFromScanRecord(sensorType, scanRecordBytes)
                        : null;

                switch (callbackType) {
                case ScanSettings.CALLBACK_TYPE_ALL_MATCHES:
                    Log.v(TAG, "onScanResult ALL_MATCHES", deviceName, rssi);
                    getParent().onDiscoveryResult(deviceName, device, rssi, sensorType, advData);
                    break;
                default:
                    Log.e(TAG, "onScanResult unexpected callbackType", callbackType);
                    break;
                }
            }

        };

        private Sdk26(Parent parent) {
            super(parent);
            // Set from FileHelper.isSdRootFileExists for the named file, and evaluated only here.
            mScanFiltersEnabled = FileHelper.isSdRootFileExists("cfg_BTLEStackScanner_scanFiltersEnabled");
            // Uses the parent's context, so it must run after super(parent) has stored the Parent
            // that getParent returns.
            mDisplayManager = (DisplayManager) getParent().getContext().getSystemService(Context.DISPLAY_SERVICE);
        }

        @SuppressLint("NewApi")
        @Override
        public DiscoveryResultCode startDiscovery() {
            Log.i(TAG, "startDiscovery");

            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
            if (btAdapter == null) {
                Log.e(TAG, "startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }
            if (!btAdapter.isEnabled()) {
                Log.w(TAG, "startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Context context = getParent().getContext();

                if (!PermissionChecker.hasAny(context, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Log.e(TAG, "startDiscovery insufficient permissions");
                    return DiscoveryResultCode.INSUFFICIENT_PERMISSIONS;
                }

                if (!BTLEChecker.isLocationServiceForBtleOk(context)) {
                    Log.e(TAG, "startDiscovery location services disabled");
                    return DiscoveryResultCode.LOCATION_SERVICES_DISABLED;
                }

                // Balanced mode, as in the other variants; only the filter list differs in this
                // variant.
                int scanMode = ScanSettings.SCAN_MODE_BALANCED;

                ScanSettings.Builder builder = new ScanSettings.Builder();
                builder.setScanMode(scanMode);
                ScanSettings settings = builder.build();

                // Set when any display reports STATE_OFF, and the loop stops at the first such
                // display. Example: with a first display in STATE_ON and a second in STATE_OFF,
                // screenOff becomes true on the second, and filters are applied even when
                // mScanFiltersEnabled is false. With no display manager or a null array it stays
                // false.
                boolean screenOff = false;
                if (mDisplayManager != null) {
                    Display displays[] = mDisplayManager.getDisplays();
                    if (displays != null) {
                        for (Display display : displays) {
                            if (display.getState() == Display.STATE_OFF) {
                                screenOff = true;
                                break;
                            }
                        }
                    }
                }

                Log.d(TAG, "startDiscovery screenOff=", screenOff, " scanFiltersEnabled=", mScanFiltersEnabled);

                // Filters are applied when configured or while a display is off
                List<ScanFilter> filters = (mScanFiltersEnabled || screenOff) ? getAllScanFilters()
                        : new ArrayList<ScanFilter>();

                // The scanner is requested only after the settings and filters are built; a null
                // scanner returns FAILED and discards them.
                BluetoothLeScanner bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    Log.e(TAG, "startDiscovery no scanner");
                    return DiscoveryResultCode.FAILED;
                }

                // Whichever list was chosen above, filtered or empty, goes to startScan with the
                // shared callback that stopDiscovery later reuses.
                try {
                    bluetoothLeScanner.startScan(filters, settings, mScanCallback);
                    return DiscoveryResultCode.SUCCESS;
                } catch (Exception e) {
                    Log.e(TAG, "startDiscovery Exception", e);
                    e.printStackTrace();
                    return DiscoveryResultCode.FAILED;
                }

            } else {
                Log.assert_("SDK=" + Build.VERSION.SDK_INT);
                return DiscoveryResultCode.FAILED;
            }

        }

        @SuppressLint("NewApi")
        @Override
        public void stopDiscovery() {
            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();

            if (btAdapter == null) {
                Log.e(TAG, "stopDiscovery no adapter");
                return;
            }

            Log.i(TAG, "stopDiscovery");

            // Mirrors the version branch in startDiscovery: below O only an assertion is logged
            // and no stop is attempted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                BluetoothLeScanner bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    Log.e(TAG, "stopDiscovery no scanner");
                    return;
                }

                try {
                    bluetoothLeScanner.stopScan(mScanCallback);
                } catch (Exception e) {
                    Log.e(TAG, "stopDiscovery Exception", e);
                    e.printStackTrace();
                }

            } else {
                Log.assert_("SDK=" + Build.VERSION.SDK_INT);
            }
        }

    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE
    //
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * This is called when onScanResult finds a bt device with missing or unrecognized service UUIDs.
     * 
     * In this case it looks up the product type from the device name and, if that yields a sensor type, calls
     * onDiscoveryResult without advertisement data.
     * 
     * @param parent
     * @param deviceHardwareAddr
     * @param deviceName
     * @param rssidBm
     */
    private static void onScanResultNameOnly(Parent parent, BluetoothDevice deviceHardwareAddr, String deviceName,
            int rssidBm) {
        // Static and shared by all three variants, so it takes the Parent explicitly. A name with
        // no ProductType mapping ends the lookup without a report.
        ProductType productType = ProductType.fromName(deviceName);

        if (productType == null) {
            return;
        }

        // A product without a sensor type is also dropped. Neither null case is logged.
        SensorType sensorType = productType.getSensorType();
        if (sensorType == null) {
            return;
        }

        // Logs under the outer class TAG rather than the variant's, because this method is static
        // on the outer class.
        Log.v(TAG, "onScanResultNameOnly", deviceName, rssidBm);
        // advData is always null on this path, since no service UUID resolved a sensor type with
        // which to parse the record.
        parent.onDiscoveryResult(deviceName, deviceHardwareAddr, rssidBm, sensorType, null);
    }

    /**
     * Returns a scan filter for every supported BTLE service
     * 
     * @return list of scan filters
     */
    @TargetApi(21)
    private static List<ScanFilter> getAllScanFilters() {
        // A new list on each call, so the filters are rebuilt every time Sdk26 starts a filtered
        // scan.
        List<ScanFilter> scanFilters = new ArrayList<>();

        // The same mask is applied to every filter. With a mask, only the UUID bits set in it have
        // to match the advertised service UUID, so more than one advertised UUID can match a
        // single filter.
        final ParcelUuid mask = ParcelUuid.fromString("00001111-0000-0000-0000-000000000000");

        // One filter per entry in BTLEServiceType.VALUES, each built from getUuidStr for that
        // entry. The platform reports a result that matches any one filter; if VALUES were empty
        // the list would be empty and the scan unfiltered.
        for (int serviceType : BTLEService.BTLEServiceType.VALUES) {
            ScanFilter.Builder builder = new ScanFilter.Builder();
            String filterUuid = BTLEService.BTLEServiceType.getUuidStr(serviceType);
            builder.setServiceUuid(ParcelUuid.fromString(filterUuid), mask);
            ScanFilter scanFilter = builder.build();
            scanFilters.add(scanFilter);
        }
        // The caller passes this list straight to startScan and keeps no other reference to it.
        return scanFilters;
    }
}
