// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the features asked of a channel.
package com.dsi.ant.channel;

public class Capabilities {
    private boolean mBackgroundScanning;

    public void supportBackgroundScanning(boolean support) {
        mBackgroundScanning = support;
    }
}
