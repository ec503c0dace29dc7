/*
 * Builds and parses the messages that start a workout transfer, as a request and a matching
 * response. The static encode methods write a leading byte, then a little-endian-agnostic sequence
 * of fixed-width fields through Encoder. The decode methods start at the workout id, so the caller
 * must already have consumed that leading byte. Any decode failure is logged and returns null
 * rather than throwing. The private constructor means only the nested Req and Rsp can be
 * instances.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.packets.Packet;

public abstract class BWorkoutStartTransferPacket extends BWorkoutPacket {

	private final static Logger L = new Logger("BWorkoutStartTransferPacket");

	/**
	 * Private, so Req and Rsp are the only subclasses; both reach it through the implicit super()
	 * call in their constructors.
	 */
	private BWorkoutStartTransferPacket() {
		super(Packet.PacketType.BWorkoutStartTransferPacket);
	}

	/**
	 * Reads workout id (uint16), relative time in ms (uint32), one ignored byte and the format
	 * byte. This is the reverse of encodeReq minus its leading byte.
	 */
	public static Req decodeReq(Decoder decoder) {
		try {
			int workoutId = decoder.uint16();
			long relTimeMs = decoder.uint32();
			// This byte lines up with the fixed value 1 that encodeReq writes.
			decoder.uint8(); // skipped
			int format = decoder.uint8();

			return new Req(workoutId, relTimeMs, format);

		} catch (Exception e) {
			L.e("decodeReq Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int workoutId = decoder.uint16();
			long relTimeMs = decoder.uint32();
			int samplingPeriodSec = decoder.uint8();
			int resultCode = decoder.uint8();
			BoltWorkout.BStartTransferResult result = BoltWorkout.BStartTransferResult.fromCode(resultCode);

			// fromCode returned no match, so the whole response is rejected instead of carrying a
			// null result.
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}

			// Format byte is optional; defaults to uncompressed
			int format = decoder.remaining() > 0 ? decoder.uint8() : 2;

			return new Rsp(workoutId, relTimeMs, samplingPeriodSec, format, result);

		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Always sends format 3, so a Req decoded from this output reports isCompressed true.
	 */
	public static byte[] encodeReq(int workoutId, long relTimeMs) {
		Encoder encoder = new Encoder();

		encoder.uint8(3);
		encoder.uint16(workoutId);
		encoder.uint32(relTimeMs);
		encoder.uint8(1);
		encoder.uint8(3);

		return encoder.toByteArray();
	}

	public static byte[] encodeRsp(int workoutId, long relTimeMs, boolean compressed,
			BoltWorkout.BStartTransferResult result) {
		Encoder encoder = new Encoder();

		encoder.uint8(3);
		encoder.uint16(workoutId);
		encoder.uint32(relTimeMs);
		encoder.uint8(1);
		encoder.uint8(result.getCode());
		// Mirrors isCompressed: 2 decodes as uncompressed and 3 as compressed; the sampling period
		// field before the result is always 1.
		encoder.uint8(!compressed ? 2 : 3);

		return encoder.toByteArray();
	}

	public static class Rsp extends BWorkoutStartTransferPacket {

		private final int workoutId;

		private final long relTimeMs;

		private final int samplingPeriodSec;

		private final int format;

		final BoltWorkout.BStartTransferResult result;

		private Rsp(int workoutId, long relTimeMs, int samplingPeriodSec, int format,
				BoltWorkout.BStartTransferResult result) {
			this.workoutId = workoutId;
			this.relTimeMs = relTimeMs;
			this.samplingPeriodSec = samplingPeriodSec;
			this.format = format;
			this.result = result;
		}

		public long getRelTimeMs() {
			return relTimeMs;
		}

		public BoltWorkout.BStartTransferResult getResult() {
			return result;
		}

		public int getSamplingPeriodSec() {
			return samplingPeriodSec;
		}

		public int getWorkoutId() {
			return workoutId;
		}

		/**
		 * Any format of 3 or above counts as compressed, for example 3 gives true and 2 gives
		 * false.
		 */
		public boolean isCompressed() {
			return format >= 3;
		}

		@Override
		public String toString() {
			return "BWorkoutStartTransferPacket.Rsp [workoutId=" + workoutId + ", relTimeMs=" + relTimeMs + " format="
					+ format + ", result=" + result + "]";
		}
	}

	public static class Req extends BWorkoutStartTransferPacket {
		private final int workoutId;
		private final long relTimeMs;
		private final int format;

		private Req(int workoutId, long relTimeMs, int format) {
			this.workoutId = workoutId;
			this.relTimeMs = relTimeMs;
			this.format = format;
		}

		public long getRelTimeMs() {
			return relTimeMs;
		}

		public int getWorkoutId() {
			return workoutId;
		}

		@Override
		public String toString() {
			return "BWorkoutStartTransferPacket.Req [workoutId=" + workoutId + ", relTimeMs=" + relTimeMs + " format="
					+ format + "]";
		}

		public boolean isCompressed() {
			return format >= 3;
		}
	}
}
