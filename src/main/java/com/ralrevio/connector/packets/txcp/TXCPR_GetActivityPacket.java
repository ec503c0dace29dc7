/*
 * Requests one activity by its start time and decodes the reply: the start time always, and the
 * format and size only on success.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.capabilities.ActivityDownload;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_GetActivityPacket extends TXCPR_Packet {

	private final TimeInstant startTime;

	private final int format;

	private final long size;

	public TXCPR_GetActivityPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_GetActivityPacket, rspCode);

		// The start time is read whatever the outcome, so it still identifies the activity in a
		// failure reply.
		this.startTime = TimeInstant.fromSecondsSinceRef(decoder.uint32());

		if (success()) {
			this.format = decoder.uint8();
			this.size = decoder.uint32(); // size of activity from start to end
		} else {
			// No uint8 or uint32 read can be negative, so -1 clearly means these fields were not
			// sent.
			this.format = -1;
			this.size = -1;
		}
	}

	public int getFormat() {
		return format;
	}

	/**
	 * @return size of activity from start to end
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @return device timestamp of START of activity
	 */
	public TimeInstant getStartTime() {
		return startTime;
	}

	@Override
	public String toString() {
		return "TXCPR_GetActivityPacket [startTime=" + startTime + ", format=" + format + ", size=" + size + ", getRspCode()=" + getRspCode() + "]";
	}

	public static byte[] encodeRequest(ActivityDownload.ActivitySummary activitySummary) {
		// Only the low 32 bits of this value are sent.
		long timeSecs = (long) activitySummary.getStartTime().asSecondsSinceRef();
		byte req[] = new byte[5];
		req[0] = 42;
		// The seconds are written least significant byte first, so 0x01020304 gives the bytes 42,
		// 4, 3, 2, 1.
		req[1] = (byte) timeSecs;
		req[2] = (byte) (timeSecs >> 8);
		req[3] = (byte) (timeSecs >> 16);
		req[4] = (byte) (timeSecs >> 24);
		return req;
	}

}
