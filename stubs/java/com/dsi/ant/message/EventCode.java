// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the channel event codes of the ANT message protocol.
package com.dsi.ant.message;

public enum EventCode {
    RX_SEARCH_TIMEOUT(0x01), RX_FAIL(0x02), TX(0x03), TRANSFER_RX_FAILED(0x04), TRANSFER_TX_COMPLETED(0x05),
    TRANSFER_TX_FAILED(0x06), CHANNEL_CLOSED(0x07), RX_FAIL_GO_TO_SEARCH(0x08), CHANNEL_COLLISION(0x09),
    TRANSFER_TX_START(0x0A), UNKNOWN(-1);

    private final int mRawValue;

    EventCode(int rawValue) {
        mRawValue = rawValue;
    }

    public static EventCode create(int rawValue) {
        for (EventCode code : values()) {
            if (code.mRawValue == rawValue) return code;
        }
        return UNKNOWN;
    }
}
