// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a channel event: channel number, message id 1, event code.
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.ipc.AntMessageParcel;

public class ChannelEventMessage {
    private final EventCode mEventCode;

    public ChannelEventMessage(AntMessageParcel parcel) {
        mEventCode = EventCode.create(parcel.getMessageContent()[2] & 0xFF);
    }

    public EventCode getEventCode() {
        return mEventCode;
    }
}
