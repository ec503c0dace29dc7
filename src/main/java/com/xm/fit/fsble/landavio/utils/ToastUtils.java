/*
 * Shows long toasts using a Context that init stores once; init must run before toast.
 */
package com.xm.fit.fsble.landavio.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
