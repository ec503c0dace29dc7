package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Gymconn User Data Control Point User Info In Effect Event Packet.
 */
public class GCUDCPE_UserInfoInEffectPacket extends GCUDCPE_Packet {

    // NB No data included

    public GCUDCPE_UserInfoInEffectPacket(Decoder decoder) {
        // No payload is read, so the decoder is left unchanged.
        super(Packet.PacketType.GCUDCPE_UserInfoInEffectPacket);
    }

    @Override
    public String toString() {
        return "GCUDCPE_UserInfoInEffectPacket]";
    }
}
