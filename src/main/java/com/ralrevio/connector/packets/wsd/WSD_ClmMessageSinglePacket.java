/*
 * Holds a client side message sent in one packet, taking every byte after the opcode as its
 * payload.
 */
package com.ralrevio.connector.packets.wsd;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.packets.Packet;

public class WSD_ClmMessageSinglePacket extends WSD_Packet {
	
	private final byte[] mClmMessage;

	/**
	 * ClmMessageSinglePackets are received when the CLM Service sends a single
	 * client side message.
	 */
	protected WSD_ClmMessageSinglePacket(Decoder decoder) {
		super(Packet.PacketType.WSD_ClmMessageSinglePacket);

		// The opcode was already read by WSD_Packet.create, so copyRemaining yields only the
		// message bytes.
		mClmMessage = decoder.copyRemaining();
	}

	public byte[] getClmMessage() {
		return mClmMessage;
	}

	@Override
	public String toString() {
		return "WSD_ClmMessageSinglePacket [" + ToString.toSmallString(mClmMessage) + "]";
	}
}
