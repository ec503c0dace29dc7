/*
 * Scans for Bluetooth LE equipment through the CalromexHwapi library and passes each newly seen
 * device to the hosting activity as a FoundDevice. start() must run first, because it binds the
 * activity as both listeners; stop() clears them, after which found devices and start/stop notices
 * go nowhere. startDiscovery() rebuilds the library instance and checks that Bluetooth and the GPS
 * provider are on. It then calls doDiscovery(), which resets the per-scan address list and starts
 * scanning. The library's uiDeviceFound callback feeds onDeviceDiscovered(), which drops addresses
 * already reported in the current scan.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.btle.R;
import com.calromex.pafershwapi.CalromexHwapi;
import com.calromex.pafershwapi.CalromexHwapiUiCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovers devices through the CalromexHwapi library. A new CalromexHwapi instance is created each
 * time discovery starts, and each found address is reported once per scan to the hosting activity.
 */
public class BLECalromexDiscovery extends EquipmentDiscovery {
    private final static String TAG = BLECalromexDiscovery.class.getSimpleName();

    /**
     * Sent with the enable-Bluetooth intent; Android returns the result to the activity's
     * onActivityResult, not to this class.
     */
    private static final int REQUEST_CODE_ENABLE_BT = 1;

    /**
     * Replaced by a new instance on every initForDiscovery call.
     */
    private CalromexHwapi mCalromexHwapi;
    private OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    private  OnDiscoveryListener mOnDiscoveryListener;

    /**
     * MAC addresses already reported during the current scan. doDiscovery clears it, so a device
     * seen again in a later scan is reported again.
     */
    private List<String> mFoundDevicesIds = new ArrayList<>();

    /**
     * Set by doDiscovery and cleared only in initForDiscovery. It decides whether stopScanning is
     * called on the current instance.
     */
    private boolean mIsScanning;



    public BLECalromexDiscovery(Activity activity) {
        super(activity);
    }

    public void start() {
        super.start();
        // When the activity reference yields null, the listeners are left as they were and nothing
        // is bound.
        if (mActivity.get() == null) return;

        try {
            // The hosting activity must implement both listener interfaces; the rethrown exception
            // names the activity so the missing interface is easy to spot.
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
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
        super.stop();
        // With both listeners null, later library callbacks and stopDiscovery() still run but
        // notify no one.
        mOnDeviceDiscoveredListener = null;
        mOnDiscoveryListener = null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Discovery methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private enum BTLE_SUPPORTED {YES, NO, ANDROID_VERSION}

    /**
     * Result comes only from the package manager's Bluetooth LE feature flag. The ANDROID_VERSION
     * start value is always overwritten, so only YES or NO is returned.
     */
    private BTLE_SUPPORTED btleSupported() {
        BTLE_SUPPORTED isSupported = BTLE_SUPPORTED.ANDROID_VERSION;

        final PackageManager packageManager = mActivity.get().getPackageManager();

        boolean hasBTLESupport = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        isSupported = hasBTLESupport ? BTLE_SUPPORTED.YES : BTLE_SUPPORTED.NO;

        return isSupported;
    }

    private boolean initForDiscovery() {
        Log.d("KEVPAF", "CALROMEX.initForDiscovery");
        // The running scan on the previous instance is stopped before the reference is replaced;
        // otherwise it would keep scanning with nothing left able to stop it.
        if (mCalromexHwapi != null && mIsScanning) {
            mCalromexHwapi.stopScanning();
            mIsScanning = false;
        }
        // Only uiDeviceFound is overridden on the Null callback base. Every advertisement, repeats
        // included, goes to onDeviceDiscovered, which does the filtering.
        mCalromexHwapi = new CalromexHwapi(mActivity.get(), new CalromexHwapiUiCallbacks.Null() {

            @Override
            public void uiDeviceFound(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                onDeviceDiscovered(device);
            }
        });

        // Runs before the Bluetooth check, so the instance is initialized even when this method
        // returns false.
        mCalromexHwapi.initialize();

        boolean canDiscover = true;

        // If Bluetooth is off, the system enable prompt is shown and false is returned. Nothing in
        // this class resumes discovery afterwards, so startDiscovery must be called again.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.get().startActivityForResult(enableBTIntent, REQUEST_CODE_ENABLE_BT);
            canDiscover = false;
        }

        return canDiscover;
    }

    @Override
    public void startDiscovery() {
        boolean isInitalized = initForDiscovery();
        // Either condition ends the call without notifying the discovery listener.
        if (!isInitalized || mActivity == null) {
            Log.d("KEVATEL", "!init or mactivity null " + mActivity);
            return;
        }

        Log.d("KEVPAF", "CALROMEX.startDiscovery");
        LocationManager locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);

        // With the GPS provider off, a non-cancelable dialog is shown instead of scanning. OK
        // opens location settings and Cancel does nothing; in both cases startDiscovery must be
        // called again later.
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
        } else {
            doDiscovery();
        }
    }

    private void doDiscovery() {
        Log.d("KEVPAF", "CALROMEX.doDiscovery");
        if (mCalromexHwapi == null) {
            // The toast is posted through runOnUiThread so it is shown on the UI thread.
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity.get(),
                            "Error: could not discover Bluetooth Smart devices",
                            Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE);
        }

        // Cleared before scanning starts, so every device is reported once in the new scan.
        mFoundDevicesIds.clear();
        mIsScanning = true;

        mCalromexHwapi.startScanning();
    }

    @Override
    public void stopDiscovery() {
        // The listener is told discovery stopped even when no scan was running. stopScanning is
        // only called when a scan was started.
        Log.e("KEVPAF","CALROMEX.stopDiscovery");
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE);
        }

        if (mCalromexHwapi != null && mIsScanning) {
            mCalromexHwapi.stopScanning();
        }
    }

    public void onStopDiscovery() {
        stopDiscovery();
    }

    private void onDeviceDiscovered(BluetoothDevice device) {
        Log.d("KEVPAF","onDeviceDiscovered " + device.getName());
        // The MAC address is both the de-duplication key and the connection string. Example: two
        // advertisements from one address in one scan produce one FoundDevice.
        String deviceUniqueID = device.getAddress();

        if (!mFoundDevicesIds.contains(deviceUniqueID)) {
            Log.d("KEVPAF","adding " + device.getName());
            mFoundDevicesIds.add(deviceUniqueID);

            FoundDevice foundDevice = new FoundDevice();
            foundDevice.setConnectionString(device.getAddress());
            foundDevice.setName(device.getName());
            foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
            // mJalriliaEquipmentId is inherited from EquipmentDiscovery and is copied into every
            // device reported here.
            foundDevice.setJalriliaEquipmentId(mJalriliaEquipmentId);
            foundDevice.setUniqueId(deviceUniqueID);

            if (mOnDeviceDiscoveredListener != null) mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
        }
    }
}
