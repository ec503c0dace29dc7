/*
 * Reads the leading opcode byte of a FIT-transfer packet and forwards the remaining bytes to the
 * start, stop or data decoder. Start and stop opcodes are always decoded as responses. The two
 * data opcodes share one decoder and differ only in its last flag.
 */
package com.ralrevio.connector.packets.bolt.fit;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.bolt.BPacket;

public abstract class BFitPacket extends BPacket {

	private static final String TAG = "BFitPacket";

	public static enum OpCode {

		START_TRANSFER(0),

		STOP_TRANSFER(1),

		FIT_DATA(2),

		FIT_DATA_LAST(3),

		UNKNOWN_OP_CODE(0xFF);

		public final static OpCode[] VALUES = values();

		/**
		 * Filled by the static block from VALUES; a duplicate code stops class initialisation with
		 * AssertionError.
		 */
		private static SparseArray<OpCode> CODE_LOOKUP = new SparseArray<OpCode>();

		static {
			for (OpCode value : VALUES) {
				if (CODE_LOOKUP.indexOfKey(value.code) >= 0) {
					throw new AssertionError("Non unique code");
				} else {
					CODE_LOOKUP.put(value.code, value);
				}
			}
		}

		private final int code;

		private OpCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * @param code
		 * @return OpCode or null
		 */
		public static OpCode fromCode(int code) {
			return CODE_LOOKUP.get(code);
		}
	}

	public BFitPacket(int config) {
		super(config);
	}

	public static BFitPacket create(Decoder decoder) {
		int opCodeInt = decoder.uint8();
		OpCode opCode = OpCode.fromCode(opCodeInt);
		// For example, byte 4 has no entry in the lookup, so it is logged and dropped here before
		// the switch.
		if (opCode == null) {
			Log.e(TAG, "unrecognized opcode", opCodeInt);
			return null;
		}

		switch (opCode) {
		// 0xFF is a listed code but still yields no packet.
		case UNKNOWN_OP_CODE:
			Log.e(TAG, "create UNKNOWN_OP_CODE received");
			return null;
		case START_TRANSFER:
			return BFitStartTransferPacket.decodeRsp(decoder);
		case STOP_TRANSFER:
			return BFitStopTransferPacket.decodeRsp(decoder);
		case FIT_DATA:
			return BFitDataCodec.decodeFitDataPacket(decoder, false);
		case FIT_DATA_LAST:
			return BFitDataCodec.decodeFitDataPacket(decoder, true);
		default:
			Log.e(TAG, "unrecognized opcode", opCodeInt);
			return null;
		}
	}

}
