/*
 * Decodes the reply to a current-summary request. On success it reads a format byte and then a
 * summary in that format if any bytes follow; otherwise the format is -1 and the summary is null.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_GetCurrentSummaryPacket extends TXCPR_Packet {

	private final int format;

	private final TXCP_Summary summary;

	public TXCPR_GetCurrentSummaryPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_GetCurrentSummaryPacket, rspCode);

		if (success()) {
			this.format = decoder.uint8();

			// A success reply that holds only the format gives a null summary.
			// decodeCurrentSessionInfo can also return null, and unlike the started event this
			// class does not throw, so getSummary may be null even on success.
			if (decoder.remaining() > 0) {
				this.summary = TXCP_Summary.decodeCurrentSessionInfo(format, decoder);
			} else {
				this.summary = null;
			}
		} else {
			// A uint8 read is never -1, so -1 marks that no format was sent.
			this.format = -1;
			this.summary = null;
		}
	}

	public int getFormat() {
		return format;
	}

	public TXCP_Summary getSummary() {
		return summary;
	}

	@Override
	public String toString() {
		return "TXCPR_GetCurrentSummaryPacket [format=" + format + ", summary=" + summary + ", getRspCode()=" + getRspCode() + "]";
	}

	public static byte encodeRequest() {
		return 31;
	}

}
