// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: no channel to hand out.
package com.dsi.ant.channel;

public class ChannelNotAvailableException extends Exception {
    public ChannelNotAvailableException(String message) {
        super(message);
    }
}
