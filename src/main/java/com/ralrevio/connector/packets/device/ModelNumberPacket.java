/*
 * Holds a device model number as text, built from a string, an int or decoded UTF-8.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ModelNumberPacket extends Packet {
	
	private final String mModelNumber;

	public ModelNumberPacket(String modelNumber) {
		super(Packet.PacketType.ModelNumberPacket);

		mModelNumber = modelNumber;
	}

	/**
	 * The int is stored as its decimal text, so 42 becomes "42".
	 */
	public ModelNumberPacket(int modelNumber) {
		this(String.valueOf(modelNumber));
	}

	/**
	 * Only decoded text is trimmed of surrounding whitespace.
	 */
	public ModelNumberPacket(Decoder decoder) {
		this(decoder.utf8().trim());
	}

	public String getModelNumber() {
		return mModelNumber;
	}

	@Override
	public String toString() {
		return "ModelNumberPacket [modelNumber=" + mModelNumber + "]";
	}

}
