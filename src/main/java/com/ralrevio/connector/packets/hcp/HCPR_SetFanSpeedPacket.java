/*
 * Reply to a set-fan-speed request, carrying one fan speed byte, together with a builder for that
 * request.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

public class HCPR_SetFanSpeedPacket extends HCPR_Packet {
	
	private final double mFanSpeedPercent;
	
	public HCPR_SetFanSpeedPacket(@HCPR_RspCode.HCPR_RspCodeEnum int responseCode, Decoder decoder) {
		super(Packet.PacketType.HCPR_SetFanSpeedPacket, responseCode);
		
		mFanSpeedPercent = decoder.uint8();
	}
	
	public double getFanSpeedPercent() {
		return mFanSpeedPercent;
	}
	
	@Override
	public String toString() {
		return "HCPR_SetFanSpeedPacket [" + mFanSpeedPercent + "]";
	}
	
	/**
	 * The request is the op code byte followed by the speed cast to int, which drops any fraction,
	 * so 42.9 is sent as 42.
	 */
	public static byte[] encode(double fanSpeedPercent) { // byte array
		Encoder encoder = new Encoder();
		encoder.uint8(HCP_OpCode.SET_FAN_SPEED);
		encoder.sint8_latch((int) fanSpeedPercent);
		return encoder.toByteArray();
	}
	
}
