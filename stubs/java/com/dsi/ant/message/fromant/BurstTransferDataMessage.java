// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a burst transfer data message.
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ipc.AntMessageParcel;

public class BurstTransferDataMessage extends DataMessage {
    public BurstTransferDataMessage(AntMessageParcel parcel) {
        super(MessageFromAntType.BURST_TRANSFER_DATA, parcel);
    }
}
