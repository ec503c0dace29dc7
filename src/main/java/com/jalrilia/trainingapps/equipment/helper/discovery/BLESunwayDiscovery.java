/*
 * Discovers Bluetooth LE equipment through the SWBLEDeviceManager singleton, with this object
 * registered as its ISWDeviceEvent callback. start() registers the callback, starts the manager's
 * service and binds the activity as both listeners; stop() undoes all three. Scanning cannot begin
 * until the service reports it has started. An early startDiscovery() therefore only sets
 * mShouldStartDiscovery, and onSWBLEServiceStart() replays the call. Each device-list update is
 * walked in full, and the address list turns it into one report per device per scan.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.btle.R;
import com.elrotor.sdk.ISWDeviceEvent;
import com.elrotor.sdk.SWBLEDeviceManager;
import com.elrotor.sdk.SWDevice;
import com.elrotor.sdk.SWDeviceConnectionError;

import java.util.ArrayList;
import java.util.List;

public class BLESunwayDiscovery extends EquipmentDiscovery implements ISWDeviceEvent{
    private final static String TAG = BLESunwayDiscovery.class.getSimpleName();

    /**
     * Used as the request code of the enable-Bluetooth intent; its result goes to the activity,
     * not to this class.
     */
    private static final int REQUEST_CODE_ENABLE_BT = 1;

    /**
     * Addresses reported during the current scan; cleared by doDiscovery.
     */
    private List<String> mFoundDevicesIds = new ArrayList<>();
    /**
     * A startDiscovery call that came before the service was up, waiting for onSWBLEServiceStart
     * to replay it.
     */
    private boolean mShouldStartDiscovery;
    /**
     * Set by onSWBLEServiceStart and cleared by onSWBLEServiceStop and stop().
     */
    private boolean mServiceStarted;

    OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    OnDiscoveryListener mOnDiscoveryListener;

    public BLESunwayDiscovery(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        super.start();
        if (mActivity.get() == null) return;

        if (SWBLEDeviceManager.getInstance() != null) {
            // The callback is registered before the service is started, so the service-start event
            // can reach this object.
            SWBLEDeviceManager.getInstance().addDeviceCallback(this);
            SWBLEDeviceManager.getInstance().startService(mActivity.get());
        }

        try {
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
            // The hosting activity must implement both listener interfaces; the rethrown exception
            // names it.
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
        mOnDeviceDiscoveredListener = null;
        mOnDiscoveryListener = null;

        if (SWBLEDeviceManager.getInstance() != null) {
            SWBLEDeviceManager.getInstance().removeDeviceCallback(this);
            SWBLEDeviceManager.getInstance().stopService();
        }
        // Reset so that a startDiscovery after a restart waits for a fresh service-start event.
        mServiceStarted = false;
    }


    private boolean initForDiscovery() {
        boolean canDiscover = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter on the device, discovery is refused without showing any
        // prompt.
        if (adapter == null) return false;
        // If Bluetooth is off, the system enable prompt is shown and false is returned;
        // startDiscovery must be called again afterwards.
        if (!adapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.get().startActivityForResult(enableBTIntent, REQUEST_CODE_ENABLE_BT);
            canDiscover = false;
        }
        return canDiscover;
    }

    @Override
    public void startDiscovery() {
        boolean isInitalized = initForDiscovery();
        if (!isInitalized || mActivity == null) {
            Log.d("KEVATEL", "!init or mactivity null " + mActivity);
            return;
        }

        // Discovery is deferred until the Sunway service reports it has started
        if (!mServiceStarted) {
            // Example: when start() is followed at once by startDiscovery(), the flag is set and
            // the call returns. When onSWBLEServiceStart arrives, startDiscovery runs again and
            // passes this check.
            mShouldStartDiscovery = true;
            return;
        }
        // Cleared once discovery proceeds, so a later service start does not trigger another scan
        // by itself.
        mShouldStartDiscovery = false;

        Log.d("KEVATEL", "startDiscovery " + mOnDiscoveryListener);
        LocationManager locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);

        // With the GPS provider off, a non-cancelable dialog offers location settings instead of
        // scanning; the pending flag is already cleared by then.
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
        Log.d("KEVATEL", "doDiscovery " + mOnDiscoveryListener);
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE);
        }

        // Cleared before scanDevice so devices already seen are reported again in the new scan.
        mFoundDevicesIds.clear();

        SWBLEDeviceManager.getInstance().scanDevice();
    }

    @Override
    public void stopDiscovery() {
        Log.d("KEVATEL", "stopDiscover " + mOnDiscoveryListener);
        if (mOnDiscoveryListener != null) {
            // The stop notice is sent even if no scan was running.
            mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE);
        }

        SWBLEDeviceManager.getInstance().stopScanDevice();
    }

    public void onStopDiscovery() {
        stopDiscovery();
    }


    @Override
    public void onSWBLEServiceStart() {
        Log.d("KEVATEL", "SWBLEServiceStart");
        mServiceStarted = true;
        // The replayed call goes through the Bluetooth and GPS checks again.
        if (mShouldStartDiscovery) {
            startDiscovery();
        }
    }

    @Override
    public void onSWBLEServiceStop() {
        Log.d("KEVATEL", "SWBLEServiceStop");
        // After this, startDiscovery defers again until the next service-start event.
        mServiceStarted = false;
    }

    @Override
    public void onSWDevicesListUpdate() {
        // The manager's full device list is walked on every update. Example: the list [A] and then
        // [A, B] reports A on the first update and only B on the second.
        for (SWDevice device : SWBLEDeviceManager.getInstance().getDevices()) {
            Log.d("KEVATEL", "onSWDevicesListUpdate " + device.getName() + " " + device.getAddress());

            String deviceUniqueID = device.getAddress();
            if (!mFoundDevicesIds.contains(deviceUniqueID)) {
                mFoundDevicesIds.add(deviceUniqueID);

                FoundDevice foundDevice = new FoundDevice();
                foundDevice.setConnectionString(device.getAddress());
                foundDevice.setName(device.getName());
                foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
                // mJalriliaEquipmentId is inherited from EquipmentDiscovery.
                foundDevice.setJalriliaEquipmentId(mJalriliaEquipmentId);
                foundDevice.setUniqueId(deviceUniqueID);

                if (mOnDeviceDiscoveredListener != null) mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
            }
        }
    }

    @Override
    public void onSWDevicesConnected(SWDevice swDevice) {
        // Connection and error events are only logged here; discovery reacts only to list updates
        // and service start/stop.
        Log.d("KEVOMA","deviceConnected " + swDevice.getName() + " " + swDevice.getAddress());
    }

    @Override
    public void onSWDevicesDisconnected(SWDevice swDevice) {

    }

    @Override
    public void onSWDeviceErrorOccurred(SWDeviceConnectionError swDeviceConnectionError) {
        Log.d("KEVOMA","error occured " + swDeviceConnectionError.toString());
    }

    private enum BTLE_SUPPORTED {YES, NO, ANDROID_VERSION}
}
