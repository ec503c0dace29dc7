/*
 * Wraps a hardware revision string that comes from plain text, an int, or decoded UTF-8 trimmed of
 * surrounding whitespace.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HardwareRevisionPacket extends Packet {
	
	private final String mHardwareRevision;
	
	public HardwareRevisionPacket(String hardwareRevision) {
		super(Packet.PacketType.HardwareRevisionPacket);

		mHardwareRevision = hardwareRevision;
	}
	
	/**
	 * String.valueOf renders the int in decimal, so 0x21 is stored as "33".
	 */
	public HardwareRevisionPacket(int bcdHardwareRevision) {
		this(String.valueOf(bcdHardwareRevision));
	}

	public HardwareRevisionPacket(Decoder decoder) {
		this(decoder.utf8().trim());
	}
	
	public String getHardwareRevision() {
		return mHardwareRevision;
	}

	@Override
	public String toString() {
		return "HardwareRevisionPacket [" + mHardwareRevision + "]";
	}

}
