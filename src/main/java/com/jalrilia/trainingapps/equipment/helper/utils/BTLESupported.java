package com.jalrilia.trainingapps.equipment.helper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class BTLESupported {

    public enum BTLE_SUPPORTED {
        YES,
        NO,
        ANDROID_VERSION
    }

    /**
     * check BTLE supported
     *
     * @param iActivity activity used to reach the package manager
     * @return YES if the device has the Bluetooth LE feature, NO otherwise
     */
    public static BTLE_SUPPORTED isSupported(Activity iActivity) {
        BTLE_SUPPORTED isSupported = BTLE_SUPPORTED.ANDROID_VERSION;
        if (iActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupported = BTLE_SUPPORTED.YES;
        } else {
            isSupported = BTLE_SUPPORTED.NO;
        }
        return isSupported;
    }

    /**
     * check BTLE supported
     *
     * @param iContext context used to reach the package manager
     * @return YES if the device has the Bluetooth LE feature, NO otherwise
     */
    public static BTLE_SUPPORTED isSupported(Context iContext) {
        BTLE_SUPPORTED isSupported = BTLE_SUPPORTED.ANDROID_VERSION;
        if (iContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupported = BTLE_SUPPORTED.YES;
        } else {
            isSupported = BTLE_SUPPORTED.NO;
        }
        return isSupported;
    }


}
