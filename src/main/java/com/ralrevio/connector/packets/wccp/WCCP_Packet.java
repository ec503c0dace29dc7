/*
 * Entry point for decoding these messages. It reads one op code byte, copies the rest of the
 * decoder's bytes and sends them to the matching parser. Responses go to WCCPR_Packet.create,
 * Connection Confirm messages go to their own parser, and ping and shutdown are built without
 * reading their payload. Any other op code is logged and gives null.
 */
package com.ralrevio.connector.packets.wccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class WCCP_Packet extends Packet {
	private static final String TAG = "WCCP_Packet";

	/**
	 * Defines the op code values shared by the encoders and by the dispatch in create.
	 */
	public static class WCCP_OpCode {
		@Retention(RetentionPolicy.SOURCE)
		public @interface WCCP_OpCodeEnum {}

		public static final int NULL = 0x00;
		public static final int RESPONSE = 0x01;
		public static final int CONNECTION_INIT = 0x02;
		public static final int CONNECTION_APP_UUID = 0x03;
		public static final int CONNECTION_APP_NAME = 0x05;
		public static final int CONNECTION_DEVICE_NAME = 0x04;
		public static final int CONNECTION_CONFIRM = 0x06;
		public static final int SHUTDOWN = 0x07;
		public static final int SW_RESET = 0x08;
		public static final int PING = 0x09;
	}

	protected WCCP_Packet(int type) {
		super(type);
	}

	public static Packet create(Decoder decoder) {

		final int opCode = decoder.uint8();
		// The copy is taken before the switch, so each parser receives only the bytes after the op
		// code.
		final byte[] remaining = decoder.copyRemaining();

		switch (opCode) {

		case WCCP_OpCode.RESPONSE:
			return WCCPR_Packet.create(remaining);

		case WCCP_OpCode.CONNECTION_CONFIRM:
			return new WCCP_ConnectionConfirmPacket(remaining);

		case WCCP_OpCode.PING:
			return new WCCP_PingPacket();

		case WCCP_OpCode.SHUTDOWN:
			return new WCCP_ShutdownPacket();

		// This branch also covers op codes that are defined above, such as CONNECTION_INIT and
		// SW_RESET, because only four of them are parsed here.
		default:
			Log.w(TAG, "create opCode not supported", opCode);
			return null;
		}
	}
}
