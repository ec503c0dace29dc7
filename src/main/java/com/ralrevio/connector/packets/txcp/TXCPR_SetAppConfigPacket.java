/*
 * Builds a request that writes one part of the app configuration and decodes the response, which
 * echoes the part number.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_SetAppConfigPacket extends TXCPR_Packet {

	/**
	 * @param data - 1-16 bytes long
	 */
	public static byte[] encodeRequest(int part, byte[] data) {
		// Null data throws NullPointerException; empty data or data over 16 bytes throws
		// IllegalArgumentException.
		if (data.length < 1 || data.length > 16) {
			throw new IllegalArgumentException("TXCPR_SetAppConfigPacket.encodeRequest() data must be between 1-16 bytes long (inclusive)");
		}
		// Two header bytes (the fixed command byte and the part) precede the data, so 16 data
		// bytes give 18 bytes in total.
		byte[] request = new byte[2 + data.length];

		int i = 0;
		request[i++] = 52;
		// The cast keeps only the low 8 bits of part, so 257 becomes 1.
		request[i++] = (byte) part;

		for (byte b : data) {
			request[i++] = b;
		}

		return request;
	}

	private final int	part;

	public TXCPR_SetAppConfigPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_SetAppConfigPacket, rspCode);

		// The part byte is read whatever the response code is.
		part = decoder.uint8();
	}

	public int getPart() {
		return part;
	}

	@Override
	public String toString() {
		return ("TXCPR_SetAppConfigPacket [part=" + part + ", getRspCode()=" + getRspCode() + "]");
	}


}
