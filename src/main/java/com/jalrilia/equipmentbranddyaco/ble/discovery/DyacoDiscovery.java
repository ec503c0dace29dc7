/*
 * Finds nearby BLE fitness equipment by scanning with SoleProtocol and reports each new device
 * address to the host activity as a FoundDevice. start binds the activity as both discovery and
 * device listener. startDiscovery checks that Bluetooth and the GPS provider are on before
 * doDiscovery restarts the scan. onScanResult turns each first-seen address into a FoundDevice.
 * The set of seen addresses is shared by the scan callback and doDiscovery, which empties it for
 * every new scan, and stop drops the listeners, so later results are logged but not delivered.
 */
package com.jalrilia.equipmentbranddyaco.ble.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

import com.jalrilia.equipmentbranddyaco.R;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.discovery.EquipmentDiscovery;

import java.util.ArrayList;
import java.util.List;

import tw.com.valtedor.dyacojar.EndWorkoutData;
import tw.com.valtedor.dyacojar.SoleProtocol;
import tw.com.valtedor.dyacojar.WorkoutData;

public class DyacoDiscovery extends EquipmentDiscovery {

    /**
     * Addresses already reported in the current scan; onScanResult uses it to report each device
     * once, and doDiscovery clears it so a new scan reports devices again.
     */
    private List<String> mFoundDevicesIds = new ArrayList<>();

    private SoleProtocol soleProtocol;
    private OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    private OnDiscoveryListener mOnDiscoveryListener;

    /**
     * Gets SoleProtocol callbacks once initForDiscovery registers it; only the address-based
     * onScanResult acts on its input, and every other callback only logs.
     */
    private SoleProtocol.OnConnectStateListener onConnectStateListener = new SoleProtocol.OnConnectStateListener() {
        @Override
        public void onBtStateChanged(boolean connected) {
            Log.v("KINODYACO", "onBtStateChanged " + connected);
        }

        @Override
        public void onScanResult(String deviceAddress, String deviceName, int rssi) {
            Log.v("KINODYACO", "onScanResult mac " + deviceAddress + " | name " + deviceName + " | rssi " + rssi);
            // Read at callback time, so each FoundDevice carries whatever mJalriliaEquipmentId
            // holds when that result arrives.
            int jalriliaEquipmentIdToFlag = mJalriliaEquipmentId;
            // A repeated result for a known address is ignored; the address is used as both
            // connection string and unique id.
            if (!mFoundDevicesIds.contains(deviceAddress)) {
                mFoundDevicesIds.add(deviceAddress);
                FoundDevice foundDevice = new FoundDevice();
                foundDevice.setConnectionString(deviceAddress);
                foundDevice.setName(deviceName);
                foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
                foundDevice.setJalriliaEquipmentId(jalriliaEquipmentIdToFlag);
                foundDevice.setUniqueId(deviceAddress);

                // The listener is null before start and after stop, so results arriving then are
                // dropped.
                if (mOnDeviceDiscoveredListener != null) {
                    mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
                }
            }
        }

        @Override
        public void onScanResult(BluetoothDevice bleDevice) {
            Log.v("KINODYACO", "onScanResult " + bleDevice);
        }

        @Override
        public void onConnectionState(SoleProtocol.ConnectState state) {
            Log.v("KINODYACO", "onConnectionState " + state);
        }

        @Override
        public void onDataResult(int command, boolean successful, ArrayList<Number> dataList) {
            Log.v("KINODYACO", "onDataResult cmd " + command + " isSuccess " + successful + " messages " + dataList.size());
        }

        @Override
        public void onWorkoutResult(WorkoutData workoutData) {
            Log.v("KINODYACO", "onWorkoutResult " + workoutData.toString());
        }

        @Override
        public void onEndWorkoutResult(EndWorkoutData endWorkoutData) {
            Log.v("KINODYACO", "onEndWorkoutResult " + endWorkoutData);
        }
    };

    private static final int REQUEST_CODE_PROFILE_ENABLE_BT = 4;

    private enum BTLE_SUPPORTED {
        YES,
        NO,
        ANDROID_VERSION
    }

    public DyacoDiscovery(Activity activity) {
        super(activity);
    }

    // region LifeCycle
    @Override
    public void start() {
        super.start();

        // With no live activity both listeners stay null, and discovery then runs without
        // notifying anyone.
        if(mActivity.get() == null) {
            return;
        }

        try {
            // The activity must implement both listener interfaces; a failed cast is rethrown with
            // a message naming the activity and the missing interface.
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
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
        super.stop();
        // Only the callbacks to the activity end here; a running scan is not stopped.
        mOnDeviceDiscoveredListener = null;
        mOnDiscoveryListener = null;
    }
    // endregion

    public boolean isBleSupported() {
        return btleSupported() == BTLE_SUPPORTED.YES;
    }

    private BTLE_SUPPORTED btleSupported() {
        PackageManager packageManager = mActivity.get().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) ? BTLE_SUPPORTED.YES : BTLE_SUPPORTED.NO;
    }

    /**
     * When Bluetooth is off it asks the user to turn it on with REQUEST_CODE_PROFILE_ENABLE_BT and
     * returns false, so startDiscovery must be called again afterwards. Otherwise it gets the
     * SoleProtocol instance and registers the callbacks before any scan starts, so results reach
     * onScanResult.
     */
    private boolean initForDiscovery() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if(mActivity.get() != null) {
                final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.get().startActivityForResult(enableBtIntent, REQUEST_CODE_PROFILE_ENABLE_BT);
            }

            return false;
        }

        soleProtocol = SoleProtocol.getBleInstance(mActivity.get(), 1, false, false);
        soleProtocol.setOnConnectStateListener(onConnectStateListener);

        return true;
    }

    @Override
    public void startDiscovery() {
        boolean ready = initForDiscovery();
        if (ready && mActivity != null) {
            final LocationManager manager = (LocationManager) mActivity.get().getSystemService( Context.LOCATION_SERVICE );
            // With the GPS provider off, a dialog that cannot be dismissed by tapping outside is
            // shown instead of scanning; OK opens the location settings, Cancel does nothing, and
            // in both cases the caller has to start discovery again.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                /**
                 *  To get the BLE network use by the Sole protocol, you have to active the GPS
                 */
                new AlertDialog.Builder(mActivity.get())
                        .setCancelable(false)
                        .setTitle(mActivity.get().getString(R.string.dialog_gps_required_title))
                        .setMessage(mActivity.get().getString(R.string.dialog_gps_required_message))
                        .setPositiveButton(mActivity.get().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.get().startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                        .setNegativeButton(mActivity.get().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // nothing
                            }
                        })
                        .show();
            } else {
                doDiscovery();
            }
        }
    }

    /**
     * Does a discovery of all the BLE devices available.
     */
    private void doDiscovery() {
        Log.v("KINODYACO", "doDiscovery");
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE);
        }

        mFoundDevicesIds.clear();
        Log.v("KINODYACO", "doDiscovery soleprotocol " + soleProtocol);
        // Any open connection is closed and the scan stopped before startScan, so repeated calls
        // go through the same steps each time.
        if (soleProtocol != null) {
            if (soleProtocol.isConnected()) {
                Log.v("KINODYACO", "doDiscovery soleprotocol disconnect");
                soleProtocol.disconnect();
            }
            Log.v("KINODYACO", "doDiscovery soleprotocol stopscan");
            soleProtocol.stopScan();
            Log.v("KINODYACO", "doDiscovery soleprotocol startScan");
            soleProtocol.startScan(1000);
        }
    }

    @Override
    public void stopDiscovery() {
        // Listeners are told discovery stopped even if no scan ever started; stopScan runs only
        // once initForDiscovery has created soleProtocol.
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE);
        }

        if (soleProtocol != null) {
            soleProtocol.stopScan();
        }
    }

    public void onStopDiscovery() {
        stopDiscovery();
    }
}
