/*
 * Scans for Bluetooth LE equipment through BLEManager, passing the UUID string given at
 * construction to each scan, and reports each newly seen device to the hosting activity. start()
 * replaces any earlier BLEManager with a fresh one and binds the activity as both listeners;
 * stop() unbinds them and shuts the manager down. startDiscovery() checks that Bluetooth and the
 * GPS provider are on, then doDiscovery() resets the per-scan address list and starts the scan.
 * BLEManager calls back into mBLEManagerInterface, whose onDeviceFound turns each unseen address
 * into a FoundDevice.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.jalrilia.api.helper.PermissionManager;
import com.jalrilia.trainingapps.equipment.helper.BLEManager;
import com.jalrilia.trainingapps.equipment.helper.BLEManagerInterface;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.btle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BLEKettlerDiscovery  extends EquipmentDiscovery {
    private static final String TAG = BLEKettlerDiscovery.class.getSimpleName();
    /**
     * Used as the request code of the enable-Bluetooth intent; the result goes to the activity's
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ENABLE_BT = 1;

    private PermissionManager mPermissionManager;
    /**
     * Owned by this class: created in start(), and stopped, shut down and set to null on stop() or
     * on a repeated start().
     */
    private BLEManager mBLEManager;

    /**
     * Addresses reported during the current scan. doDiscovery clears it and onDeviceFound appends
     * to it.
     */
    private List<String> mFoundDevicesIds = new ArrayList<>();

    /**
     * Set in start() and null after stop(); the callbacks check for null before use.
     */
    OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    OnDiscoveryListener mOnDiscoveryListener;
    /**
     * Stored as given and passed unchanged to every startScanningWithUUID call.
     */
    private String UUID;

    public BLEKettlerDiscovery(Activity activity, String UUID) {
        super(activity);
        this.UUID = UUID;
    }

    @Override
    public void start() {
        super.start();

        if (mActivity.get() == null) return;

        // A repeated start() shuts down the previous manager first, so only one manager scans and
        // delivers callbacks to this object.
        if (mBLEManager != null) {
            mBLEManager.stopScanning();
            mBLEManager.shutdown();
            mBLEManager = null;
        }

        mPermissionManager = new PermissionManager(mActivity.get());
        // mBLEManagerInterface is a field initializer, so it is already non-null when start()
        // runs.
        mBLEManager = new BLEManager(mActivity.get(), mBLEManagerInterface);

        try {
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
            // The hosting activity must implement both listener interfaces; the rethrown exception
            // names the offending activity.
            throw new ClassCastException(mActivity.get().toString() + " must implement OnDeviceDiscoveredListener");
        }
        try {
            mOnDiscoveryListener = (OnDiscoveryListener) mActivity.get();
        } catch (ClassCastException e) {
            throw new ClassCastException(mActivity.get().toString() + " must implement OnDiscoveryListener");
        }
    }

    @Override
    public void stop() {
        Log.i("KEVDISCOVER","BLEKDiscover.stop");
        super.stop();
        mOnDeviceDiscoveredListener = null;
        mOnDiscoveryListener = null;

        // Scanning is stopped before shutdown, and the reference is cleared so startDiscovery can
        // tell a new manager is needed.
        if (mBLEManager != null) {
            mBLEManager.stopScanning();
            mBLEManager.shutdown();
            mBLEManager = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Discovery
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean initForDiscovery() {
        boolean canDiscover = true;
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // If Bluetooth is off, the system enable prompt is shown and false is returned.
            // startDiscovery then returns, and nothing here retries it.
            mActivity.get().startActivityForResult(enableBTIntent, REQUEST_CODE_ENABLE_BT);
            canDiscover = false;
        }
        return canDiscover;
    }

    @Override
    public void startDiscovery() {
        boolean isInitalized = initForDiscovery();
        // Either condition ends the call without telling the discovery listener anything.
        if (!isInitalized || mActivity == null) {
            Log.d("KEVATEL", "!init or mactivity null " + mActivity);
            return;
        }
        LocationManager locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);

        Log.d("KEVPERM", "startDiscovery " + mPermissionManager);
        // With the GPS provider off, a non-cancelable dialog offers location settings and no scan
        // starts. startDiscovery must be called again once the provider is on.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(mActivity.get())
                    .setCancelable(false)
                    .setTitle(mActivity.get().getString(R.string.dialog_gps_required_title))
                    .setMessage(mActivity.get().getString(R.string.dialog_gps_required_message))
                    .setPositiveButton(mActivity.get().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.get().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(mActivity.get().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
        else {
            Log.d("KEVPERM", "doDiscovery bleMan is " + mBLEManager);
            // A manager is recreated if stop() ran since start(). The listeners stay null in that
            // case, so the scan runs but its results and the start notice are not delivered.
            if (mBLEManager == null) {
                mBLEManager = new BLEManager(mActivity.get(), mBLEManagerInterface);
            }
            Log.d("KEVPERM", "doDiscovery after is " + mBLEManager);
            doDiscovery();
        }
    }

    /**
     * Public entry that skips the Bluetooth and GPS checks. It notifies the listener of a start
     * even when the manager is null and no scan begins.
     */
    public void doDiscovery() {
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE);
        }

        // Cleared before the scan so every device is reported once per scan.
        mFoundDevicesIds.clear();

        if(mBLEManager != null){
            mBLEManager.startScanningWithUUID(UUID);
        }
    }

    @Override
    public void stopDiscovery() {
        // The stop notice is sent whether or not a scan was running.
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE);
        }

        if(mBLEManager != null){
            mBLEManager.stopScanning();
        }
    }

    public void onStopDiscovery() {
        stopDiscovery();
    }

    /**
     * Only onDeviceFound does any work; every other BLEManager event is ignored during discovery.
     */
    private BLEManagerInterface mBLEManagerInterface = new BLEManagerInterface() {
        @Override
        public void onDeviceFound(BluetoothDevice device) {
            Log.d("KEVDESSS", "KETTLER");
            String deviceUniqueID = device.getAddress();

            // Example: if the same address is found three times in one scan, only the first
            // produces a FoundDevice.
            if (!mFoundDevicesIds.contains(deviceUniqueID)) {
                mFoundDevicesIds.add(deviceUniqueID);

                FoundDevice foundDevice = new FoundDevice();
                foundDevice.setConnectionString(device.getAddress());
                foundDevice.setName(device.getName());
                foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
                // mJalriliaEquipmentId comes from EquipmentDiscovery and is attached to each
                // reported device.
                foundDevice.setJalriliaEquipmentId(mJalriliaEquipmentId);
                foundDevice.setUniqueId(deviceUniqueID);

                if (mOnDeviceDiscoveredListener != null) mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
            }
        }

        @Override
        public void onServicesDiscovered(List<BluetoothGattService> gattServices) {

        }

        @Override
        public void onDataRead(UUID characteristic, byte[] data) {

        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public void onDataChanged(UUID characteristic, byte[] data) {

        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {

        }

        @Override
        public void onBluetoothEnabled() {

        }

        @Override
        public void onDescriptorRead(UUID characteristic, UUID descriptor, byte[] data) {

        }

        @Override
        public void onDeviceBonded(BluetoothDevice device) {

        }

        @Override
        public void onBluetoothDisabled() {

        }

        @Override
        public void onDataWrite(UUID characteristic, boolean success) {

        }
    };

    private enum BTLE_SUPPORTED {YES, NO, ANDROID_VERSION};
}
