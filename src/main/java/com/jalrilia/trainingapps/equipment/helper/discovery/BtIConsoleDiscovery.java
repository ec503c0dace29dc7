/*
 * Runs a repeating classic Bluetooth scan and hands each newly seen named device to the hosting
 * activity as a FoundDevice. It keeps no equipment-id field of its own, so reports carry the id
 * stored by the inherited setter. start() must bind the activity as listener before
 * startDiscovery() for callbacks to arrive. The receiver then restarts the scan after each finish
 * until stopDiscovery() cancels it and unregisters.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;

import java.util.ArrayList;
import java.util.List;

public class BtIConsoleDiscovery extends EquipmentDiscovery {


    private static final String TAG = BtIConsoleDiscovery.class.getSimpleName();

    /**
     * Passed with ACTION_REQUEST_ENABLE so the activity can recognise the result.
     */
    private static final int REQUEST_CODE_ENABLE_BT = 1;

    private BluetoothAdapter mBluetoothAdapter;

    OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;

    OnDiscoveryListener mOnDiscoveryListener;

    private boolean mDiscoveryIsStarted = false;

    /**
     * Deduplicates reports by MAC address; cleared at each startDiscovery(), so every session
     * starts empty.
     */
    private List<String> mFoundDevicesIds = new ArrayList<>();


    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Only DEVICE_TYPE_LE is filtered out; a dual-mode device still passes.
                if(device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    return;
                }

                String deviceId = device.getAddress();

                // The name check sits inside the address check, so an unnamed device stays
                // unrecorded and is examined again on each later broadcast.
                if (!mFoundDevicesIds.contains(deviceId)) {

                    if (device.getName() == null || device.getName().isEmpty()) {
                        // Skip devices without a name
                        return;
                    }

                    // The address doubles as connection string and unique id.
                    mFoundDevicesIds.add(deviceId);
                    FoundDevice foundDevice = new FoundDevice();
                    foundDevice.setConnectionString(deviceId);
                    foundDevice.setName(device.getName());
                    foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BT);
                    // This field is inherited from EquipmentDiscovery and is set through
                    // setJalriliaEquipmentId().
                    foundDevice.setJalriliaEquipmentId(mJalriliaEquipmentId);
                    foundDevice.setUniqueId(deviceId);

                    // With no listener bound, the device is still recorded and won't be reported
                    // again this session.
                    if (mOnDeviceDiscoveredListener != null) {

                        mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
                    }



                }


            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Because this restarts the scan, the ACTION_DISCOVERY_FINISHED registration is
                // what turns one scan into a continuous one.
                mBluetoothAdapter.startDiscovery(); // make it loop
            }
        }
    };

    public BtIConsoleDiscovery(Activity activity) {
        super(activity);
    }



    @Override
    public void start() {
        super.start();


        // If the activity has been collected, the listener fields are left as they were.
        if (mActivity.get() == null) {
            return;
        }

        // Is Listener interface implemented ?
        try {
            // Each cast failure is rethrown naming the interface the activity lacks.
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
        // Order matters: super.stop() runs stopDiscovery() while the listener is still set, so
        // onDiscoveryIsStopped is delivered before the references are cleared.
        super.stop();
        mOnDeviceDiscoveredListener = null;
        mOnDiscoveryListener = null;
    }






    /**
     * If the adapter is off, this launches the enable request and returns false, and the scan only
     * starts on a later startDiscovery() call. A missing adapter yields true.
     */
    private boolean initForDiscovery() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Device support Bluetooth
            // Make sure Bluetooth is enabled
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.get().startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BT);
                return false;
            }
        }
        return true;
    }

    @Override
    public void startDiscovery() {
        // On failure nothing is registered and the started flag stays false.
        if (!initForDiscovery() || mActivity == null) {
            Log.d("KEVATEL", "!init or mactivity null " + mActivity);
            return;
        }

        Log.d("KEVATEL", "BtIConsoleDiscovery startDiscovery");

        mDiscoveryIsStarted = true;
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BT);
        }



        mFoundDevicesIds.clear();

        // Register the BroadcastReceiver
        IntentFilter filterFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Both registrations use the same receiver object, which stopDiscovery() removes with one
        // unregisterReceiver().
        mActivity.get().registerReceiver(mBroadcastReceiver, filterFound);

        IntentFilter filterDiscovery = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mActivity.get().registerReceiver(mBroadcastReceiver, filterDiscovery);


        // Rechecked because the adapter's state can change after initForDiscovery(). A null
        // adapter leaves the session marked started, with receivers registered but no scan.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Device support Bluetooth
            // Make sure Bluetooth is enabled
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.get().startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BT);
            } else if (mBluetoothAdapter != null) {
                Log.d("KEVATEL", "STARTING DISCOVERY");
                mBluetoothAdapter.startDiscovery();
            }
        }
    }

    @Override
    public void stopDiscovery() {
        Log.d("KEVATEL", "BtIConsoleDiscovery StopDiscovery");
        // Guard ensures unregistering only follows a registration; a second call does nothing.
        if (mDiscoveryIsStarted) {
            Log.d(TAG, "stopDiscovery");
            mDiscoveryIsStarted = false;
            if (mOnDiscoveryListener != null) {
                mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BT);
            }
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.cancelDiscovery();
            }
            mActivity.get().unregisterReceiver(mBroadcastReceiver);
        }
    }



    /**
     * Same effect as stopDiscovery(), including its guard.
     */
    public void onStopDiscovery() {
        stopDiscovery();
    }


}
