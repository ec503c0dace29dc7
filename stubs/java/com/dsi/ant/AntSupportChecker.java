// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: asks the platform for the ANT features.
package com.dsi.ant;

import android.content.Context;

public class AntSupportChecker {
    public static boolean hasAntFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("com.dsi.ant.antradio_library");
    }

    public static boolean hasAntAddOn(Context context) {
        return context.getPackageManager().hasSystemFeature("com.dsi.ant.antradio_addon");
    }
}
