/*
 * Represents the response to an end-transfer command; it keeps only the base-class response code,
 * which toString prints as the enum value.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

public class FCPR_EndTransferPacket extends FCPR_Packet {

    public FCPR_EndTransferPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_EndTransferPacket, payload);
    }

    @Override
    public String toString() {
        return "FCPR_EndTransferPacket [getRspCode()=" + getRspCode() + "]";
    }
}
