/*
 * Holds a device serial number as text, built from a string, a long or decoded UTF-8.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class SerialNumberPacket extends Packet {
	
	private final String mSerialNumber;
	
	public SerialNumberPacket(String serialNumber) {
		super(Packet.PacketType.SerialNumberPacket);

		mSerialNumber = serialNumber;
	}
	
	/**
	 * Taking a long keeps values beyond int range intact; the number is stored as its decimal
	 * text.
	 */
	public SerialNumberPacket(long serialNumber) {
		this(String.valueOf(serialNumber));
	}

	/**
	 * Decoded text is trimmed, while the other constructors store their text unchanged.
	 */
	public SerialNumberPacket(Decoder decoder) {
		this(decoder.utf8().trim());
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}

	@Override
	public String toString() {
		return "SerialNumberPacket [" + mSerialNumber + "]";
	}

}
