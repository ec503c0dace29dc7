// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the adapter's background scan.
package com.dsi.ant.channel;

public class BackgroundScanState {
    private final boolean mConfigured;
    private final boolean mInProgress;

    public BackgroundScanState(boolean configured, boolean inProgress) {
        mConfigured = configured;
        mInProgress = inProgress;
    }

    public boolean isConfigured() {
        return mConfigured;
    }

    public boolean isInProgress() {
        return mInProgress;
    }
}
