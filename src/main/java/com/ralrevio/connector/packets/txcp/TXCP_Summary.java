/*
 * Decodes the fixed-layout summary of a recorded or current session into read-only values. Both
 * factory methods pick a layout variant from a format number and construct from the shared
 * Decoder, which advances as fields are read. Every variant reads start seconds (4 bytes),
 * duration seconds (3 bytes), two skipped bytes and an activity type code; two variants then read
 * average heart rate and a 3-byte motion count. Unknown formats or decoding errors give null.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityDownload;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class TXCP_Summary implements ActivityDownload.ActivitySummary {

	/**
	 * Selects which trailing fields the constructor reads; each factory method maps a format
	 * number to one variant.
	 */
	private enum Variant {
		SESSION_SUMMARY_0, CURRENT_SESSION_0, CURRENT_SESSION_1
	}

	private final TimeInstant mStartTime;
	private final TimePeriod mDuration;
	private final ActivityType mActivityType;
	private final Rate mAvgHeartrate;
	private final int mMotionCount;

	private TXCP_Summary(Variant variant, Decoder decoder) throws Packet.PacketDecodingError {
		mStartTime = TimeInstant.fromSecondsSinceRef(decoder.uint32());
		mDuration = TimePeriod.fromSeconds(decoder.uint24());

		// Read only to keep the following fields aligned.
		decoder.uint16(); // ignored

		int activityTypeCode = decoder.uint8();
		ActivityType activityType = ActivityType.fromCode(activityTypeCode);
		// An unknown type code falls back to RUNNING rather than failing the decode.
		mActivityType = (null != activityType) ? activityType : ActivityType.RUNNING;

		switch (variant) {
		case SESSION_SUMMARY_0:
		case CURRENT_SESSION_1:
			mAvgHeartrate = Rate.fromEventsPerMinute(decoder.uint8());
			mMotionCount = decoder.uint24();
			break;
		case CURRENT_SESSION_0:
			mAvgHeartrate = null;
			// -1 marks a motion count that this layout does not carry, while the heart rate is
			// null.
			mMotionCount = -1;
			break;
		default:
			throw new Packet.PacketDecodingError("Unexpected enum constant " + variant);
		}
	}

	@Override
	public ActivityType getActivityType() {
		return mActivityType;
	}

	@Override
	public Rate getAvgHeartrate() {
		return mAvgHeartrate;
	}

	@Override
	public TimePeriod getDuration() {
		return mDuration;
	}

	@Override
	public int getMotionCount() {
		return mMotionCount;
	}

	@Override
	public TimeInstant getStartTime() {
		return mStartTime;
	}

	@Override
	public String toString() {
		return "TXCP_Summary [activityType=" + mActivityType + ", startTime=" + mStartTime + ", duration=" + mDuration
				+ ", avgHeartrate=" + mAvgHeartrate + ", motionCount=" + mMotionCount + "]";
	}

	/**
	 * Format 0 reads only the common 10 bytes; format 1 reads 14 bytes, including heart rate and
	 * motion count; any other format gives null.
	 */
	public static TXCP_Summary decodeCurrentSessionInfo(int summaryFormat, Decoder decoder) {
		switch (summaryFormat) {
		case 0:
			try {
				return new TXCP_Summary(Variant.CURRENT_SESSION_0, decoder);
			} catch (Packet.PacketDecodingError e) {
				e.printStackTrace();
				return null;
			}
		case 1:
			try {
				return new TXCP_Summary(Variant.CURRENT_SESSION_1, decoder);
			} catch (Packet.PacketDecodingError e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Only format 0 is accepted here; any other value is reported through Logger.assert_ and gives
	 * null.
	 */
	public static TXCP_Summary decodeSessionSummaryInfo(int summaryFormat, Decoder decoder) {
		switch (summaryFormat) {
		case 0:
			try {
				return new TXCP_Summary(Variant.SESSION_SUMMARY_0, decoder);
			} catch (Packet.PacketDecodingError e) {
				e.printStackTrace();
				return null;
			}
		default:
			Logger.assert_("Unexpected session summary format " + summaryFormat);
			return null;
		}
	}

}
