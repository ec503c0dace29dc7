/*
 * Decodes the event that reports an activity has ended. It reads a 32-bit start time in seconds
 * since the reference, then a close-reason code byte, then a save-state code byte. Both codes are
 * checked before any field is set, so an unknown code makes the constructor throw and no packet is
 * created.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.capabilities.ActivityDownload;
import com.ralrevio.connector.packets.Packet;

public class TXCPE_ActivityEndedPacket extends TXCPE_Packet {

	private final TimeInstant mStartTime;

	private final ActivityDownload.ActivityCloseReason mActivityCloseReason;

	private final ActivityDownload.ActivitySaveState mActivitySaveState;

	public TXCPE_ActivityEndedPacket(Decoder decoder) throws Packet.PacketDecodingError {
		super(Packet.PacketType.TXCPE_ActivityEndedPacket);

		// The decoder has already been moved past the event code byte, so the start time is the
		// first field read.
		long startTimeSecondsSinceRef = decoder.uint32();
		ActivityDownload.ActivityCloseReason activityCloseReason = ActivityDownload.ActivityCloseReason.fromCode(decoder.uint8());
		ActivityDownload.ActivitySaveState activitySaveState = ActivityDownload.ActivitySaveState.fromCode(decoder.uint8());

		// fromCode returns null for an unknown code. The message prints both results, so the
		// failed lookup shows up as the text null.
		if ((activityCloseReason == null) || (activitySaveState == null)) {
			throw new Packet.PacketDecodingError(activityCloseReason + " " + activitySaveState);
		}

		// The start time is converted only after both codes have been checked.
		mStartTime = TimeInstant.fromSecondsSinceRef(startTimeSecondsSinceRef);
		mActivityCloseReason = activityCloseReason;
		mActivitySaveState = activitySaveState;
	}

	public TimeInstant getStartTime() {
		return mStartTime;
	}

	public ActivityDownload.ActivityCloseReason getActivityCloseReason() {
		return mActivityCloseReason;
	}

	public ActivityDownload.ActivitySaveState getActivitySaveState() {
		return mActivitySaveState;
	}

	@Override
	public String toString() {
		return "TXCPE_ActivityEndedPacket [time=" + mStartTime + " reason=" + mActivityCloseReason + " state=" + mActivitySaveState + "]";
	}
}
