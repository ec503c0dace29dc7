/*
 * Represents the response to an enable-JTAG command; its only decoded content is the response code
 * read by the base class.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

public class FCPR_EnableJTAGPacket extends FCPR_Packet {

    public FCPR_EnableJTAGPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_EnableJTAGPacket, payload);
    }

    @Override
    public String toString() {
        return "FCPR_EnableJTAGPacket [successfull()=" + successfull() + "]";
    }
}
