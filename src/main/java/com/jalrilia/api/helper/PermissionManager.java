/*
 * Collects Android runtime permissions that are not granted yet and asks for them in one system
 * request. addPermission queues a permission only when checkPermission finds it not granted and it
 * is not already queued. askPermissions sends the whole queue with request code
 * PERMISSION_MULTIPLE and then empties it, so the activity's permission result callback receives
 * that code.
 */
package com.jalrilia.api.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    public static final String PERMISSION_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_FINE_LOC = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Request code passed to requestPermissions; the activity's result callback gets it back to
     * tell this request apart.
     */
    public static final int PERMISSION_MULTIPLE = 0;

    private List<String> permissionsList = new ArrayList<>();
    private Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Example: adding CAMERA twice while it is denied queues it once; a permission already granted
     * is never queued.
     */
    public void addPermission(String permission){
        if(this.permissionsList == null){
            this.permissionsList = new ArrayList<>();
        }
        // If the permission is not granted and not already in
        if(!checkPermission(permission) && !permissionsList.contains(permission)){
            // Add it to the list
            permissionsList.add(permission);
        }
    }

    public void clearPermissions(){
        if(permissionsList != null){
            permissionsList.clear();
        }
    }

    public void askPermissions(){
        Log.i("LEOPERM", "ASKPERMISSIONS");
        // requestPermissions returns without waiting for the user, so the list is cleared before
        // any answer arrives.
        ActivityCompat.requestPermissions(activity,permissionsList.toArray(new String[permissionsList.size()]),
                PERMISSION_MULTIPLE);
        // Clear permissions list after asking
        clearPermissions();
    }

    public boolean checkPermission(String permission){
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports the queued count, which is 0 right after askPermissions.
     */
    public int getListSize(){
        if(this.permissionsList != null){
            return this.permissionsList.size();
        }else{
            return 0;
        }
    }
}
