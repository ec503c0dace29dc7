// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the extended assignment flags of a channel.
package com.dsi.ant.message;

public class ExtendedAssignment {
    private boolean mBackgroundScanning;

    public void enableBackgroundScanning() {
        mBackgroundScanning = true;
    }
}
