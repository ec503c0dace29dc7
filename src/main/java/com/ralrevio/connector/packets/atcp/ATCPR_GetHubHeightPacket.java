/*
 * Response to a hub-height query whose payload is one unsigned 16-bit value; encode builds the
 * matching request.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_GetHubHeightPacket extends ATCPR_Packet {

    private final int mHubHeightMm;

    protected ATCPR_GetHubHeightPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_GetHubHeightPacket, responseCode);
        this.mHubHeightMm = decoder.uint16();
    }

    public int getHubHeight() {
        return mHubHeightMm;
    }

    @Override
    public String toString() {
        return "ATCPR_GetHubHeightPacket [" + mHubHeightMm + "]";
    }

    /**
     * The request is a single op-code byte with no parameters, unlike the set packets, which
     * append a value.
     */
    public static byte encode() {
        return (byte) ATCP_OpCode.GET_HUB_HEIGHT.getCode();
    }
}
