/*
 * Encodes a grade setting request as the opcode plus a 16-bit value and wraps the response code of
 * the reply.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetGradePacket extends CPMCPWR_Packet {

	public CPMCPWR_SetGradePacket(CPMCPWR_RspCode rspCode) {
		super(Packet.PacketType.CPMCPWR_SetGradePacket, rspCode);
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_SetGradePacket [" + getRspCode() + "]";
	}
	
	public static byte[] encodeRequest(float grade) {
		// Let 0xFFFF = 100%, and 0x0000 = -100%,
		// F(x) = 0x0000 + (grade - -100%) * (0xFFFF-0x0000)/(100%--100%)
        int param = WFUtility.USHORT((int)((grade+1.f)*65535.f/2.f));
        // The grade is a fraction of one, so 0 sends 32767 and 0.05 sends 34405; the low byte goes
        // first.
        return new byte[] { CPMCPW_OpCode.TRAINER_SET_GRADE.getCode(), (byte) param, (byte) (param >> 8) };
	}
}
