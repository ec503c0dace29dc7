/*
 * Represents the response to a set-temporary-slope command and builds a 5-byte request laid out
 * like the set-slope request, but with its own opcode.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_SetTempSlopePacket extends CPMCPWR_Packet {
	
	public CPMCPWR_SetTempSlopePacket(CPMCPWR_RspCode rspCode) {
		super(Packet.PacketType.CPMCPWR_SetTempSlopePacket, rspCode);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CPMCPWR_SetTempSlopePacket [");
		sb.append(getRspCode());
		sb.append("]");
		return sb.toString();
	}
	
	public static byte[] encodeRequest(float slope, int interval)
	{
		byte[] data = new byte[5];
		data[0] = CPMCPW_Packet.CPMCPW_OpCode.SET_TEMP_SLOPE.getCode();
		data[1] = (byte) (interval);
		data[2] = (byte) (interval >> 8);
		// The slope is scaled to thousandths and truncated, with no further conversion; for
		// example, -1.5 gives -1500, whose low two bytes 0x24 and 0xFA are sent.
		int temp = (int) (slope*1000.0);
		data[3] = (byte) (temp);
		data[4] = (byte) (temp >> 8);
		return data;
	}
}
