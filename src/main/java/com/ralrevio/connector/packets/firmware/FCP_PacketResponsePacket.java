/*
 * Decodes a packet-response payload from the firmware control point and keeps only its first byte
 * as the sequence value. The payload must hold at least one byte, or the constructor throws
 * ArrayIndexOutOfBoundsException.
 */
package com.ralrevio.connector.packets.firmware;

import com.ralrevio.connector.packets.Packet;

public class FCP_PacketResponsePacket extends FCP_Packet {

    protected static final byte WF_WFCP_RESPONSE_SEQUENCE_OFFSET = 0;                

    private final byte sequence;

    public FCP_PacketResponsePacket(byte[] payload) {
        super(Packet.PacketType.FCP_PacketResponsePacket);
        sequence = payload[WF_WFCP_RESPONSE_SEQUENCE_OFFSET];
    }

    public byte getSequence() {
        return sequence;
    }
    
    @Override
    public String toString() {
        return "FCP_PacketResponsePacket [sequence=" + sequence + "]";
    }
}
