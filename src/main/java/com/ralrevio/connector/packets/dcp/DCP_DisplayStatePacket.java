/*
 * Decodes a display-state report. The five-byte payload gives a 16-bit timestamp, the current page
 * index and a 16-bit button bitmask, and callers test that mask one button at a time with
 * getButtonState.
 */
package com.ralrevio.connector.packets.dcp;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.display.DisplayButtonPosition;
import com.ralrevio.connector.packets.Packet;

public class DCP_DisplayStatePacket extends DCP_Packet {

    private final int pageIndex;
    private final int buttonState;
    private final int timestamp;

    /**
     * v needs at least five bytes, or an ArrayIndexOutOfBoundsException is thrown. Decode.uint16
     * decides the byte order of the two-byte fields.
     */
    public DCP_DisplayStatePacket(byte[] v) {
        super(Packet.PacketType.DCP_DisplayStatePacket);
        // 2 bytes unsigned timestamp
        // 1 byte page index
        // 2 bytes unsigned binary button state
        timestamp = Decode.uint16(v[0], v[1]);
        pageIndex = Decode.uint8(v[2]);
        buttonState = Decode.uint16(v[3], v[4]);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * The result is true if any bit is set in both the mask and the state. A mask with several
     * bits therefore reports whether at least one of those buttons is set. buttonState is never
     * negative, so > 0 is the same test as != 0.
     */
    public boolean getButtonState(int buttonBitMask) {
        return (buttonBitMask & buttonState) > 0;
    }

    @Override
    public String toString() {
        StringBuilder buttonsSB = new StringBuilder();

        for (int bit : DisplayButtonPosition.VALUES) {
            buttonsSB.append(bit);
            buttonsSB.append(":");
            buttonsSB.append(getButtonState(bit));
            buttonsSB.append(", ");
        }

        return "DCP_DisplayStatePacket [pageIndex=" + pageIndex + ", buttonState=" + buttonState
                + ", timestamp=" + timestamp + ", " + buttonsSB.toString().trim() + "]";
    }
}
