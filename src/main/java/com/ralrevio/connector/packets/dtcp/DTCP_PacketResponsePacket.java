/*
 * Parses the acknowledgement packet and keeps only the sequence number taken from the first byte
 * after the op code.
 */
package com.ralrevio.connector.packets.dtcp;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class DTCP_PacketResponsePacket extends DTCP_Packet {

//    ACK PACKET
//
//        +------------------------------+
//        + Packet Op Code (1 byte)      +
//        +------------------------------+
//        + Response (3 byte)            +
//        +------------------------------+


    private final int sequence;

    public DTCP_PacketResponsePacket(byte[] data) {
        super(Packet.PacketType.DTCP_PacketResponsePacket);

        // data already lacks the op code byte removed by DTCP_Packet.create(), so index 0 is the
        // first response byte. An empty array throws here.
        sequence = Decode.uint8(data[0]);
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        return "DTCP_PacketResponsePacket [sequence=" + sequence + "]";
    }
}
