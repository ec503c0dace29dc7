// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a raw message from the radio: its id and content.
package com.dsi.ant.message.ipc;

public class AntMessageParcel {
    private final int mMessageId;
    private final byte[] mMessageContent;

    public AntMessageParcel(int messageId, byte[] messageContent) {
        mMessageId = messageId;
        mMessageContent = messageContent;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public byte[] getMessageContent() {
        return mMessageContent;
    }
}
