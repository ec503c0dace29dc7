/*
 * Reply to a fan speed query, with one payload byte stored as a double, so the value is always a
 * whole number. encode gives the single op code byte that makes up the request.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HCPR_GetFanSpeedPacket extends HCPR_Packet {
	
	private final double mFanSpeedPercent;

	public HCPR_GetFanSpeedPacket(@HCPR_RspCode.HCPR_RspCodeEnum int responseCode, Decoder decoder) {
		super(Packet.PacketType.HCPR_GetFanSpeedPacket, responseCode);
		
		mFanSpeedPercent = decoder.uint8();
	}
	
	public double getFanSpeedPercent() {
		return mFanSpeedPercent;
	}
	
	@Override
	public String toString() {
		return "HCPR_GetFanSpeedPacket [" + mFanSpeedPercent + "]";
	}
	
	public static byte encode() {
		return HCP_OpCode.GET_FAN_SPEED;
	}
	
}
