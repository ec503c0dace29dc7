// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a data message: channel number, 8 payload bytes, then the extended data.
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ExtendedData;
import com.dsi.ant.message.ipc.AntMessageParcel;

import java.util.Arrays;

public abstract class DataMessage {
    private final MessageFromAntType mType;
    private final byte[] mContent;

    DataMessage(MessageFromAntType type, AntMessageParcel parcel) {
        mType = type;
        mContent = parcel.getMessageContent();
    }

    public MessageFromAntType getMessageType() {
        return mType;
    }

    public byte[] getPayload() {
        return Arrays.copyOfRange(mContent, 1, 9);
    }

    public boolean hasExtendedData() {
        return mContent.length > 9;
    }

    public ExtendedData getExtendedData() {
        return hasExtendedData() ? new ExtendedData(mContent, 9) : null;
    }
}
