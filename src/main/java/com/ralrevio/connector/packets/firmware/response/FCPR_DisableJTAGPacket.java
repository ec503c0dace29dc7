/*
 * Represents the response to a disable-JTAG command; its only decoded content is the response code
 * read by the base class.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

public class FCPR_DisableJTAGPacket extends FCPR_Packet {

    public FCPR_DisableJTAGPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_DisableJTAGPacket, payload);
    }

    @Override
    public String toString() {
        return "FCPR_DisableJTAGPacket [successfull()=" + successfull() + "]";
    }
}
