// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a private network key.
package com.dsi.ant.channel;

public class NetworkKey {
    private final byte[] mKey;

    public NetworkKey(byte[] key) {
        mKey = key;
    }
}
