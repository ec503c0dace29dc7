// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a channel status: channel number, state in bits 0-1.
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ChannelState;
import com.dsi.ant.message.ipc.AntMessageParcel;

public class ChannelStatusMessage {
    private final ChannelState mChannelState;

    public ChannelStatusMessage(AntMessageParcel parcel) {
        mChannelState = ChannelState.values()[parcel.getMessageContent()[1] & 0x03];
    }

    public ChannelState getChannelState() {
        return mChannelState;
    }
}
