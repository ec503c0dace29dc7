/*
 * Decodes the activity-started event: a format byte, then a summary whose layout is chosen by that
 * format; it throws PacketDecodingError when the summary cannot be decoded.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPE_ActivityStartedPacket extends TXCPE_Packet {

	private final int mFormat;

	private final TXCP_Summary mSummary;

	public TXCPE_ActivityStartedPacket(Decoder decoder) throws Packet.PacketDecodingError {
		super(Packet.PacketType.TXCPE_ActivityStartedPacket);

		mFormat = decoder.uint8();
		
		// The format is passed in so the summary decoder can pick its layout. A null result causes
		// a throw, so getSummary never returns null.
		TXCP_Summary summary = TXCP_Summary.decodeCurrentSessionInfo(mFormat, decoder);
		if (summary == null) {
			throw new Packet.PacketDecodingError("Invalid TXCP_Summary");
		}

		mSummary = summary;
	}

	public int getFormat() {
		return mFormat;
	}

	public TXCP_Summary getSummary() {
		return mSummary;
	}

	@Override
	public String toString() {
		return "TXCPE_ActivityStartedPacket [format=" + mFormat + ", summary=" + mSummary + "]";
	}
}
