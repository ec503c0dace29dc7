/*
 * Holds the manufacturer name, either given directly or decoded as UTF-8 text.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ManufacturerNamePacket extends Packet {
	
	private final String mManufacturerName;

	public ManufacturerNamePacket(String value) {
		super(Packet.PacketType.ManufacturerNamePacket);
		
		mManufacturerName = value;
	}
	
	/**
	 * Decoded text is trimmed, while a string passed to the other constructor is stored as given,
	 * including null.
	 */
	public ManufacturerNamePacket(Decoder decoder) {
		this(decoder.utf8().trim());
	}

	public String getManufacturerName() {
		return mManufacturerName;
	}

	@Override
	public String toString() {
		return "ManufacturerNamePacket [manufacturerName=" + mManufacturerName + "]";
	}

}
