/*
 * Reply to a hub-height change that echoes a hub height as one unsigned 16-bit field, plus an
 * encode method that builds the command.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_SetHubHeightPacket extends ATCPR_Packet {

    private final int mHubHeight;

    protected ATCPR_SetHubHeightPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_SetHubHeightPacket, responseCode);
        this.mHubHeight = decoder.uint16();
    }

    public int getHubHeight() {
        return mHubHeight;
    }

    @Override
    public String toString() {
        return "ATCPR_SetHubHeightPacket [" + mHubHeight + "]";
    }

    /**
     * The command is the op-code byte followed by hubHeight written through Encoder.uint16, the
     * same 16-bit form the reply echoes.
     */
    public static byte[] encode(int hubHeight) {
        final Encoder encoder = new Encoder();
        encoder.uint8(ATCP_OpCode.SET_HUB_HEIGHT.getCode());
        encoder.uint16(hubHeight);
        return encoder.toByteArray();

    }
}
