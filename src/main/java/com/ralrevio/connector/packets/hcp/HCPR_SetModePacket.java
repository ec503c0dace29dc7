package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

public class HCPR_SetModePacket extends HCPR_Packet {

	private final int mMode;

	public HCPR_SetModePacket(@HCPR_RspCode.HCPR_RspCodeEnum int responseCode, Decoder decoder) {
		super(Packet.PacketType.HCPR_SetModePacket, responseCode);
		
		mMode = decoder.uint8();
	}

	public int getMode() {
		return mMode;
	}

	@Override
	public String toString() {
		return "HCPR_SetModePacket [" + mMode + "]";
	}

	public static byte[] encode(int mode) { // byte array
		Encoder encoder = new Encoder();
		encoder.uint8(HCP_OpCode.SET_MODE);
		// The request is the op code byte followed by the mode as one byte. The reply
		// carries mode as one byte.
		encoder.uint8(mode);
		return encoder.toByteArray();
	}

}
