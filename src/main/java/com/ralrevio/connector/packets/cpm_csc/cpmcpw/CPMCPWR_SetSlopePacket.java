/*
 * Represents the response to a set-slope command and builds its 5-byte request: the opcode, the
 * interval as two bytes least significant first, then the slope scaled by 1000.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetSlopePacket extends CPMCPWR_Packet {
	
	public CPMCPWR_SetSlopePacket(CPMCPWR_RspCode rspCode) {
		super(Packet.Type.CPMCPWR_SetSlopePacket, rspCode);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CPMCPWR_SetSlopePacket [");
		sb.append(getRspCode());
		sb.append("]");
		return sb.toString();
	}
	
	public static byte[] encodeRequest(float slope, int interval)
	{
		byte[] data = new byte[5];
		data[0] = CPMCPW_Packet.CPMCPW_OpCode.SET_SLOPE.getCode();
		data[1] = (byte) (interval);
		data[2] = (byte) (interval >> 8);
		// The slope is scaled to thousandths and truncated by the int cast before
		// WFUtility.USHORT. For example, 2.5 gives 2500 = 0x09C4, sent as 0xC4 then 0x09.
		int temp = WFUtility.USHORT((int) (1000 * slope)); 
		data[3] = (byte) (temp);
		data[4] = (byte) (temp >> 8);
		return data;
	}
	
}
