/*
 * Reply to a mode query, carrying one mode byte read after the response code. encode returns the
 * single op code byte that makes up the request.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HCPR_GetModePacket extends HCPR_Packet {

	private final int mMode;

	public HCPR_GetModePacket(@HCPR_RspCode.HCPR_RspCodeEnum int responseCode, Decoder decoder) {
		super(Packet.PacketType.HCPR_GetModePacket, responseCode);
		
		mMode = decoder.uint8();
	}
	
	public int getMode() {
		return mMode;
	}
	
	@Override
	public String toString() {
		return "HCPR_GetModePacket [" + mMode + "]";
	}
	
	public static byte encode() {
		return HCP_OpCode.GET_MODE;
	}
	
}
