/*
 * Reads one byte in the constructor and maps it to an FEStateCode through FEStateCode.fromCode.
 * The packet keeps and returns the mapped code, not the raw byte.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEState.FEStateCode;
import com.ralrevio.connector.packets.Packet;

public class GCStatePacket extends Packet {

    private final FEStateCode stateCode;

    public GCStatePacket(Decoder decoder) {
        super(Packet.PacketType.GCStatePacket);

        stateCode = FEStateCode.fromCode(decoder.uint8());
    }

    public FEStateCode getFEState() {
        return stateCode;
    }

    @Override
    public String toString() {
        return "GCStatePacket [stateCode=" + stateCode.toString() + "]";
    }
}
