/*
 * Holds the response to the end-transfer request as its decoded response code only. The class also
 * builds the three-byte request.
 */
package com.ralrevio.connector.packets.dtcp.response;

import com.ralrevio.connector.packets.Packet;

public class DTCPR_EndTransferPacket extends DTCPR_Packet {

    public DTCPR_EndTransferPacket(byte[] data, DTCPR_RspCode rspCode) {
        super(Packet.PacketType.DTCPR_EndTransferPacket, rspCode);

    }

    @Override
    public String toString() {
        return "DTCPR_EndTransferPacket [getRspCode()=" + getRspCode() + "]";
    }

    /**
     * Writes 7, which equals DTCP_OpCode.END_TRANSFER, then request low byte first. For example,
     * 0x1234 gives {7, 0x34, 0x12}. Bits above 16 are dropped.
     */
    public static byte[] encodeRequest(final int request) {
        final byte[] dtcpRequest = new byte[3];
        dtcpRequest[0] = 7;
        dtcpRequest[1] = (byte) request;
        dtcpRequest[2] = (byte) (request >> 8);
        return dtcpRequest;
    }
}
