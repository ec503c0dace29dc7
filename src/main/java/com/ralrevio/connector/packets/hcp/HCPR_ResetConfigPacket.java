/*
 * Reply to a reset-config request, which has no payload, so the decoder is left untouched. encode
 * yields the single request byte, the op code cast to byte.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HCPR_ResetConfigPacket extends HCPR_Packet {

	protected HCPR_ResetConfigPacket(@HCPR_RspCode.HCPR_RspCodeEnum int responseCode, Decoder decoder) {
		super(Packet.PacketType.HCPR_ResetConfigPacket, responseCode);
	}
	
	public static byte encode() {
		return (byte) HCP_OpCode.RESET_CONFIG;
	}

	@Override
	public String toString() {
		return "HCPR_ResetConfigPacket []";
	}
	
}
