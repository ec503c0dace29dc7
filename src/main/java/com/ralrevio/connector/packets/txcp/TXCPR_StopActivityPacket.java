/*
 * Builds the single-byte stop request and decodes the response. On success it reads a format byte,
 * then an optional session summary that TXCP_Summary decodes using that format. On failure format
 * is -1, summary is null and nothing is read.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_StopActivityPacket extends TXCPR_Packet {

	public static byte encodeRequest() {
		return 32;
	}

	private final int		format;

	private final TXCP_Summary	summary;

	public TXCPR_StopActivityPacket(TXCP_RspCode rspCode, Decoder decoder) throws Packet.PacketDecodingError {
		super(Packet.PacketType.TXCPR_StopActivityPacket, rspCode);
		if (super.success()) {
			format = decoder.uint8();
			// A success response with only the format byte leaves summary null. Any further bytes
			// must decode as a summary; otherwise PacketDecodingError is thrown and propagates out
			// of create.
			if (decoder.remaining() > 0) {
				summary = TXCP_Summary.decodeSessionSummaryInfo(format, decoder);
				if (summary == null) {
					throw new Packet.PacketDecodingError("decodeSessionSummaryInfo FAILED");
				}
			} else {
				summary = null;
			}
		} else {
			format = -1;
			summary = null;
		}
	}

	/**
	 * @return format or -1 if not set
	 */
	public int getFormat() {
		return format;
	}

	/**
	 * @return the summary or null if not set
	 */
	public TXCP_Summary getSummary() {
		return summary;
	}

	@Override
	public String toString() {
		return ("TXCPR_StopActivityPacket [format=" + format + ", summary=" + summary + ", getRspCode()=" + getRspCode() + "]");
	}

}
