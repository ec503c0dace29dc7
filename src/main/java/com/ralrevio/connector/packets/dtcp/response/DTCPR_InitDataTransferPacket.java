/*
 * Holds the response to an init-data-transfer request as its response code only. The class also
 * builds that request from the configuration bytes to be sent.
 */
package com.ralrevio.connector.packets.dtcp.response;

import com.ralrevio.connector.data.BTLEDataStream;
import com.ralrevio.connector.packets.Packet;

public class DTCPR_InitDataTransferPacket extends DTCPR_Packet {

//    1.  INIT DATA TRANSFER RESPONSE PDU
//
//        +------------------------------+
//        + DTCP Response Op Code (1 byte)   +
//        +------------------------------+
//        + Error/Response (1 byte)      +
//        +------------------------------+
//        + Max Data Length (1 byte)     +
//        +------------------------------+

    public DTCPR_InitDataTransferPacket(byte[] data, DTCPR_RspCode rspCode) {
        super(Packet.PacketType.DTCPR_InitDataTransferPacket, rspCode);
    }

    @Override
    public String toString() {
        return "DTCPR_InitDataTransferPacket [getRspCode()=" + getRspCode() + "]";
    }

    public static byte[] encodeRequest(final byte[] configurationElements) {

        final int crc16 = BTLEDataStream.computeCRC16(configurationElements);
        final int uint16ConfigurationElementsLength = configurationElements.length;

        // Seven bytes: op code, a fixed 0x01, the length and the CRC16 each as two bytes low byte
        // first, and a fixed 0x02. For a 300-byte array (0x012C), bytes 2 and 3 are 0x2C and 0x01.
        final byte[] rsp = new byte[4 + 2 + 1];
        rsp[0] = DTCP_OpCode.INIT_DATA_TRANSFER;
        rsp[1] = 0x01;
        rsp[2] = (byte) (uint16ConfigurationElementsLength & 0xFF);
        // Only the low 16 bits of the length fit, so a 70000-byte array is sent as 4464. An empty
        // array sends 0 and 0.
        rsp[3] = (byte) ((uint16ConfigurationElementsLength >> 8) & 0x00FF);
        rsp[4] = (byte) (crc16);
        rsp[5] = (byte) (crc16 >> 8);
        rsp[6] = 0x02;
        return rsp;
    }
}
