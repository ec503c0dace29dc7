// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the radio's answer to a command.
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ResponseCode;

public class ChannelResponseMessage {
    private final ResponseCode mResponseCode;

    public ChannelResponseMessage(ResponseCode responseCode) {
        mResponseCode = responseCode;
    }

    public ResponseCode getResponseCode() {
        return mResponseCode;
    }
}
