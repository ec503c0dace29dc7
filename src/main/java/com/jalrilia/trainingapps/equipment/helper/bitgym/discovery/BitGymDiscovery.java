/*
 * Reports one fixed device, the front camera, as BitGym equipment each time discovery runs,
 * without scanning anything. start() takes the activity held by the base class as the device
 * listener, so that activity must implement OnDeviceDiscoveredListener; stop() drops the listener
 * again. Calls must go start() then startDiscovery(), since a device built while no listener is
 * set is simply discarded.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym.discovery;

import android.app.Activity;

import com.jalrilia.apps.trainingapps.equipment.helper.bitgym.R;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.discovery.EquipmentDiscovery;

public class BitGymDiscovery extends EquipmentDiscovery {

    OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;

    public BitGymDiscovery(Activity activity){
        super(activity);
    }

    @Override
    public void start() {
        super.start();
        // If the activity is already gone, no listener is stored and later discovery reports
        // nothing.
        if (mActivity.get() == null) return;

        try {
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
            // The cast failure is rethrown with the activity's name to state the interface it
            // lacks.
            throw new ClassCastException(mActivity.get().toString()
                    + " must implement OnDeviceDiscoveredListener");
        }
    }

    @Override
    public void stop() {
        super.stop();

        mOnDeviceDiscoveredListener = null;
    }

    @Override
    public void startDiscovery() {


        FoundDevice foundDevice = new FoundDevice();
        // The camera device carries only a name, network type and equipment id; its connection
        // string and unique id stay empty.
        foundDevice.setConnectionString("");
        foundDevice.setName(mActivity.get().getString(R.string.front_camera));
        foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BITGYM);
        // mJalriliaEquipmentId comes from the base class and is copied onto the reported device.
        foundDevice.setJalriliaEquipmentId(mJalriliaEquipmentId);
        foundDevice.setUniqueId("");

        if(mOnDeviceDiscoveredListener != null){
            mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
        }
    }

    @Override
    public void stopDiscovery(){
    }

    public void onStopDiscovery() {
        stopDiscovery();
    }

}
