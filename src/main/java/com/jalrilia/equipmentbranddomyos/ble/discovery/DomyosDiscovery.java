/*
 * Finds nearby BLE fitness equipment through the DCEquipmentManager singleton and reports each new
 * device address to the hosting activity. start() casts the activity to both listener interfaces.
 * startDiscovery() then makes sure Bluetooth is on (asking the user to enable it otherwise),
 * registers the manager callback, initializes the manager and checks that GPS location is on.
 * After that, doDiscovery() schedules the actual scan one second later. Each discovered device
 * reaches the callback, which skips addresses already seen and hands a FoundDevice to the
 * listener; stopDiscovery() and stop() cancel any pending delayed scan, and stop() also drops the
 * listeners.
 */
package com.jalrilia.equipmentbranddomyos.ble.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.cynovia.domyos.DCEquipment;
import com.cynovia.domyos.DCEquipmentManager;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.btle.R;
import com.jalrilia.trainingapps.equipment.helper.discovery.EquipmentDiscovery;

import java.util.ArrayList;
import java.util.List;

public class DomyosDiscovery extends EquipmentDiscovery {

    private boolean mShouldRenameForBTWIN;
    private OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    private OnDiscoveryListener mOnDiscoveryListener;
    private static final int REQUEST_CODE_PROFILE_ENABLE_BT = 4;
    /**
     * Addresses already reported during the current scan, used to report each device once;
     * doDiscovery clears it, so a new scan reports every device again.
     */
    private List<String> mFoundDevicesIds = new ArrayList<>();

    /**
     * The handler and runnable of the delayed scan that has not run yet, kept so it can be
     * removed; both are null when nothing is pending.
     */
    private Handler mScanHandler;
    private Runnable mScanRunnable;

    /**
     * Removes the posted scan runnable if there is one and always clears both fields, so calling
     * it again with nothing pending only resets them.
     */
    private void cancelPendingScan() {
        if (mScanHandler != null && mScanRunnable != null) {
            mScanHandler.removeCallbacks(mScanRunnable);
        }
        mScanHandler = null;
        mScanRunnable = null;
    }


    public DomyosDiscovery(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void start() {
        Log.d("KEVWAHOO", "Wahoo discovery start");

        super.start();
        // Without an activity the listeners stay unset, so later discovery events are recorded but
        // not forwarded.
        if (mActivity.get() == null) {
            return;
        }
        // This activity must implements OnDeviceDiscoveredListener
        // It sends us the device on which we are going to connect to:
        try {
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
            // The failed cast is rethrown with the activity's description, so a host missing
            // either interface fails here at start rather than at its first discovery.
            throw new ClassCastException(mActivity.get().toString()
                    + " must implement OnDeviceDiscoveredListener");
        }

        try {
            mOnDiscoveryListener = (OnDiscoveryListener) mActivity.get();
        } catch (ClassCastException e) {
            throw new ClassCastException(mActivity.get().toString()
                    + " must implement OnDiscoveryListener");
        }

    }

    @Override
    public void stop() {
        Log.d("KEVWAHOO", "Wahoo discovery stop");

        super.stop();
        cancelPendingScan();
        mOnDeviceDiscoveredListener = null;
        mOnDiscoveryListener = null;
    }

    /**
     * True only when the activity's package manager reports the FEATURE_BLUETOOTH_LE system
     * feature.
     */
    public boolean isBleSupported() {
        return (btleSupported() == BTLE_SUPPORTED.YES);
    }


    private enum BTLE_SUPPORTED {
        YES,
        NO,
        ANDROID_VERSION
    }

    private BTLE_SUPPORTED btleSupported() {
        return mActivity.get().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                ? BTLE_SUPPORTED.YES : BTLE_SUPPORTED.NO;
    }

    /**
     * Registered on the manager in initForDiscovery; of its four events, only discovery does any
     * work.
     */
    private DCEquipmentManager.DCEquipmentManagerCallback dcEquipmentManagerCallback = new DCEquipmentManager.DCEquipmentManagerCallback() {
        @Override
        public void equipmentManagerDidInitialized() {
            Log.e("KEVDOMYOS", "didInitialize");

        }

        @Override
        public void equipmentManagerDidDiscoverEquipment(DCEquipment dcEquipment) {
            // Reads the equipment id set on the base class at the moment of discovery, so every
            // device found in this scan is tagged with it.
            final int id = mJalriliaEquipmentId;

            Log.d("KEVDOMYOS", "DISCOVERED for id " + id + " is " + dcEquipment.toString() + " Addr " + dcEquipment.getAddress());
            String deviceName = dcEquipment.getName();

            // The address is the de-duplication key, so repeated advertisements from the same
            // device produce a single FoundDevice.
            if (!mFoundDevicesIds.contains(dcEquipment.getAddress())) {
                mFoundDevicesIds.add(dcEquipment.getAddress());
                FoundDevice foundDevice = new FoundDevice();
                foundDevice.setConnectionString(dcEquipment.getAddress());
                foundDevice.setName(deviceName);
                foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
                foundDevice.setJalriliaEquipmentId(id);
                foundDevice.setUniqueId("");

                // After stop() the listener is null, so devices found later are added to
                // mFoundDevicesIds but never reported.
                if (null != mOnDeviceDiscoveredListener) {
                    mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
                }
            }
        }

        @Override
        public void equipmentManagerDidConnectEquipment(DCEquipment dcEquipment) {

        }

        @Override
        public void equipmentManagerDidDisconnectEquipment(DCEquipment dcEquipment) {

        }
    };

    /**
     * Returns false when Bluetooth is off, after launching the system enable request under
     * REQUEST_CODE_PROFILE_ENABLE_BT; this class does not handle that result, so startDiscovery
     * must be called again once Bluetooth is on.
     */
    private boolean initForDiscovery() {

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Log.d("KEVWAHOO", "Wahoo discovery BT not enabled");
            if (mActivity.get() != null) {
                Log.d("KEVWAHOO", "Wahoo discovery start intent request bt");

                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.get().startActivityForResult(enableBtIntent, REQUEST_CODE_PROFILE_ENABLE_BT);
            }
            return false;
        }


        try {
            // The callback is set before initialize, so a notification raised during
            // initialization already has a receiver.
            DCEquipmentManager.getInstance().setCallBack(dcEquipmentManagerCallback);
            DCEquipmentManager.getInstance().initialize(mActivity.get().getApplicationContext());
        } catch (Exception e) {
            Log.e("Error",e.getMessage());
        }
        Log.e("KEVDOMYOS","Init is " + DCEquipmentManager.getInstance().getInitializationState());

        return true;
    }


    @Override
    public void startDiscovery() {
        Log.d("KEVWAHOO", "startDiscovery");


        if(initForDiscovery() == false || mActivity == null){
            Log.d("KEVATEL", "!init or mactivity null " + mActivity);
            return;
        }
        //Check if GPS is enabled
        LocationManager lm = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, a dialog that cannot be dismissed offers the location settings screen;
        // neither button starts a scan, so discovery has to be started again afterwards.
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gps_enabled) {
            Log.d("KEVWAHOO", "Wahoo discovery location not enabled");
            new AlertDialog.Builder(mActivity.get()).setCancelable(false)
                    .setTitle(mActivity.get().getString(R.string.dialog_gps_required_title))
                    .setMessage(mActivity.get().getString(R.string.dialog_gps_required_message))
                    .setPositiveButton(mActivity.get().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface unused, int unusedInt) {
                            mActivity.get().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }).setNegativeButton(mActivity.get().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface unused, int unusedInt) {
                }
            }).show();

        } else {
            doDiscovery();
        }
    }

    ///////////////////////////////////////DISCOVERY///////////////////////////////////////

    private void doDiscovery() {
        Log.d("KEVATEL", "doDiscovery");

        // The host hears that discovery started about a second before the scan actually begins.
        if(mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE);
        }
        mFoundDevicesIds.clear();
        // Stops any scan still running before the new one is scheduled.
        DCEquipmentManager.getInstance().stopScanEquipments();
        Log.d("KEVATEL", "WAHOO startDiscovery");

        // A Handler built without a Looper argument is bound to the calling thread's Looper, so
        // this path must run on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    Log.e("KEVDOMYOS","Init before scan is " + DCEquipmentManager.getInstance().getInitializationState());
                    DCEquipmentManager.getInstance().scanEquipments();
                }catch (java.lang.IllegalArgumentException e){
                    if(mActivity != null && mActivity.get() != null) {
                        DCEquipmentManager.getInstance().initialize(mActivity.get().getApplicationContext());
                        doDiscovery();
                    }

                }
            }
        };
        // The earlier pending scan is cancelled before this one is stored, so two quick calls
        // still lead to a single scan.
        cancelPendingScan();
        mScanHandler = handler;
        mScanRunnable = r;
        handler.postDelayed(r, 1000);

    }
    @Override
    public void stopDiscovery() {
        Log.d("KEVATEL", "WAHOO StopDiscovery");
        // The stop notification is sent even if no scan was running or pending.
        if(mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE);
        }
        cancelPendingScan();
        DCEquipmentManager.getInstance().stopScanEquipments();
    }

    /**
     * Delegates to stopDiscovery with the same effects.
     */
    public void onStopDiscovery() {
        stopDiscovery();
    }
}
