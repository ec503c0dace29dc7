// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: why a command failed.
package com.dsi.ant.channel;

public enum AntCommandFailureReason {
    UNKNOWN, IO_ERROR, INVALID_REQUEST, CHANNEL_RESPONSE, TRANSFER_IN_PROGRESS, TRANSFER_FAILED,
    BACKGROUND_SCAN_IN_USE, CHANNEL_RELEASING, CANCELLED
}
