// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: opens the store page of an ANT service.
package com.dsi.ant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StoreDownloader {
    public static void getAntRadioService(Context context) {
        open(context, AntService.PACKAGE);
    }

    public static void getAntUsbService(Context context) {
        open(context, "com.dsi.ant.usbservice");
    }

    static void open(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
