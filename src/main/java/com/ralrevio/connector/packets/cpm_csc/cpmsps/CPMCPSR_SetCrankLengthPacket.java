/*
 * Represents the parameterless response to a set-crank-length command, and encodes that command
 * with its length argument.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmsps;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

/*
 * CPM Control Point Set Crank Length Response Packet
 * 
 * Sent in Response to a Set Crank Length Request.
 */
public class CPMCPSR_SetCrankLengthPacket extends CPMCPSR_Packet {
    
    public CPMCPSR_SetCrankLengthPacket(int rspCode) {
        super(Packet.PacketType.CPMCPSR_SetCrankLengthPacket, rspCode);
    }
    
    @Override
    public String toString() {
        return "CPMCPSR_SetCrankLengthPacket [getRspCode()=" + getRspCode() + "]";
    }
    
    public static byte[] encodeRequest(double crankLengthMm) {
        
        // Millimetres are scaled to tenths and truncated by the int cast, so 172.55 mm becomes
        // 1725 before USHORT.
        final int crankLengthTenthsMm = WFUtility.USHORT((int) (crankLengthMm * 10));
        
        byte[] packet = new byte[3];
        packet[0] = CPMCPS_OpCode.SET_CRANK_LENGTH.getCode();
        // Low byte first: 1725 (0x06BD) is sent as 0xBD then 0x06.
        packet[1] = (byte) crankLengthTenthsMm;
        packet[2] = (byte) (crankLengthTenthsMm >> 8);
        return packet;
    }
}
