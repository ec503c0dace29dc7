// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the radio's version string.
package com.dsi.ant.message.fromant;

public class AntVersionMessage {
    private final String mVersion;

    public AntVersionMessage(String version) {
        mVersion = version;
    }

    public String getVersionString() {
        return mVersion;
    }
}
