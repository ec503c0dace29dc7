/*
 * Base for client side message packets and the factory that picks a subclass from the first byte
 * read from the decoder. Opcodes 5, 6 and 7 become single or blob messages, and 9 goes on to
 * WSDR_Packet.create for command responses. Anything else is logged and yields null. Each subclass
 * then reads from the position just after that byte.
 */
package com.ralrevio.connector.packets.wsd;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class WSD_Packet extends Packet {
	private static final String TAG = "WSD_Packet";

	protected WSD_Packet(int type) {
		super(type);
	}

	protected static class WSD_OpCode {
		public static final int NONE = 0;
		public static final int CLM_MESSAGE_SINGLE = 5;
		public static final int CLM_MESSAGE_BLOB = 6;
		public static final int CLM_MESSAGE_BLOB_LAST = 7;
		/**
		 * CMD_REQ is only written by outgoing enable and disable requests; create does not accept
		 * it and falls to the default branch.
		 */
		public static final int CMD_REQ = 8;
		public static final int CMD_RSP = 9;
		/**
		 * SOURCE retention means these marker annotations are discarded at compile time.
		 */
		@Retention(RetentionPolicy.SOURCE)
		public @interface WSD_OpCodeEnum {}
	}

	protected static class WSD_CmdType {
		public static final int NONE = 0;
		public static final int ENABLE = 2;
		public static final int DISABLE = 3;
		@Retention(RetentionPolicy.SOURCE)
		public @interface WSD_CmdTypeEnum {}
	}

	protected static class WSD_RspCode {
		public static final int NONE = 0;
		public static final int SUCCESS = 1;
		public static final int OPCODE_NOT_SUPPORTED = 2;
		public static final int INVALID_PARAMETER = 3;
		public static final int OPERATION_FAILED = 4;
		public static final int INVALID_STATE = 5;
		public static final int DEVICE_UNAVAILABLE = 6;
		public static final int SUCCESS_PARTIAL = 7;
		@Retention(RetentionPolicy.SOURCE)
		public @interface WSD_RspCodeEnum {}
	}

	public static WSD_Packet create(Decoder decoder) {
		final int opCode = decoder.uint8();
		switch (opCode) {
		case WSD_OpCode.CLM_MESSAGE_SINGLE:
			return new WSD_ClmMessageSinglePacket(decoder);
		case WSD_OpCode.CMD_RSP:
			return WSDR_Packet.create(decoder);
		case WSD_OpCode.CLM_MESSAGE_BLOB:
			return WSD_ClmMessageBlobPacket.create(decoder, false);
		case WSD_OpCode.CLM_MESSAGE_BLOB_LAST:
			return WSD_ClmMessageBlobPacket.create(decoder, true);
		case WSD_OpCode.NONE:
		default:
			Log.e(TAG, "create unexpected opCode", opCode);
			return null;
		}
	}
}
