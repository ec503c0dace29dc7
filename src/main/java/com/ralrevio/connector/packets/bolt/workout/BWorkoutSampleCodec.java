/*
 * Converts workout samples between objects and a compact byte stream, and wraps received sample
 * packets. Each sample is a record: a uint8 field count, then for each field a uint8 type code and
 * its value, scaled into uint8 or uint16 by the range constants or written as a 4-byte float.
 * encodeSampleGroup writes such records, can gzip them and splits the result into WORKOUT_SAMPLE
 * and WORKOUT_SAMPLE_LAST packets. decodeSampleGroup reverses this, starting each sample from a
 * copy of the previous one so a record may carry only changed fields. decodeType and encodeType
 * must keep the same width and scale per type, or every field after a mismatch is misread.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.codecs.GZipHelper;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout.BWorkoutDataType;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout.BWorkoutSample;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.Blob;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

import java.util.EnumMap;
import java.util.Map;
import java.util.Map.Entry;

public class BWorkoutSampleCodec {

	private static final Logger L = new Logger("BWorkoutSamplePacket");

	/**
	 * The range constants below set each quantized field's scale. A field's maximum maps to the
	 * top raw value (255 or 65535), and signed ranges are shifted so their minimum maps to 0.
	 */
	private static final float PWR_MAX_WATTS = 3000;

	private static final float MAX_PERCENT = 100;

	private static final float CAD_MAX_RPS = 4.25f;

	private static final float HR_MAX_BPS = 4.25f;

	private static final float SPD_MAX_MPS = 55.6f;

	private static final float ELEV_MIN_M = -1000;

	private static final float ELEV_MAX_M = 9000;

	private static final float TEMP_MIN_DEGC = -60;

	private static final float TEMP_MAX_DEGC = 60;

	private static final float GRADE_MIN_DEG = -45;

	private static final float GRADE_MAX_DEG = 45;
	
	private static final float HEMOGLOBIN_CONCENTRATION_MAX_G_PER_DECILITER = 40;

	/**
	 * Unlike the deletions codec, this passes false as the second flag and returns null without
	 * logging when the raw packet can't be decoded.
	 */
	public static BWorkoutSamplePacket decodeWorkoutSamplePacket(Decoder decoder, boolean isLastPart) {
		final IBlobPacket blobPart = BlobUtils.decodePacketFromRaw(decoder, false, isLastPart);
		if (blobPart != null) {
			return new BWorkoutSamplePacket(blobPart);
		} else {
			return null;
		}
	}

	/**
	 * Decode workout sample data.
	 * 
	 * The first sample in a group contains all values; however subsequent samples in the group only contain changes from
	 * the previous sample.
	 * 
	 * @param blob Blob data
	 * @param template The previous sample that this group is diff'd with.
	 * @param relTimeSec Each sample's relative time is the previous sample's relative time + relTimeSec.
	 * @param isCompressed True if the blob data is GZIP compressed.
	 * @return The decoded samples, or null on failure.
	 */
	public static Array<BWorkoutSampleImplem> decodeSampleGroup(IBlob blob, //
			BWorkoutSampleImplem template, //
			int relTimeSec, //
			boolean isCompressed) {
		// This check sits before the try, so a null template escapes as an AssertionError instead
		// of the null return used for bad data.
		if (template == null) {
			throw new AssertionError();
		}

		try {
			final Array<BWorkoutSampleImplem> samples = new Array<BWorkoutSampleImplem>();

			final byte[] data = blob.getData();

			final Decoder workoutSampleDecoder;
			if (isCompressed) {
				final byte[] decompressed = GZipHelper.decompress(data);
				L.i("decodeSampleGroup data is compressed, decompressing", data.length, ">", decompressed.length);
				workoutSampleDecoder = new Decoder(decompressed);
			} else {
				workoutSampleDecoder = new Decoder(data);
			}

			// Reads records until the data runs out; each pass builds one sample.
			while (workoutSampleDecoder.remaining() > 0) {
				// Times step from the previous sample, so with a template at 5000 ms and
				// relTimeSec 2 the samples fall at 7000, 9000 and 11000 ms.
				final long relTimeMs = template.getRelTimeMs() + (1000 * relTimeSec);
				final BWorkoutSampleImplem sample = new BWorkoutSampleImplem(relTimeMs);
				// Copying the previous values first means a field absent from this record keeps
				// its last value; a new map is filled, so the caller's template is left unchanged.
				sample.values.putAll(template.values);

				final int len = workoutSampleDecoder.uint8();
				for (int fi = 0; fi < len; fi++) {
					final int code = workoutSampleDecoder.uint8();
					final BWorkoutDataType fieldType = BWorkoutDataType.fromCode(code);
					if (fieldType != null) {
						final float fieldValue = decodeType(workoutSampleDecoder, fieldType);
						sample.values.put(fieldType, fieldValue);
					} else {
						// An unknown code is skipped by its byte count so the fields after it stay
						// aligned; the sample simply lacks that field.
						final int numByes = BWorkoutDataType.getNumBytes(code);
						workoutSampleDecoder.bytes(numByes);
						L.w("decodeRsp invalid typeCode", code, "ignoring", numByes, "bytes");
					}
				}

				samples.add(sample);
				// The sample just built becomes the base for the next record's values and time.
				template = sample;
			}
			return samples;
		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Encode workout sample data.
	 * 
	 * @param samples The workout samples.
	 * @param seq Sequence number for the generated packets.
	 * @param useCompression True to compress encoded value.
	 * @param maxPacketLength Max size of packet to generate.
	 * @return The encoded packets.
	 */
	public static Array<byte[]> encodeSampleGroup(Array<BWorkoutSampleImplem> samples, //
			int seq, //
			boolean useCompression, //
			int maxPacketLength) {
		final Encoder encoder = new Encoder();

		L.v("encodeSampleGroup ============");

		// Every value of each sample is written rather than only the changes; the decoder accepts
		// this, since a full record overwrites the copied values.
		for (BWorkoutSampleImplem sample : samples) {
			// The count must equal the number of entries written below, because the decoder reads
			// exactly that many fields; EnumMap iterates in enum order, so the fields appear in
			// that order.
			final int len = sample.size();
			encoder.uint8(len);

			L.v("encodeSampleGroup =====");
			for (Entry<BWorkoutDataType, Float> entry : sample.getValues().entrySet()) {
				BWorkoutDataType type = entry.getKey();
				float value = entry.getValue();

				encoder.uint8(type.getCode());
				L.v("encodeSampleGroup", type, value);
				encodeType(encoder, type, value);
			}
		}

		byte[] data = encoder.toByteArray();

		if (useCompression) {
			byte[] compressedData = GZipHelper.compress(data, null);
			L.v("encodeSampleGroup compressed ok", data.length, ">", compressedData.length);
			data = compressedData;
		} else {
			L.v("encodeSampleGroup no compression");
		}

		// Unlike the other codecs, the payload is wrapped in a Blob with a null id, and seq takes
		// the third argument where they pass 0.
		final Blob blob = new Blob(null, data);

		return BlobUtils.encodeBlobToPackets(blob, //
				null, //
				seq, //
				BWorkoutPacket.OpCode.WORKOUT_SAMPLE, //
				BWorkoutPacket.OpCode.WORKOUT_SAMPLE_LAST, //
				maxPacketLength);
	}

	/**
	 * Reverses encodeType: raw uint8 or uint16 values are scaled back into the field's range, e.g.
	 * a HEARTRATE byte of 120 gives 120 * 4.25 / 255 = 2.0.
	 */
	private static float decodeType(Decoder decoder, BWorkoutDataType type) {
		switch (type) {
		case HEARTRATE:
			return decoder.uint8() * HR_MAX_BPS / 255f;
		case WORK:
			return decoder.float4();

		case SPEED:
			return decoder.uint16() * SPD_MAX_MPS / 65535f;
		case POWER_BIKE:
			return decoder.uint16() * PWR_MAX_WATTS / 65535f;
		case SATURATED_HEMOGLOBIN:
		case POWER_BIKE_LR_BALANCE:
			return decoder.uint16() * MAX_PERCENT / 65535f;
		case CADENCE:
			return decoder.uint8() * CAD_MAX_RPS / 255f;

		case INTERVAL_INDEX:
		case LAP_INDEX:
		case ACTIVE:
			return decoder.uint8();

		case ELEVATION:
			// A raw 32768 decodes to 32768 / 65535 * 10000 - 1000, about 4000.08 m.
			return decoder.uint16() * 1f / 65535f * (ELEV_MAX_M - ELEV_MIN_M) + ELEV_MIN_M;

		case GPS_HEADING:
		case ROUTE_HEADING:
			return decoder.uint8() * 360 / 255f;

		case TEMPERATURE:
			// A raw 128 decodes to 128 / 255 * 120 - 60, about 0.24 degrees.
			return decoder.uint8() * 1f / 255f * (TEMP_MAX_DEGC - TEMP_MIN_DEGC) + TEMP_MIN_DEGC;

		case GRADE:
			return decoder.uint8() * 1f / 255f * (GRADE_MAX_DEG - GRADE_MIN_DEG) + GRADE_MIN_DEG;

		case BATTERY_LOCAL:
			return decoder.uint8() * 100f / 255f;

		case DISTANCE:
		case GPS_LAT:
		case GPS_LON:
		case ROUTE_LAT:
		case ROUTE_LON:
		case HEART_BEATS:
			return decoder.float4();

		case HEMOGLOBIN_CONCENTRATION:
			return decoder.uint16() * HEMOGLOBIN_CONCENTRATION_MAX_G_PER_DECILITER / 65535f;
		}
		
		// Reached only for a type with no case above, since every case returns.
		throw new AssertionError(type.name());
	}

	/**
	 * Quantizes by clamping and then truncating, so a value can come back slightly lower: 0 m
	 * elevation encodes to (0 + 1000) / 10000 * 65535 = 6553.5, stored as 6553, which decodes to
	 * about -0.08 m.
	 */
	private static void encodeType(Encoder encoder, BWorkoutDataType type, float value) {
		switch (type) {
		case HEARTRATE:
			encoder.uint8(fix8(value * 255 / HR_MAX_BPS));
			break;
		case WORK:
			encoder.float4(value);
			break;

		case SPEED:
			encoder.uint16(fix16(value * 65535 / SPD_MAX_MPS));
			break;
		case POWER_BIKE:
			encoder.uint16(fix16(value * 65535 / PWR_MAX_WATTS));
			break;
		case POWER_BIKE_LR_BALANCE:
		case SATURATED_HEMOGLOBIN:
			encoder.uint16(fix16(value * 65535 / MAX_PERCENT));
			break;
		case CADENCE:
			encoder.uint8(fix8(value * 255 / CAD_MAX_RPS));
			break;

		case INTERVAL_INDEX:
		case LAP_INDEX:
		case ACTIVE:
			// Index and flag values are stored as whole numbers from 0 to 255, with fractions cut
			// off.
			encoder.uint8(fix8(value));
			break;

		case ELEVATION:
			encoder.uint16(fix16((value - ELEV_MIN_M) / (ELEV_MAX_M - ELEV_MIN_M) * 65535));
			break;

		case GPS_HEADING:
		case ROUTE_HEADING:
			encoder.uint8(fix8(255 * value / 360));
			break;

		case TEMPERATURE:
			encoder.uint8(fix8((value - TEMP_MIN_DEGC) / (TEMP_MAX_DEGC - TEMP_MIN_DEGC) * 255));
			break;

		case GRADE:
			encoder.uint8(fix8((value - GRADE_MIN_DEG) / (GRADE_MAX_DEG - GRADE_MIN_DEG) * 255));
			break;

		case BATTERY_LOCAL:
			encoder.uint8(fix8(255 * value / 100f));
			break;

		case DISTANCE:
		case GPS_LAT:
		case GPS_LON:
		case ROUTE_LAT:
		case ROUTE_LON:
		case HEART_BEATS:
			encoder.float4(value);
			break;

		case HEMOGLOBIN_CONCENTRATION:
			encoder.uint16(fix16(value * 65535 / HEMOGLOBIN_CONCENTRATION_MAX_G_PER_DECILITER));
			break;

		default:
			throw new AssertionError(type.name());
		}
	}

	/**
	 * Clamps to 0..65535 before the cast, so out-of-range values saturate instead of wrapping,
	 * e.g. 70000 gives 65535 and -3 gives 0.
	 */
	private static int fix16(float fi) {
		return (int) Math.min(Math.max(fi, 0), 65535);
	}

	/**
	 * Same clamping for one byte: 300 gives 255 and 12.9 gives 12.
	 */
	private static int fix8(float fi) {
		return (int) Math.min(Math.max(fi, 0), 255);
	}

	/**
	 * One received sample part; every IBlobPacket call is forwarded to the wrapped part.
	 */
	public static class BWorkoutSamplePacket extends BWorkoutPacket implements IBlobPacket {
		private final IBlobPacket blobPart;

		public BWorkoutSamplePacket(IBlobPacket blobPart) {
			super(Packet.PacketType.BWorkoutSamplePacket);
			this.blobPart = blobPart;
		}

		@Override
		public Integer getBlobId() {
			return blobPart.getBlobId();
		}

		@Override
		public byte[] getData() {
			return blobPart.getData();
		}

		@Override
		public int getSequence() {
			return blobPart.getSequence();
		}

		@Override
		public boolean isLast() {
			return blobPart.isLast();
		}

		@Override
		public String toString() {
			return "BWorkoutSamplePacket.RspPart [" + blobPart + "]";
		}
	}

	/**
	 * One sample: a time relative to the start and a map of typed values held in enum order.
	 * getValues returns the live map, so changes made through it affect size() and the encoded
	 * output.
	 */
	public static class BWorkoutSampleImplem implements BWorkoutSample {
		private final EnumMap<BWorkoutDataType, Float> values = new EnumMap<BWorkoutDataType, Float>(BWorkoutDataType.class);
		private final long relTimeMs;

		public BWorkoutSampleImplem(long relTimeMs) {
			this.relTimeMs = relTimeMs;
		}

		@Override
		public long getRelTimeMs() {
			return relTimeMs;
		}

		@Override
		public Map<BWorkoutDataType, Float> getValues() {
			return values;
		}

		public void putValue(BWorkoutDataType fieldId, float value) {
			values.put(fieldId, value);
		}

		public int size() {
			return values.size();
		}

		@Override
		public String toString() {
            return "BWorkoutSamplePacket.Rsp [" + "relTimeMs=" + relTimeMs + ", " + "values=" + values.size() + "]";
		}
	}
}
