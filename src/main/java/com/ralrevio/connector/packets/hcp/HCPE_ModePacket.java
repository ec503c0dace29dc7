/*
 * Holds a mode value read from a decoder, tagged with its packet type and the caller's hcpType.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HCPE_ModePacket extends HCPE_Packet {

    private final int mMode;

    public HCPE_ModePacket(int hcpType, Decoder decoder) {
        super(Packet.PacketType.HCPE_ModePacket, hcpType);

        mMode = decoder.uint8();
    }

    public int getMode() {
        return mMode;
    }

    @Override public String toString() {
        return "HCPE_ModePacket [" + mMode + "]";
    }

    /**
     * Static and stateless: returns the same constant byte whatever packet was decoded.
     */
    public static byte encode() {
        return (byte) 0x03;
    }
}
