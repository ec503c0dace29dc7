/*
 * Builds the single-byte summaries request and decodes the response header. On success the header
 * is a format byte followed by a 16-bit summary count; on failure both fields are -1 and nothing
 * is read.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_GetSummariesPacket extends TXCPR_Packet {

	public static byte encodeRequest() {
		return 41;
	}

	private final int	format;

	private final int	summaryCount;

	public TXCPR_GetSummariesPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_GetSummariesPacket, rspCode);

		// The format must be read before the count because both come from the same decoder in
		// order. -1 lies outside 0..255 and 0..65535, so it cannot clash with a decoded value.
		if (super.success()) {
			format = decoder.uint8();
			summaryCount = decoder.uint16();
		} else {
			format = -1;
			summaryCount = -1;
		}
	}

	/**
	 * @return format or -1 if failed
	 */
	public int getFormat() {
		return format;
	}

	/**
	 * @return number of summaries to follow or -1 if failed
	 */
	public int getSummaryCount() {
		return summaryCount;
	}

	@Override
	public String toString() {
		return ("TXCPR_GetSummariesPacket [format=" + format + ", summaryCount=" + summaryCount + ", getRspCode()=" + getRspCode() + "]");
	}
	
}
