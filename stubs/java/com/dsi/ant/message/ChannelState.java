// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a channel's state, bits 0-1 of a channel status message.
package com.dsi.ant.message;

public enum ChannelState {
    UNASSIGNED, ASSIGNED, SEARCHING, TRACKING
}
