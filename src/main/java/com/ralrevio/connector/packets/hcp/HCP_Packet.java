/*
 * Top of the HCP decoding chain: create reads one type code byte and passes the decoder to the
 * event or response decoder, which reads further header bytes and then the payload. The nested
 * code classes hold the wire values for the type codes and op codes that the subclasses and their
 * encode methods use.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HCP_Packet extends Packet {

	public static class HCP_TypeCode {
		public static final int EVENT		= 0xfd;
		public static final int RESPONSE	= 0xfe;

		@SuppressWarnings("unused")
		@Retention(RetentionPolicy.SOURCE)
		public @interface HCP_TypeCodeEnum {
		}
	}

	public static class HCP_OpCode {
		public static final int GET_FAN_SPEED	= 0x01;
		public static final int SET_FAN_SPEED	= 0x02;
		public static final int GET_MODE		= 0x03;
		public static final int SET_MODE		= 0x04;
		public static final int GET_CONFIG		= 0x05;
		public static final int SET_CONFIG		= 0x06;

		public static final int RESET_CONFIG	= 0xf0;

		@SuppressWarnings("unused")
		@Retention(RetentionPolicy.SOURCE)
		public @interface HCP_OpCodeEnum {
		}
	}

	protected HCP_Packet(int packetId) {
		super(packetId);
	}

	public static HCP_Packet create(Decoder decoder) throws PacketDecodingError {
		final int typeCode = decoder.uint8();
		switch (typeCode) {
		case HCP_TypeCode.EVENT:
			return HCPE_Packet.create(decoder);
		case HCP_TypeCode.RESPONSE:
			return HCPR_Packet.create(decoder);
		// Type codes other than 0xfd and 0xfe reach Logger.assert_ and give null.
		default:
			Logger.assert_("Unexpected type code " + typeCode);
			return null;
		}
	}

}
