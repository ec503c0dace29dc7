/*
 * Builds and parses workout data requests and responses. A request names a workout, a data type
 * code and an averaging code, and optionally one lap or one interval; a response repeats those
 * fields and may add a value. encodeReq writes an opcode byte and then the fields, and encodeRsp
 * appends the value to those same bytes. decodeReq reads the fields starting at workoutId, and
 * decodeRsp reuses it before reading the value, so the decoder must already be past the opcode.
 * Both decoders log failures and return null instead of throwing.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BWorkoutDataPacket extends BWorkoutPacket {
	private static final Logger L = new Logger("BWorkoutDataPacket");
	
	public BWorkoutDataPacket() {
		super(Packet.Type.BWorkoutDataPacket);
	}
	
	/**
	 * Request
	 */
	public static class Req extends BWorkoutDataPacket {
		private final int workoutId;
		private final int stdDataTypeCode;
		private final int stdAvgCode;
		private final Integer lapIndex;
		private final Integer intervalIndex;

		/**
		 * Rejects a request that names both a lap and an interval; when neither is given, the
		 * request covers the whole workout.
		 */
		private Req(int workoutId, int stdDataTypeCode, int stdAvgCode, Integer lapIndex, Integer intervalIndex) {
			if (lapIndex != null && intervalIndex != null) throw new AssertionError("lap & interval index cannot both be defined");
			this.workoutId = workoutId;
			this.stdDataTypeCode = stdDataTypeCode;
			this.stdAvgCode = stdAvgCode;
			this.lapIndex = lapIndex;
			this.intervalIndex = intervalIndex;
		}
		
		public int getStdAvgCode() {
			return stdAvgCode;
		}
		
		public int getStdDataTypeCode() {
			return stdDataTypeCode;
		}
		
		public int getWorkoutId() {
			return workoutId;
		}
		
		public Integer getLapIndex() {
			return lapIndex;
		}
		
		public Integer getIntervalIndex() {
			return intervalIndex;
		}
		
		/**
		 * Exactly one of isWorkout, isLap and isInterval is true, because the constructor rules
		 * out having both indexes set.
		 */
		public boolean isWorkout() {
			return lapIndex == null && intervalIndex == null;
		}
		
		public boolean isLap() {
			return lapIndex != null && intervalIndex == null;
		}
		
		public boolean isInterval() {
			return lapIndex == null && intervalIndex != null;
		}
		
		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder();
			sb.append("BWorkoutDataPacket.Req [");
			sb.append("stdAvgCode=").append(stdAvgCode);
			sb.append(", stdDataTypeCode=").append(stdDataTypeCode);
			sb.append(", workoutId=").append(workoutId);
			sb.append(", lapIndex=").append(lapIndex);
			sb.append(", intervalIndex=").append(intervalIndex);
			sb.append("]");
			return sb.toString();
		}
	}
	
	/**
	 * Response
	 */
	public static class Rsp extends BWorkoutDataPacket {
		
		/**
		 * The whole request is kept and the getters below forward to it; value is null when the
		 * response carried no value bytes.
		 */
		private final Req req;
		private final Double value;

		private Rsp(Req req, Double value) {
			this.req = req;
			this.value = value;
		}

		public int getStdAvgCode() {
			return req.getStdAvgCode();
		}

		public int getStdDataTypeCode() {
			return req.getStdDataTypeCode();
		}

		public int getWorkoutId() {
			return req.getWorkoutId();
		}

		public Integer getLapIndex() {
			return req.getLapIndex();
		}

		public Integer getIntervalIndex() {
			return req.getIntervalIndex();
		}

		public Double getValue() {
			return value;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder();
			sb.append("BWorkoutDataPacket.Rsp [");
			sb.append("req=").append(req);
			sb.append(", value=").append(value);
			sb.append("]");
			return sb.toString();
		}

	}
	
	/**
	 * Decode a Req packet from raw byte data
	 * 
	 * @param decoder from which to decode a Req packet
	 * @return Req (or null if error)
	 */
	public static Req decodeReq(Decoder decoder) {
		try {
			final int workoutId = decoder.uint16();
			final int stdDataTypeCode = decoder.uint8();
			final int stdAvgCode = decoder.uint8();
			// 0xFFFF on the wire means no index, so FF FF decodes to null and an index of 65535
			// cannot be sent.
			Integer lapIndex = decoder.uint16();
			if (lapIndex == 0xFFFF) lapIndex = null;
			Integer intervalIndex = decoder.uint16();
			if (intervalIndex == 0xFFFF) intervalIndex = null;
			// Same rule as the constructor, checked here so that a bad message is logged and
			// yields null instead of an AssertionError.
			if (lapIndex != null && intervalIndex != null) throw new Exception("lap & interval index cannot both be defined");
			return new Req(workoutId, stdDataTypeCode, stdAvgCode, lapIndex, intervalIndex);
		} catch (Exception e) {
			L.e("decodeReq Exception", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Decode a Rsp packet from raw byte data
	 * 
	 * @param decoder from which to decode a Rsp packet
	 * @return Rsp (or null if error)
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			// A response begins with the same bytes as a request, so decodeReq consumes them here;
			// if it returns null, execution falls through to return null.
			final Req req = decodeReq(decoder);
			if (req == null) {
				L.e("decodeReq failed");
			}
			else {
				Double value = null;
				// With fewer than 4 bytes left, value stays null, which matches encodeRsp writing
				// nothing when the value is null.
				if (decoder.remaining() >= 4) {
					
					value = (double) decoder.float4();
					// For data type code 42, a 6-byte integer after the float replaces it. For
					// example, with 10 bytes left, the float takes 4 and 6 remain, so uint48 is
					// read.
					if (req.getStdDataTypeCode() == 42 && decoder.remaining() == 6) {
						value = (double) decoder.uint48();
					}
				}
				return new Rsp(req, value);
			}
		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Encode Req packet into a buffer of raw bytes to be transmitted
	 * 
	 * @param lapIndex or null if workout
	 * @param intervalIndex or null if not interval
	 */
	public static byte[] encodeReq(int workoutId, int stdDataTypeCode, int stdAvgCode, Integer lapIndex, Integer intervalIndex) {
		if (lapIndex != null && intervalIndex != null) throw new AssertionError("lap & interval index cannot both be defined");
			
		Encoder encoder = new Encoder();
		// The opcode byte comes first here, but decodeReq does not read it.
		encoder.uint8(OpCode.WORKOUT_SUMMARY_DATA.getCode());
		encoder.uint16 (workoutId);
		encoder.uint8(stdDataTypeCode);
		encoder.uint8(stdAvgCode);
		// A null index is sent as 0xFFFF, which decodeReq turns back into null.
		encoder.uint16(lapIndex != null ? lapIndex : 0xFFFF);
		encoder.uint16(intervalIndex != null ? intervalIndex : 0xFFFF);
		
		return encoder.toByteArray();
	}
	
	/**
	 * Encode Rsp packet into a buffer of raw bytes to be transmitted
	 * 
	 * @param lapIndex or null if workout
	 * @param intervalIndex or null if not interval
	 * @param value or null if not known
	 */
	public static byte[] encodeRsp(int workoutId, int stdDataTypeCode, int stdAvgCode, Integer lapIndex, Integer intervalIndex, Double value) {
		Encoder encoder = new Encoder();
		// The response repeats the full request encoding, opcode included, so encodeReq's lap and
		// interval check also applies here.
		encoder.bytes(encodeReq(workoutId, stdDataTypeCode, stdAvgCode, lapIndex, intervalIndex));
		if (value != null) {
			encoder.float4(value.floatValue());
			// For code 42, the value is also sent as a 6-byte integer after the float, truncated
			// toward zero by longValue; for example, 1234.9 is sent as 1234.
			if (stdDataTypeCode == 42) {
				encoder.uint48(value.longValue());
			}
		}
		return encoder.toByteArray();
	}
	
}
