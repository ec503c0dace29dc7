// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a broadcast data message.
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ipc.AntMessageParcel;

public class BroadcastDataMessage extends DataMessage {
    public BroadcastDataMessage(AntMessageParcel parcel) {
        super(MessageFromAntType.BROADCAST_DATA, parcel);
    }
}
