/*
 * Decodes a downloaded activity payload into an object holding a summary and a list of samples
 * that callers cannot add to or remove from. decode reads a session summary header through
 * TXCP_Summary and checks its CRC-16. It then reads a recording scheme byte and an interval byte,
 * and walks blocks of up to 50 three-byte entries (tag, heart rate, cadence), each block closed by
 * a one-byte additive checksum; blocks whose checksum fails are dropped. A 3-byte footer gives a
 * count of samples to trim from the end, guarded by its own checksum. decode_orig does the same
 * block walk on a payload without the summary header, taking the summary from its caller.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityDownload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Represents an activity on the WF device.
 */
public class TXCP_Activity implements ActivityDownload.Activity {

	private static final Logger L = new Logger("TXCP_Activity");

	/**
	 * Scheme 0 puts a checksum byte after at most this many three-byte entries, so a full block
	 * spans 50 * 3 + 1 = 151 bytes.
	 */
	private static final int NUM_ENTRIES_BETWEEN_CHECKSUMS_SESSION_RECORDING_SCHEME_0 = 50;
	/**
	 * Seed for every additive checksum in this class: the per-block checksums and the
	 * discard-count footer checksum.
	 */
	private static final int CHECKSUM_MAGIC_NUMBER = 101;

	private final ActivityDownload.ActivitySummary summary;

	private final List<ActivityDownload.ActivitySample> datums;

	/**
	 * Only the two static decoders build instances; the list is wrapped so callers of
	 * getActivitySamples cannot add or remove samples.
	 */
	private TXCP_Activity(ActivityDownload.ActivitySummary summary, List<ActivityDownload.ActivitySample> datums) {
		this.summary = summary;
		this.datums = Collections.unmodifiableList(datums);
	}

	@Override
	public ActivityDownload.ActivitySummary getActivitySummary() {
		return summary;
	}

	@Override
	public List<ActivityDownload.ActivitySample> getActivitySamples() {
		return datums;
	}

	@Override
	public String toString() {
		return "TXCP_Activity [summary=" + summary.getStartTime() + ", datums=" + datums.size() + "]";
	}

	/**
	 * Byte 0 is the recording scheme, byte 1 the interval in seconds, entry blocks start at index
	 * 2, and the last three bytes are the discard footer; timestamps start at the given summary's
	 * start time.
	 */
	private static TXCP_Activity decode_orig(ActivityDownload.ActivitySummary summary, byte[] supportPacketData) {

		final int RECORDING_SCHEME_0 = Decode.uint8(supportPacketData[0]);
		if (RECORDING_SCHEME_0 != 0) {
			L.e("decode invalid recordingScheme", RECORDING_SCHEME_0);
			return null;
		}

		final long RECODING_INTERVAL_SEC;
		final int RECODING_INTERVAL_SEC_INT = Decode.uint8(supportPacketData[1]);
		// Converts the interval to milliseconds so it can be added to the millisecond timestamp,
		// e.g. 5 becomes 5000.
		RECODING_INTERVAL_SEC = RECODING_INTERVAL_SEC_INT * 1000L;

		long currentDatumTimeMillis = summary.getStartTime().asMillisecondsSinceRef();
		List<ActivityDownload.ActivitySample> datums = new ArrayList<ActivityDownload.ActivitySample>();

		int i = 2;

		// Loop through all the entry data blocks in the supportPacketData

		while (supportPacketData.length - i > 3) {
			// while there is more left than the 3 byte footer [discardCount, checksum]

			L.v("decode new block", supportPacketData.length - i);

			List<ActivityDownload.ActivitySample> singleBlockOfEntryData = new ArrayList<ActivityDownload.ActivitySample>();

			int checksumInProgressForEntryData = CHECKSUM_MAGIC_NUMBER;

			int items = 0;
			while (true) {
				// Bytes left before the 3-byte footer; when exactly one remains, that byte is this
				// block's checksum.
				int leftInPacketBeforeWeNeedBCSTATEPacket = supportPacketData.length - i - 3;

				if (leftInPacketBeforeWeNeedBCSTATEPacket < 1) {
					L.e("decode bytesLeftBeforeDataFooter in block parse < 1", supportPacketData.length, i,
							supportPacketData.length - i, leftInPacketBeforeWeNeedBCSTATEPacket);
					return null;
				}

				if (leftInPacketBeforeWeNeedBCSTATEPacket == 1) {
					// if 1 byte left, we will check sums in a moment, and not try to decode it as part of the datum data
					break;
				}

				int recordingTag = Decode.uint8(supportPacketData[i++]);

				int hr = Decode.uint8(supportPacketData[i++]);
				int cadence = Decode.uint8(supportPacketData[i++]);

				TXCP_Activity.TXCP_Datum entry = new TXCP_Activity.TXCP_Datum(currentDatumTimeMillis, hr, cadence,
						(recordingTag & 0x01) > 0);

				// Time advances even for entries of a block that later fails its checksum, so
				// samples after a dropped block keep their correct times.
				currentDatumTimeMillis += RECODING_INTERVAL_SEC;

				singleBlockOfEntryData.add(entry);

				items++;

				if (items >= NUM_ENTRIES_BETWEEN_CHECKSUMS_SESSION_RECORDING_SCHEME_0) {
					break;
				}
			}

			// Checksums for the current block of items.

			int checksumInProgressForEntryData2 = checksumInProgressForEntryData;
			// Steps back items * 3 bytes from the current index so only this block's entry bytes
			// are summed.
			for (int z = i - items * 3; z < i; z++) { // assume recordingScheme= 0
				checksumInProgressForEntryData2 += Decode.uint8(supportPacketData[z]);
			}

			// For a block with one entry of bytes 1, 120, 80: 101 + 201 = 302, and 302 & 0xFF =
			// 46.
			checksumInProgressForEntryData2 = checksumInProgressForEntryData2 & 0xFF;

			int checksumFoundForEntryData = Decode.uint8(supportPacketData[i++]);

			if (checksumInProgressForEntryData2 != checksumFoundForEntryData) {
				L.e("decode block checksum error", checksumInProgressForEntryData2, checksumFoundForEntryData);
			} else {
				datums.addAll(singleBlockOfEntryData);

				L.v("decode block checksum ok");
			}
		}

		// The footer is read from the fixed last three bytes of the array, whatever index the
		// block walk stopped at.
		byte discard0 = supportPacketData[supportPacketData.length - 3];
		byte discard1 = supportPacketData[supportPacketData.length - 2];
		int discard = Decode.uint16(discard0, discard1);
		int checksumFooterFromSupportPacket = Decode.uint8(supportPacketData[supportPacketData.length - 1]);

		int checksumInProgress2 = (byte) discard + CHECKSUM_MAGIC_NUMBER + (byte) (discard >> 8);

		if (checksumInProgress2 == checksumFooterFromSupportPacket) {
			L.d("decode checksum OK");
		} else {
			L.e("decode checksum failed", checksumInProgress2, checksumFooterFromSupportPacket);
			discard = 0; // skip discarding things if the checksum fails
		}

		// The count must be strictly smaller than the number of samples; with 10 samples and a
		// count of 3 the first 7 are kept, and with a count of 10 none are removed.
		if ((discard > 0) && (datums.size() > discard)) {
			datums = new ArrayList<ActivityDownload.ActivitySample>(datums.subList(0, datums.size() - discard));

			L.i("decode discarded datums from end of session", discard);
		} else {
			L.i("decode not discarding datums from end of session this time");
		}

		L.d("decode OK SO FAR");

		return new TXCP_Activity(summary, datums);
	}

	/**
	 * The summary returned with the samples is the one decoded from the data itself; every header,
	 * CRC or framing failure gives null, while a failed block only drops that block.
	 */
	public static TXCP_Activity decode(ActivityDownload.ActivitySummary context, byte[] data) {
		Decoder decoder = new Decoder(data);
		int headerStart = decoder.position();

		int summaryFormat = decoder.uint8();
		L.i("decode summaryFormat", summaryFormat);
		TXCP_Summary sessionSummary;
		try {
			// Any exception thrown while decoding the summary also ends in null.
			sessionSummary = TXCP_Summary.decodeSessionSummaryInfo(summaryFormat, decoder);
			if (sessionSummary == null) {
				L.e("decode decodeSessionSummaryInfo FAILED");
				return null;
			} else {
				L.i("decode summary", sessionSummary);
			}
		} catch (Exception e) {
			L.e("decode failed to parse TXCP_Summary");
			e.printStackTrace();
			return null;
		}
		int headerEnd = decoder.position();
		int headerLen = headerEnd - headerStart;
		L.d("decode summaryHeaderLen", headerLen);

		int headerCrcInPacket = decoder.uint16();
		// The CRC covers the first headerLen bytes of the data: the format byte and the summary
		// fields, not the CRC field read just before.
		byte[] headerData = decoder.copyRange(0, headerLen);
		L.d("decode summaryHeaderData", Arrays.toString(headerData));
		int headerCrcCalculated = Decode.crc16(headerData) & 0xFFFF;
		if (headerCrcInPacket != headerCrcCalculated) {
			L.e("decode summaryHeaderData CRC failed rcvd=", headerCrcInPacket, "calc=", headerCrcCalculated);
			return null;
		}

		int recordingScheme = decoder.uint8();
		L.d("decode recordingScheme", recordingScheme);
		if (recordingScheme != 0) {
			L.e("decode unexpected recordingScheme", recordingScheme);
			return null;
		}

		int interval = decoder.uint8();
		L.d("decode recordingIntervalSec", interval);

		// Kept in seconds here; each sample's time is converted to milliseconds when it is built.
		long timeSec = (long) sessionSummary.getStartTime().asSecondsSinceRef();
		L.d("decode startTimeSec", timeSec);

		List<ActivityDownload.ActivitySample> activitySamples = new ArrayList<ActivityDownload.ActivitySample>();
		// Example: after the interval byte, 13 bytes hold 3 entries, 1 checksum byte and the
		// footer; the inner loop reads entries while 10, 7 and 4 bytes remain, stops at 4 - 3 = 1,
		// the checksum is read, and 3 bytes remain, ending this loop.
		while (decoder.remaining() > 3) {
			List<ActivityDownload.ActivitySample> chunkSamples = new ArrayList<ActivityDownload.ActivitySample>();
			long sampleNum = 0;
			int start = decoder.position();
			int end;
			while (true) {
				// Less than one byte before the footer means no room for the block checksum, so
				// the payload is malformed.
				long remaining = decoder.remaining() - 3; // leave room for discardCount checksum
				if (remaining < 1) {
					L.e("decode zero or negative bytesLeftBeforeDataFooter");
					return null;
				}

				if (remaining == 1) {
					// need to get closeout checksum...
					L.d("decode 1 bytesLeftBeforeDataFooter get outta here");
					break;
				}

				if (recordingScheme == 0) {
					int tag = decoder.uint8();
					int hr = decoder.uint8();
					int cadence = decoder.uint8();

					// The tag's low bit alone marks a double tap; its other bits are not read.
					ActivityDownload.ActivitySample sample = new TXCP_Datum(timeSec * 1000, hr, cadence, (tag & 0x01) > 0);
					timeSec += interval;

					chunkSamples.add(sample);
					sampleNum++;

				} else {
					L.e("decode recordingScheme is not supported");
					return null;
				}

				if (sampleNum >= NUM_ENTRIES_BETWEEN_CHECKSUMS_SESSION_RECORDING_SCHEME_0) {
					L.i("decode datumsUnpacked", sampleNum, "block done");
					break;
				}
			}

			end = decoder.position();
			int crc = CHECKSUM_MAGIC_NUMBER;
			// Summing signed bytes gives the same low 8 bits as summing unsigned ones, since they
			// differ only by multiples of 256, so the mask below makes it match the received byte.
			for (int i = start; i < end; i++) {
				crc += decoder.data()[i];
			}
			crc = crc & 0xFF;
			int actual = decoder.uint8();
			if (crc == actual) {
				activitySamples.addAll(chunkSamples);
			} else {
				L.e("decode block checksum failed rcvd=", actual, "calc", crc);
			}
		}

		int discard = decoder.uint16();
		int discardCrcRcvd = decoder.uint8();

		// For a discard count of 2: 2 + 101 + 0 = 103.
		int discardCrcCalc = (discard + CHECKSUM_MAGIC_NUMBER + (discard >> 8)) & 0xFF;

		if (discardCrcCalc == discardCrcRcvd) {
			// noop
		} else {
			L.e("decode discardCount checksum failed rcvd=", discardCrcRcvd, "calc=", discardCrcCalc);
			discard = 0; // skip discarding things if the checksum fails
		}

		L.i("decode discardCount", discard);

		// Trimmed samples are taken from the end, which holds the latest times.
		if ((discard > 0) && (activitySamples.size() > discard)) {
			activitySamples = new ArrayList<ActivityDownload.ActivitySample>(
					activitySamples.subList(0, activitySamples.size() - discard));
			L.w("decode discarding", discard, "datums from end of session");
		}

		return new TXCP_Activity(sessionSummary, activitySamples);
	}

	/**
	 * One sample; the time is in milliseconds from the same reference as the summary start time.
	 */
	public static class TXCP_Datum implements ActivityDownload.ActivitySample {

		private final long timeMs;
		private final int heartrateBpm, cadenceRpm;
		private final boolean hasDoubleTap;

		@Override
		public boolean hasDoubleTap() {
			return hasDoubleTap;
		}

		public TXCP_Datum(long timeMs, int heartrateBpm, int cadenceRpm, boolean hasDoubleTap) {
			this.timeMs = timeMs;
			this.heartrateBpm = heartrateBpm;
			this.cadenceRpm = cadenceRpm;
			this.hasDoubleTap = hasDoubleTap;
		}

		@Override
		public long getTimeMs() {
			return timeMs;
		}

		@Override
		public int getHeartrateBpm() {
			return heartrateBpm;
		}

		@Override
		public int getCadenceRpm() {
			return cadenceRpm;
		}

		@Override
		public String toString() {
			return "Datum [timeMs=" + timeMs + ", heartrateBpm=" + heartrateBpm + ", cadenceRpm=" + cadenceRpm
					+ ", hasDoubleTap=" + hasDoubleTap + "]";
		}

	}

}
