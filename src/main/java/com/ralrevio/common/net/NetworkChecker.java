/*
 * Reports whether the device has a connected active network, optionally requiring that it be
 * Wi-Fi. It returns false when the connectivity service is missing, when the active network lookup
 * throws or returns nothing, and when that network is not connected.
 */
package com.ralrevio.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(context, false);
    }

    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = null;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            // getActiveNetworkInfo() can throw; treat it as no network available
        }

        if (activeNetworkInfo == null) {
            return false;
        }

        if (!activeNetworkInfo.isConnected()) {
            return false;
        }

        // With wifiOnly set, a connected mobile or other non-Wi-Fi network still gives false.
        if (wifiOnly) {
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return true;
        }
    }

}
