// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a channel's direction.
package com.dsi.ant.message;

public enum ChannelType {
    BIDIRECTIONAL_SLAVE, BIDIRECTIONAL_MASTER, SHARED_BIDIRECTIONAL_SLAVE, SHARED_BIDIRECTIONAL_MASTER
}
