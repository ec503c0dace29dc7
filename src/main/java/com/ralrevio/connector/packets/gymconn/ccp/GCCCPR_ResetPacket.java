/*
 * Response to a reset request; it carries only the result code, and encode returns the request
 * byte 0x0A.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.connector.packets.Packet;

public class GCCCPR_ResetPacket extends GCCCPR_Packet {
    
    public GCCCPR_ResetPacket(int rspCode) {
        super(Packet.PacketType.GCCCPR_ResetPacket, rspCode);
    }
    
    public static byte encode() {
        return 0x0A;
    }
    
    @Override
    public String toString() {
        return "GCCCPR_ResetPacket []";
    }
}
