/*
 * Encodes and decodes the get and set workout-status exchanges. Decoded get responses are built
 * into a BWorkoutStatusImplem and wrapped in GetRsp, which forwards every BWorkoutStatus getter to
 * it. Set responses carry only a result code and become SetRsp. As in the other packet codecs,
 * decoders start after the leading byte and return null after logging on a bad code or an
 * exception.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.packets.Packet;

public abstract class BWorkoutStatusCodec {
	private static final String TAG = "BWorkoutStatusCodec";

	/**
	 * A packet that is also a BWorkoutStatus, so callers can read the status fields directly from
	 * it; each getter delegates to the wrapped status.
	 */
	public static class GetRsp extends BWorkoutPacket implements BoltWorkout.BWorkoutStatus {
		private final BoltWorkout.BWorkoutStatus workoutStatus;

		public GetRsp(BoltWorkout.BWorkoutStatus workoutStatus) {
			super(Packet.PacketType.BGetWorkoutStatusPacket);
			this.workoutStatus = workoutStatus;
		}

		@Override
		public Integer getCurrentLapIndex() {
			return workoutStatus.getCurrentLapIndex();
		}

		@Override
		public int getLatestWorkoutNum() {
			return workoutStatus.getLatestWorkoutNum();
		}

		@Override
		public BoltWorkout.BWorkoutState getWorkoutState() {
			return workoutStatus.getWorkoutState();
		}

		@Override
		public String toString() {
			return "BWorkoutStatusCodec.GetRsp [" + workoutStatus + "]";
		}
	}

	/**
	 * Only decodeSetRsp creates this, and only with a recognised result.
	 */
	public static class SetRsp extends BWorkoutPacket {
		private final BoltWorkout.BSetWorkoutStatusResult rspCode;

		private SetRsp(BoltWorkout.BSetWorkoutStatusResult rspCode) {
			super(Packet.PacketType.BSetWorkoutStatusPacket);
			this.rspCode = rspCode;
		}

		public BoltWorkout.BSetWorkoutStatusResult getResult() {
			return rspCode;
		}

		@Override
		public String toString() {
			return "BWorkoutStatusCodec.SetRsp [" + rspCode + "]";
		}
	}

	/**
	 * Reads latest workout number (uint16) and state (uint8), then an optional uint16 lap index.
	 * An unknown state code rejects the whole packet.
	 */
	public static GetRsp decodeGetRsp(Decoder decoder) {
		try {
			int latestWorkoutNum = decoder.uint16();
			int stateCode = decoder.uint8();
			BoltWorkout.BWorkoutState state = BoltWorkout.BWorkoutState.fromCode(stateCode);

			if (state == null) {
				Log.e(TAG, "decodeRsp unrecognized stateCode", stateCode);
				return null;
			}

			Integer currentLapIndex = null;

			// Older or shorter payloads end after the state, leaving the lap index null.
			if (decoder.remaining() > 0) {
				currentLapIndex = decoder.uint16();

				// 0xFFFF means no current lap
				if (currentLapIndex == 0xFFFF)
					currentLapIndex = null;

			}

			BWorkoutStatusImplem implem = new BWorkoutStatusImplem(latestWorkoutNum, state, currentLapIndex);
			return new GetRsp(implem);

		} catch (Exception e) {
			Log.e(TAG, "decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static SetRsp decodeSetRsp(Decoder decoder) {
		try {
			int resultCode = decoder.uint8();
			BoltWorkout.BSetWorkoutStatusResult result = null;

			// Only 0 and 1 are mapped; any other code leaves result null and the packet is
			// rejected below.
			switch (resultCode) {
			case 0x00:
				result = BoltWorkout.BSetWorkoutStatusResult.SUCCESS;
				break;
			case 0x01:
				result = BoltWorkout.BSetWorkoutStatusResult.FAIL;
				break;
			}

			if (result == null) {
				Log.e(TAG, "decodeSetRsp invalid resultCode", resultCode);
				return null;
			}

			return new SetRsp(result);

		} catch (Exception e) {
			Log.e(TAG, "decodeSetRsp Exception", e);
			return null;
		}
	}

	public static byte[] encodeGetReq() {
		Encoder encoder = new Encoder();

		encoder.uint8(0);

		return encoder.toByteArray();
	}

	/**
	 * Writes no lap index, so decodeGetRsp on this payload (past the leading byte) yields a null
	 * current lap.
	 */
	public static byte[] encodeGetRsp(BoltWorkout.BWorkoutStatus status) {
		Encoder encoder = new Encoder();

		encoder.uint8(0);
		encoder.uint16(status.getLatestWorkoutNum());
		encoder.uint8(status.getWorkoutState().getCode());

		return encoder.toByteArray();
	}

	/**
	 * Clamps the number into the uint16 range before encoding, logging when it does: -5 is sent as
	 * 0 and 70000 as 65535.
	 */
	public static byte[] encodeSetReq(BoltWorkout.BWorkoutStatus status) {
		int latestWorkoutNum = status.getLatestWorkoutNum();

		if (latestWorkoutNum < 0) {
			Log.e(TAG, "encodeSetReq invalid latestWorkoutNum", latestWorkoutNum, "in", status);
			latestWorkoutNum = 0;
		} else if (latestWorkoutNum > 0xFFFF) {
			Log.e(TAG, "encodeSetReq invalid latestWorkoutNum", latestWorkoutNum, "in", status);
			latestWorkoutNum = 0xFFFF;
		}

		Encoder encoder = new Encoder();

		encoder.uint8(15);
		encoder.uint16(latestWorkoutNum);
		encoder.uint8(status.getWorkoutState().getCode());

		return encoder.toByteArray();
	}

	/**
	 * Immutable value holder; currentLapIndex may be null when no lap is current.
	 */
	public static class BWorkoutStatusImplem implements BoltWorkout.BWorkoutStatus {

		private final int latestWorkoutNum;

		private final BoltWorkout.BWorkoutState workoutState;

		private final Integer currentLapIndex;

		public BWorkoutStatusImplem(int latestWorkoutNum, BoltWorkout.BWorkoutState workoutState,
				Integer currentLapIndex) {
			this.latestWorkoutNum = latestWorkoutNum;
			this.workoutState = workoutState;
			this.currentLapIndex = currentLapIndex;
		}

		@Override
		public Integer getCurrentLapIndex() {
			return currentLapIndex;
		}

		@Override
		public int getLatestWorkoutNum() {
			return latestWorkoutNum;
		}

		@Override
		public BoltWorkout.BWorkoutState getWorkoutState() {
			return workoutState;
		}

		@Override
		public String toString() {
			return "BWorkoutStatusImplem [latestWorkoutNum=" + latestWorkoutNum + " " + workoutState + " lap="
					+ currentLapIndex + "]";
		}

	}

}
