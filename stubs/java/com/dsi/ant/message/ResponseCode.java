// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a channel response code.
package com.dsi.ant.message;

public enum ResponseCode {
    RESPONSE_NO_ERROR, CHANNEL_IN_WRONG_STATE, CHANNEL_NOT_OPENED, TRANSFER_IN_PROGRESS, UNKNOWN
}
