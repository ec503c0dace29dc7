/*
 * Encodes and decodes the FIT stop-transfer exchange for one workout. A request is the opcode
 * followed by a 16-bit workout id, 3 bytes in all; a response adds a one-byte result code, 4 bytes
 * in all. Unlike the start exchange, there is no format byte. The decoders begin after the opcode,
 * and because the constructors are private, they are the only way to obtain a Req or an Rsp.
 */
package com.ralrevio.connector.packets.bolt.fit;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFit;
import com.ralrevio.connector.packets.Packet;

public abstract class BFitStopTransferPacket extends BFitPacket {

	private static final Logger L = new Logger("BFitStopTransferPacket");

	public static class Req extends BFitStopTransferPacket {

		final int workoutId;

		private Req(int workoutId) {
			super();
			this.workoutId = workoutId;
		}

		public int getWorkoutId() {
			return workoutId;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFitStopTransferPacket.Req [");
			sb.append("workoutId=").append(workoutId);
			sb.append("]");
			return sb.toString();
		}
	}

	public static class Rsp extends BFitStopTransferPacket {

		final int workoutId;

		final BoltFit.BStopFitTransferResult result;

		private Rsp(int workoutId, BoltFit.BStopFitTransferResult result) {
			super();
			this.workoutId = workoutId;
			this.result = result;
		}

		public BoltFit.BStopFitTransferResult getResult() {
			return result;
		}

		public int getWorkoutId() {
			return workoutId;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFitStopTransferPacket.Rsp [");
			sb.append("workoutId=").append(workoutId);
			sb.append(", result=").append(result);
			sb.append("]");
			return sb.toString();
		}
	}

	private BFitStopTransferPacket() {
		super(Packet.PacketType.BFitStopTransferPacket);
	}

	public static Req decodeReq(Decoder decoder) {
		try {
			// Exceptions while reading are logged by message only and turned into null.
			int workoutId = decoder.uint16();
			return new Req(workoutId);
		} catch (Exception e) {
			L.e("decodeReq Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int workoutId = decoder.uint16();
			int resultCode = decoder.uint8();

			// When fromCode yields null for this code, the response is logged and dropped.
			BoltFit.BStopFitTransferResult result = BoltFit.BStopFitTransferResult.fromCode(resultCode);
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			} else {
				return new Rsp(workoutId, result);
			}
		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For example, workout 300 takes the two bytes after the opcode, so the request is 3 bytes
	 * long.
	 */
	public static byte[] encodeReq(int workoutId) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.STOP_TRANSFER.getCode());
		encoder.uint16(workoutId);
		return encoder.toByteArray();
	}

	/**
	 * The write order must match decodeRsp: workout id first, then result code.
	 */
	public static byte[] encodeRsp(int workoutId, BoltFit.BStopFitTransferResult result) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.STOP_TRANSFER.getCode());
		encoder.uint16(workoutId);
		encoder.uint8(result.getCode());
		return encoder.toByteArray();
	}
}
