/*
 * Holds a software revision string, either decoded from UTF-8 or given directly.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class SoftwareRevisionPacket extends Packet {
	
	private final String softwareRevision;

	public SoftwareRevisionPacket(Decoder decoder) {
		super(Packet.PacketType.SoftwareRevisionPacket);
		
		// Whitespace around the decoded text is trimmed. The String constructor below stores its
		// argument as it is.
		softwareRevision = decoder.utf8().trim();
	}

	public SoftwareRevisionPacket(String softwareRevision) {
		super(Packet.PacketType.SoftwareRevisionPacket);
		
		this.softwareRevision = softwareRevision;
	}

	public String getSoftwareRevision() {
		return softwareRevision;
	}

	@Override
	public String toString() {
		return "SoftwareRevisionPacket [" + softwareRevision + "]";
	}
	
	
}
