/*
 * Holds the reply to a set-config request and builds that request. The reply has the same layout
 * as the request payload: four one-byte ceilings, then the minimum and maximum fan speed read as
 * 16-bit values, in that order.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

public class HCPR_SetConfigPacket extends HCPR_Packet {

	private final int mHrCeiling1;

	private final int mHrCeiling2;

	private final int mHrCeiling3;

	private final int mHrCeiling4;

	private final int mFanSpeedMin;

	private final int mFanSpeedMax;

	protected HCPR_SetConfigPacket(@HCPR_RspCode.HCPR_RspCodeEnum int responseCode, Decoder decoder) {
		super(Packet.PacketType.HCPR_SetConfigPacket, responseCode);
		mHrCeiling1 = decoder.uint8();
		mHrCeiling2 = decoder.uint8();
		mHrCeiling3 = decoder.uint8();
		mHrCeiling4 = decoder.uint8();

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

	/**
	 * The request is the SET_CONFIG op code followed by the six fields, written in the same order
	 * the constructor reads them back. With two-byte 16-bit values the request is 1 + 4 + 2 + 2 =
	 * 9 bytes.
	 */
	public static byte[] encode(int hrCeiling1, int hrCeiling2, int hrCeiling3, int hrCeiling4,
			int fanSpeedMin, int fanSpeedMax) { // byte array
		Encoder encoder = new Encoder();
		encoder.uint8_latch(HCP_OpCode.SET_CONFIG);
		encoder.uint8_latch(hrCeiling1);
		encoder.uint8_latch(hrCeiling2);
		encoder.uint8_latch(hrCeiling3);
		encoder.uint8_latch(hrCeiling4);
		encoder.uint16_latch(fanSpeedMin);
		encoder.uint16_latch(fanSpeedMax);

		return encoder.toByteArray();
	}

	@Override
	public String toString() {
		return "HCPR_SetConfigPacket [hr=[" + mHrCeiling1 + " " + mHrCeiling2 + " " + mHrCeiling3 + " " + mHrCeiling4 + "] min=" + mFanSpeedMin + " max=" + mFanSpeedMax + "]";
	}

}
