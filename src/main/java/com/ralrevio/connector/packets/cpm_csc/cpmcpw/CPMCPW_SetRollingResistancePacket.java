/*
 * Represents a decoded rolling-resistance coefficient message as a packet that carries only its
 * type. Its toString reports no fields.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;

public class CPMCPW_SetRollingResistancePacket extends CPMCPW_Packet {
    public CPMCPW_SetRollingResistancePacket(byte[] payload) {
        super(Packet.PacketType.CPMCPW_SetRollingResistancePacket);
    }

    @Override
    public String toString() {
        return "CPMCPW_SetRollingResistancePacket []";
    }
}
