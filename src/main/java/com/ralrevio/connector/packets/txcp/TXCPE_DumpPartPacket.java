/*
 * Wraps one numbered chunk of dump data. Unlike the activity and summaries parts, it calls
 * copyRemaining even when no bytes are left, so getData returns whatever that call gives for an
 * empty tail.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class TXCPE_DumpPartPacket extends TXCPE_Packet {

	private final int sequenceNumber;

	private final byte[] data;
	
	public TXCPE_DumpPartPacket(Decoder decoder) {
		super(Packet.PacketType.TXCPE_DumpPartPacket);
		
		// The sequence byte comes first, and every byte after it is the payload.
		this.sequenceNumber = decoder.uint8();
		this.data = decoder.copyRemaining();
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "TXCPE_DumpPartPacket [sequenceNumber=" + sequenceNumber + ", data=" + Arrays.toString(data) + "]";
	}
	
}
