/*
 * Base type for workout packets and the decoding entry point for them. create reads one opcode
 * byte and hands the rest of the decoder to the codec that owns that opcode. Paired opcodes such
 * as WORKOUT_SAMPLE and WORKOUT_SAMPLE_LAST share one decoder and differ only in the last-part
 * flag passed along. SET_DISPLAY_VALUES, WORKOUT_DATA_V2_REQ, their _LAST forms and
 * UNKNOWN_OP_CODE are logged and give null, as do values not named in OpCode. OpCode holds the
 * numeric codes and their names for logging.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.bolt.BPacket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BWorkoutPacket extends BPacket {

	private static final String TAG = "BWorkoutPacket";

	/**
	 * Subclasses in these files pass a Packet.PacketType constant here, not an OpCode value.
	 */
	public BWorkoutPacket(int opCode) {
		super(opCode);
	}

	/**
	 * The decoder must sit at the opcode byte; after this uint8 read, each codec decodes from the
	 * next byte. A null return means either an opcode that is not decoded here or a codec that
	 * failed.
	 */
	public static BWorkoutPacket create(Decoder decoder) {
		final int opCode = decoder.uint8();
		switch (opCode) {
		case OpCode.WORKOUT_DATA_V1:
			final BWorkoutDataV1Codec.Rsp workoutDataV1 = //
					BWorkoutDataV1Codec.decodeRsp(decoder);
			return workoutDataV1;
		case OpCode.WORKOUT_DATA_V2_REQ_RSP:
			final BWorkoutDataV2ReqCodec.BWorkoutDataV2ReqRsp workoutDataV2ReqRsp = //
					BWorkoutDataV2ReqCodec.decodeRsp(decoder);
			return workoutDataV2ReqRsp;
		case OpCode.WORKOUT_DATA_V2:
		// Both opcodes share one decoder; opcode 21 gives isLastPart true and opcode 20 gives
		// false.
		case OpCode.WORKOUT_DATA_V2_LAST:
			final BWorkoutDataV2Codec.BWorkoutDataV2Part workoutDataV2Part = //
					BWorkoutDataV2Codec.decodeReqPart(decoder, opCode == OpCode.WORKOUT_DATA_V2_LAST);
			return workoutDataV2Part;
		case OpCode.WORKOUT_DATA_V2_RSP:
			final BWorkoutDataV2Codec.BWorkoutDataV2Rsp workoutDataV2Rsp = //
					BWorkoutDataV2Codec.decodeRsp(decoder);
			return workoutDataV2Rsp;
		case OpCode.GET_WORKOUT_STATUS:
			final BWorkoutStatusCodec.GetRsp getWorkoutStatusRsp = //
					BWorkoutStatusCodec.decodeGetRsp(decoder);
			return getWorkoutStatusRsp;
		case OpCode.SET_WORKOUT_STATUS:
			final BWorkoutStatusCodec.SetRsp setWorkoutStatusRsp = //
					BWorkoutStatusCodec.decodeSetRsp(decoder);
			return setWorkoutStatusRsp;

		case OpCode.START_TRANSFER:
			return BWorkoutStartTransferPacket.decodeRsp(decoder);
		case OpCode.STOP_TRANSFER:
			return BWorkoutStopTransferPacket.decodeRsp(decoder);
			
		case OpCode.WORKOUT_SAMPLE:
		case OpCode.WORKOUT_SAMPLE_LAST:
			return BWorkoutSampleCodec.decodeWorkoutSamplePacket(decoder, opCode == OpCode.WORKOUT_SAMPLE_LAST);
			
		// SEND_DELETIONS parts are decoded here and also produced by
		// BWorkoutDeletionsCodec.encodeReqParts, so this code handles them in both directions.
		case OpCode.SEND_DELETIONS:
		case OpCode.SEND_DELETIONS_LAST:
			return BWorkoutDeletionsCodec.decodeReqPart(decoder, opCode == OpCode.SEND_DELETIONS_LAST);
		case OpCode.SEND_DELETIONS_RSP:
			return BWorkoutDeletionsCodec.decodeRsp(decoder);

		case OpCode.SET_DISPLAY_VALUES_RSP:
			return BWorkoutDisplayValuesCodec.decodeRsp(decoder);
			
		case OpCode.REMOTE_WORKOUT_CMD_EVENT:
			return BRemoteWorkoutCmdEventPacket.decodeEvent(decoder);
			
		// These opcodes are not decoded here; they are logged and dropped with a null result.
		case OpCode.UNKNOWN_OP_CODE:
		case OpCode.SET_DISPLAY_VALUES:
		case OpCode.SET_DISPLAY_VALUES_LAST:
		case OpCode.WORKOUT_DATA_V2_REQ:
		case OpCode.WORKOUT_DATA_V2_REQ_LAST:
			Log.e(TAG, "create unexpected opcode", opCode);
			return null;
		// Any value not named in OpCode goes to Log.assert_ and then falls through to the null
		// return below.
		default:
			Log.assert_(opCode);
			break;
		}
		return null;
	}
	
	/**
	 * Opcode numbers as read by the first uint8 in create. Each multi-packet opcode's _LAST
	 * variant is its base value plus one (5/6, 9/10, 12/13, 17/18, 20/21), and values 1 and 7 are
	 * not assigned.
	 */
	public static class OpCode {
		
		public static final int GET_WORKOUT_STATUS = 0;
		public static final int WORKOUT_DATA_V1 = 2;
		public static final int START_TRANSFER = 3;
		public static final int STOP_TRANSFER = 4;
		public static final int WORKOUT_SAMPLE = 5;
		public static final int WORKOUT_SAMPLE_LAST = 6;
		public static final int UNKNOWN_OP_CODE = 8;
		public static final int SEND_DELETIONS = 9;
		public static final int SEND_DELETIONS_LAST = 10;
		public static final int SEND_DELETIONS_RSP = 11;
		public static final int SET_DISPLAY_VALUES = 12;
		public static final int SET_DISPLAY_VALUES_LAST = 13;
		public static final int SET_DISPLAY_VALUES_RSP = 14;
		public static final int SET_WORKOUT_STATUS = 15;
		public static final int REMOTE_WORKOUT_CMD_EVENT = 16;
		public static final int WORKOUT_DATA_V2_REQ = 17;
		public static final int WORKOUT_DATA_V2_REQ_LAST = 18;
		public static final int WORKOUT_DATA_V2_REQ_RSP = 19;
		public static final int WORKOUT_DATA_V2 = 20;
		public static final int WORKOUT_DATA_V2_LAST = 21;
		public static final int WORKOUT_DATA_V2_RSP = 22;

		/**
		 * @param value The OpCode enum value.
		 * @return String representation of the OpCode.
		 */
		public static String toString(@OpCodeEnum int value) {
			// Maps each declared code to its constant name; any other value goes to Log.assert_
			// and yields "UNKNOWN_" followed by the number, e.g. 7 gives "UNKNOWN_7".
			switch (value) {
			case GET_WORKOUT_STATUS:
				return "GET_WORKOUT_STATUS";
			case WORKOUT_DATA_V1:
				return "WORKOUT_DATA_V1";
			case START_TRANSFER:
				return "START_TRANSFER";
			case STOP_TRANSFER:
				return "STOP_TRANSFER";
			case WORKOUT_SAMPLE:
				return "WORKOUT_SAMPLE";
			case WORKOUT_SAMPLE_LAST:
				return "WORKOUT_SAMPLE_LAST";
			case UNKNOWN_OP_CODE:
				return "UNKNOWN_OP_CODE";
			case SEND_DELETIONS:
				return "SEND_DELETIONS";
			case SEND_DELETIONS_LAST:
				return "SEND_DELETIONS_LAST";
			case SEND_DELETIONS_RSP:
				return "SEND_DELETIONS_RSP";
			case SET_DISPLAY_VALUES:
				return "SET_DISPLAY_VALUES";
			case SET_DISPLAY_VALUES_LAST:
				return "SET_DISPLAY_VALUES_LAST";
			case SET_DISPLAY_VALUES_RSP:
				return "SET_DISPLAY_VALUES_RSP";
			case SET_WORKOUT_STATUS:
				return "SET_WORKOUT_STATUS";
			case REMOTE_WORKOUT_CMD_EVENT:
				return "REMOTE_WORKOUT_CMD_EVENT";
			case WORKOUT_DATA_V2_REQ:
				return "WORKOUT_DATA_V2_REQ";
			case WORKOUT_DATA_V2_REQ_LAST:
				return "WORKOUT_DATA_V2_REQ_LAST";
			case WORKOUT_DATA_V2_REQ_RSP:
				return "WORKOUT_DATA_V2_REQ_RSP";
			case WORKOUT_DATA_V2:
				return "WORKOUT_DATA_V2";
			case WORKOUT_DATA_V2_LAST:
				return "WORKOUT_DATA_V2_LAST";
			case WORKOUT_DATA_V2_RSP:
				return "WORKOUT_DATA_V2_RSP";
			default:
				Log.assert_(value);
				return "UNKNOWN_" + value;
			}
		}
		
		/**
		 * With SOURCE retention the annotation is dropped at compile time; it only marks int
		 * parameters such as toString's as meant to hold OpCode values.
		 */
		@Retention(RetentionPolicy.SOURCE)
		public @interface OpCodeEnum {}
	}

}
