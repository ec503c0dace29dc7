/*
 * Base for discovery strategies: it holds the activity through a WeakReference so a running
 * discovery does not keep it alive, stores settings for subclasses, and offers empty start,
 * startDiscovery and stopDiscovery hooks. stop() calls stopDiscovery(), which subclasses override.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class EquipmentDiscovery {

    protected WeakReference<Activity> mActivity;

    protected boolean mIgnoreEquipmentSpeed;

    protected int[] mEquipmentAllowed;

    protected int mJalriliaEquipmentId;

    public EquipmentDiscovery(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void start() {

    }

    public void stop() {
        stopDiscovery();
    }


    public void setIgnoreEquipmentSpeed(boolean ignoreEquipmentSpeed) {
        mIgnoreEquipmentSpeed = ignoreEquipmentSpeed;
    }

    public void setEquipmentAllowed(int[] equipmentAllowed) {
        mEquipmentAllowed = equipmentAllowed;
    }

    public void setJalriliaEquipmentId(int id) {
        mJalriliaEquipmentId = id;
    }


    public void startDiscovery() {

    }

    public void stopDiscovery() {

    }
}
