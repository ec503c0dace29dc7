/*
 * Builds and parses the messages that stop a workout transfer. The request is a leading byte plus
 * the workout id, and the response is that same request followed by one result byte. Decoders
 * start at the workout id, so the caller must already have consumed the leading byte; on failure
 * they log and return null.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.packets.Packet;

public abstract class BWorkoutStopTransferPacket extends BWorkoutPacket {

	private final static Logger L = new Logger("BWorkoutStopTransferPacket");

	private BWorkoutStopTransferPacket() {
		super(Packet.PacketType.BWorkoutStopTransferPacket);
	}

	/**
	 * Returns the boxed id so that null can signal a decode failure.
	 */
	public static Integer decodeReq(Decoder decoder) {
		try {
			return decoder.uint16();
		} catch (Exception e) {
			L.e("decodeReq Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * An unrecognised result code rejects the response rather than returning a Rsp with a null
	 * result.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int workoutId = decoder.uint16();
			int resultCode = decoder.uint8();
			BoltWorkout.BStopTransferResult result = BoltWorkout.BStopTransferResult.fromCode(resultCode);

			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}

			return new Rsp(workoutId, result);

		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] encodeReq(int workoutId) {
		Encoder encoder = new Encoder();

		encoder.uint8(4);
		encoder.uint16(workoutId);

		return encoder.toByteArray();
	}

	public static byte[] encodeRsp(int workoutId, BoltWorkout.BStopTransferResult result) {
		Encoder encoder = new Encoder();

		// Reusing the request bytes keeps the leading byte and workout id identical in both
		// directions, so decodeRsp can read the id first.
		encoder.bytes(BWorkoutStopTransferPacket.encodeReq(workoutId));
		encoder.uint8(result.getCode());

		return encoder.toByteArray();
	}

	public static class Rsp extends BWorkoutStopTransferPacket {

		final int workoutId;

		final BoltWorkout.BStopTransferResult result;

		private Rsp(int workoutId, BoltWorkout.BStopTransferResult result) {
			this.workoutId = workoutId;
			this.result = result;
		}

		public BoltWorkout.BStopTransferResult getResult() {
			return result;
		}

		public int getWorkoutId() {
			return workoutId;
		}

		@Override
		public String toString() {
			return "BWorkoutStopTransferPacket.Rsp [workoutId=" + workoutId + ", result=" + result + "]";
		}
	}
}
