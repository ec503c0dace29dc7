/*
 * Wraps one numbered chunk of summaries data: a sequence byte, then the remaining bytes as the
 * payload, or null when none follow.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class TXCPE_SummariesPartPacket extends TXCPE_Packet {

	private final int sequenceNumber;
	
	private final byte[] data;
	
	public TXCPE_SummariesPartPacket(Decoder decoder) {
		super(Packet.PacketType.TXCPE_SummariesPartPacket);
		
		this.sequenceNumber = decoder.uint8();
		
		// Keeps an empty tail as null instead of calling copyRemaining with nothing left, so
		// getData can return null.
		if (decoder.remaining() > 0) {
			this.data = decoder.copyRemaining();
		} else {
			this.data = null;
		}
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "TXCPE_SummariesPartPacket [sequenceNumber=" + sequenceNumber + ", data=" + Arrays.toString(data) + "]";
	}
	
}
