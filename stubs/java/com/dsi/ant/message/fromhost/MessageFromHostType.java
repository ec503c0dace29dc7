// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the kinds of message the host sends.
package com.dsi.ant.message.fromhost;

public enum MessageFromHostType {
    ASSIGN_CHANNEL, CHANNEL_ID, OPEN_CHANNEL, CLOSE_CHANNEL, BROADCAST_DATA, ACKNOWLEDGED_DATA, OTHER
}
