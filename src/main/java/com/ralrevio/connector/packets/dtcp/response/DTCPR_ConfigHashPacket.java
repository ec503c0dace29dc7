package com.ralrevio.connector.packets.dtcp.response;

import com.ralrevio.connector.packets.Packet;

/**
 * The response code is parsed once in DTCPR_Packet.create and passed in, so this constructor does
 * no bounds checks on data.
 */
public class DTCPR_ConfigHashPacket extends DTCPR_Packet {

//    1.  CONFIGURATION HASH RESPONSE PDU
//
//        +------------------------------+
//        + DTCP Response Op Code (1 byte)  +
//        +------------------------------+
//        + Error/Response (1 byte)      +
//        +------------------------------+
//        + P (1 byte)                   +
//        +------------------------------+
//        + Q (4 byte)                   +
//        +------------------------------+
//        + G (4 byte)                   +
//        +------------------------------+
//        + y (4 byte)                   +
//        +------------------------------+

    public DTCPR_ConfigHashPacket(byte[] data, DTCPR_RspCode rspCode) {
        super(Packet.PacketType.DTCPR_ConfigHashPacket, rspCode);
    }

    @Override
    public String toString() {
        return "DTCPR_ConfigHashPacket [getRspCode()=" + getRspCode() + "]";
    }
}
