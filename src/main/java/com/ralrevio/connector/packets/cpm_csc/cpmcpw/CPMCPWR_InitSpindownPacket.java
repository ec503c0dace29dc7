/*
 * Builds the spindown start request and wraps the response code of the reply.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_InitSpindownPacket extends CPMCPWR_Packet {

	public CPMCPWR_InitSpindownPacket(CPMCPWR_RspCode rspCode) {
		super(Packet.PacketType.CPMCPWR_InitSpindownPacket, rspCode);
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_InitSpindownPacket [" + getRspCode() + "]";
	}
	
	/**
	 * Returns a single byte rather than an array, since the request has no parameters.
	 */
	public static byte encodeRequest() {
		return CPMCPW_OpCode.TRAINER_INIT_SPINDOWN.getCode();
	}
}
