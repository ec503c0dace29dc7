/*
 * Reads the first byte of an incoming file-transfer packet as an opcode and passes the rest of the
 * decoder to the matching codec, which builds the concrete packet subclass. Opcodes come in pairs
 * such as FILE_DATA and FILE_DATA_LAST, where the second member selects the same decoder with its
 * last flag set. Request opcodes are rejected here, so this entry point only yields responses,
 * info parts, data parts and stop packets. Any rejected or unlisted opcode gives null.
 */
package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.bolt.BPacket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BFilePacket extends BPacket {

	private static final String TAG = "BFilePacket";

	public static class OpCode {

		public static final int UNKNOWN_OP_CODE = 0;

		public static final int GET_FILE_INFOS_REQ = 1;
		
		public static final int GET_FILE_INFOS_REQ_LAST = 2;
		
		public static final int GET_FILE_INFOS_RSP = 3;

		public static final int FILE_INFOS = 4;

		public static final int FILE_INFOS_LAST = 5;
		
		public static final int START_FILE_TRANSFER_REQ = 6;
		
		public static final int START_FILE_TRANSFER_REQ_LAST = 7;
		
		public static final int START_FILE_TRANSFER_RSP = 8;
		
		public static final int STOP_FILE_TRANSFER = 9;
		
		public static final int FILE_DATA = 10;
		
		public static final int FILE_DATA_LAST = 11;
		
		public static final int FILE_DATA_RSP = 12;

		/**
		 * Marker annotation kept only in source, so it labels int opcode variables without any
		 * runtime check.
		 */
		@Retention(RetentionPolicy.SOURCE)
		public @interface OpCodeEnum {
		}
	}
	
	protected BFilePacket(int config) {
		super(config);
	}

	public static BFilePacket create(Decoder decoder) {
		// Consumes one byte, and each codec below reads from the byte after it.
		@OpCode.OpCodeEnum int opCode = decoder.uint8();

		switch (opCode) {
		case OpCode.UNKNOWN_OP_CODE:
		case OpCode.GET_FILE_INFOS_REQ:
		case OpCode.GET_FILE_INFOS_REQ_LAST:
		case OpCode.START_FILE_TRANSFER_REQ:
		case OpCode.START_FILE_TRANSFER_REQ_LAST:
			Log.e(TAG, "create unexpected op code", opCode);
			return null;
		case OpCode.GET_FILE_INFOS_RSP:
			return BFileGetInfosCodec.decodeGetFileInfosRsp(decoder);
		case OpCode.FILE_INFOS:
			return BFileInfosCodec.decodeFileInfosPart(decoder, false);
		case OpCode.FILE_INFOS_LAST:
			return BFileInfosCodec.decodeFileInfosPart(decoder, true);
		case OpCode.START_FILE_TRANSFER_RSP:
			return BFileStartTransferCodec.decodeRsp(decoder);
		case OpCode.STOP_FILE_TRANSFER:
			return BFileStopTransferPacket.decodeRsp(decoder);
		case OpCode.FILE_DATA:
			return BFileDataCodec.decodeFileDataPacket(decoder, false);
		case OpCode.FILE_DATA_LAST:
			return BFileDataCodec.decodeFileDataPacket(decoder, true);
		case OpCode.FILE_DATA_RSP:
			return BFileDataCodec.decodeRsp(decoder);
		// Reached for any byte above 12, for example 13.
		default:
			Log.assert_(opCode);
			return null;
		}
	}
}
