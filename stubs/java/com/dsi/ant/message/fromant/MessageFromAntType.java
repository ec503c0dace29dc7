// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the kinds of message the radio sends.
package com.dsi.ant.message.fromant;

public enum MessageFromAntType {
    BROADCAST_DATA, ACKNOWLEDGED_DATA, BURST_TRANSFER_DATA, CHANNEL_EVENT, CHANNEL_RESPONSE, CHANNEL_STATUS,
    ANT_VERSION, OTHER
}
