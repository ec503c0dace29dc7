/*
 * Holds the reply to a get-config request. HCPR_Packet.create first takes the op code and response
 * code, and the constructor then reads four one-byte ceiling values and two 16-bit fan speed
 * limits from the decoder, in that order. encode returns only the op code byte, which is the whole
 * request.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HCPR_GetConfigPacket extends HCPR_Packet {

	private final int mHrCeiling1;

	private final int mHrCeiling2;

	private final int mHrCeiling3;

	private final int mHrCeiling4;

	private final int mFanSpeedMin;

	private final int mFanSpeedMax;

	protected HCPR_GetConfigPacket(@HCPR_RspCode.HCPR_RspCodeEnum int responseCode, Decoder decoder) {
		super(Packet.PacketType.HCPR_GetConfigPacket, responseCode);
		
		mHrCeiling1 = decoder.uint8();
		mHrCeiling2 = decoder.uint8();
		mHrCeiling3 = decoder.uint8();
		mHrCeiling4 = decoder.uint8();
		
		// The limits are read with uint16 after the four one-byte ceilings, so changing the order
		// of these reads would shift every field.
		mFanSpeedMin = decoder.uint16();
		mFanSpeedMax = decoder.uint16();
	}

	public int getFanSpeedMax() {
		return mFanSpeedMax;
	}

	public int getFanSpeedMin() {
		return mFanSpeedMin;
	}

	public int getHrCeiling1() {
		return mHrCeiling1;
	}

	public int getHrCeiling2() {
		return mHrCeiling2;
	}

	public int getHrCeiling3() {
		return mHrCeiling3;
	}

	public int getHrCeiling4() {
		return mHrCeiling4;
	}

	@Override
	public String toString() {
		return "HCPR_GetConfigPacket [hr=[" + mHrCeiling1 + " " + mHrCeiling2 + " " + mHrCeiling3 + " " + mHrCeiling4 + "] min=" + mFanSpeedMin + " max=" + mFanSpeedMax + "]";
	}

	public static byte encode() {
		return HCP_OpCode.GET_CONFIG;
	}

}
