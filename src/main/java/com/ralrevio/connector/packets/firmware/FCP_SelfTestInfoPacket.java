/*
 * Marks a self-test information packet; the constructor ignores the payload, so the packet carries
 * only its packet type.
 */
package com.ralrevio.connector.packets.firmware;

import com.ralrevio.connector.packets.Packet;

public class FCP_SelfTestInfoPacket extends FCP_Packet {

    public FCP_SelfTestInfoPacket(byte[] payload) {
        super(Packet.PacketType.FCP_SelfTestInfoPacket);
    }

    @Override
    public String toString() {
        return "FCP_SelfTestInfoPacket []";
    }
}
