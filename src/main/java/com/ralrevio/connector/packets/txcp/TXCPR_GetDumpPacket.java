/*
 * Builds the single-byte dump request and decodes its response, reading a 32-bit size from the
 * decoder only when the response code is Success and storing -1 otherwise.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_GetDumpPacket extends TXCPR_Packet {

	public static byte encodeRequest() {
		return 71;
	}

	/**
	 * A long holds the whole unsigned 32-bit range (0 to 4294967295), so the -1 failure value can
	 * never equal a real size.
	 */
	private final long	dumpSizeBytes;

	public TXCPR_GetDumpPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_GetDumpPacket, rspCode);

		// On failure nothing is read, so the decoder is left just after the two header bytes that
		// create consumed.
		if (super.success()) {
			dumpSizeBytes = decoder.uint32();
		} else {
			dumpSizeBytes = -1;
		}
	}

	/**
	 * @return dump size in bytes or -1 if failed
	 */
	public long getDumpSizeBytes() {
		return dumpSizeBytes;
	}

	@Override
	public String toString() {
		return ("TXCPR_DumpAllStoragePacket [dumpSizeBytes=" + dumpSizeBytes + ", getRspCode()=" + getRspCode() + "]");
	}

}
