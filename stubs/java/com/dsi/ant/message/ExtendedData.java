// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the extended data after a data message's payload (flag byte, then channel id and RSSI).
package com.dsi.ant.message;

public class ExtendedData {
    private ChannelId mChannelId;
    private Rssi mRssi;

    /** Reads the flag byte at offset, then the fields it announces. */
    public ExtendedData(byte[] content, int offset) {
        int flags = content[offset] & 0xFF;
        int at = offset + 1;
        if ((flags & 0x80) != 0 && content.length >= at + 4) {
            mChannelId = new ChannelId((int) MessageUtils.numberFromBytes(content, at, 2),
                    content[at + 2] & 0xFF, content[at + 3] & 0xFF);
            at += 4;
        }
        if ((flags & 0x40) != 0 && content.length >= at + 3) {
            mRssi = new Rssi(content[at] & 0xFF, content[at + 1]);
        }
    }

    public ChannelId getChannelId() {
        return mChannelId;
    }

    public Rssi getRssi() {
        return mRssi;
    }
}
