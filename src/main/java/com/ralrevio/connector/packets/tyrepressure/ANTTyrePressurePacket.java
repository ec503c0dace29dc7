package com.ralrevio.connector.packets.tyrepressure;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * ANT+ tyre pressure data page.
 * <br>Data Page 1: Main Data Page
 */
public abstract class ANTTyrePressurePacket extends Packet {

	protected ANTTyrePressurePacket(int type) {
		super(type);
	}

	/**
	 * Parses and returns a packet. The decoder must start with the data page number.
	 */
	public static Packet create(Decoder decoder) {
		// The page number is consumed here, so the main page parser starts at the status byte.
		// Pages other than 1 return null.
		final int packetNumber = decoder.uint8();

		if (packetNumber != 0x01) {
			// We currently only care about the main packet
			return null;
		}

		return ANTTyrePressureMainPacket.create(decoder);
	}
}
