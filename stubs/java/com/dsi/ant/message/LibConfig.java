// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: which extended data the adapter adds to messages.
package com.dsi.ant.message;

public class LibConfig {
    private boolean mChannelIdOutput;
    private boolean mRssiOutput;

    public void setEnableChannelIdOutput(boolean enable) {
        mChannelIdOutput = enable;
    }

    public void setEnableRssiOutput(boolean enable) {
        mRssiOutput = enable;
    }
}
