/*
 * Represents the response to a go-to-DFU-mode command; its only decoded content is the response
 * code read by the base class.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

public class FCPR_GoToDfuModePacket extends FCPR_Packet {

    public FCPR_GoToDfuModePacket(byte[] payload) {
        super(Packet.PacketType.FCPR_GoToDfuModePacket, payload);
    }

    @Override
    public String toString() {
        return "FCPR_GoToDfuModePacket [successfull()=" + successfull() + "]";
    }
}
