/*
 * Wraps one numbered chunk of activity data: a sequence byte, then every remaining byte as the
 * payload.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class TXCPE_ActivityPartPacket extends TXCPE_Packet {

	private final int sequenceNumber;

	private final byte[] data;

	public TXCPE_ActivityPartPacket(Decoder decoder) {
		super(Packet.PacketType.TXCPE_ActivityPartPacket);
		
		// The sequence number is one unsigned byte, so only 256 distinct values exist.
		this.sequenceNumber = decoder.uint8();
		
		// The data can be null
		if (decoder.remaining() > 0) {
			// Takes every byte left in the decoder, so this must be the last read.
			this.data = decoder.copyRemaining();
		} else {
			this.data = null;
		}
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	/**
	 * Returns null for a part that has no payload bytes after the sequence byte.
	 */
	public byte[] getData() {
		return data;
	}
	
	@Override
	public String toString() {
		return "TXCPE_ActivityPartPacket [sequenceNumber=" + sequenceNumber + ", data=" + Arrays.toString(data) + "]";
	}

}
