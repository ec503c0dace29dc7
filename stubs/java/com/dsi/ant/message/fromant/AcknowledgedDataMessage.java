// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a acknowledged data message.
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ipc.AntMessageParcel;

public class AcknowledgedDataMessage extends DataMessage {
    public AcknowledgedDataMessage(AntMessageParcel parcel) {
        super(MessageFromAntType.ACKNOWLEDGED_DATA, parcel);
    }
}
