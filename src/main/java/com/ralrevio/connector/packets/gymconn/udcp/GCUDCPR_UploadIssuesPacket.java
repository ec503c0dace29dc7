package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.connector.packets.Packet;

/**
 * Requests to fetch or stop fetching the issues of an upload; the issues themselves come as
 * GCUDCPE_UploadIssuesPacket events. The response carries only the response code.
 */
public class GCUDCPR_UploadIssuesPacket extends GCUDCPR_Packet {

    GCUDCPR_UploadIssuesPacket(int rspCode) {
        super(Packet.PacketType.GCUDCPR_UploadIssuesPacket, rspCode);
    }

    public static byte[] encodeGetAllIssuesReq() {
        return new byte[] { GCUDCP_OpCode.GET_ALL_ISSUES };
    }

    public static byte[] encodeCancelReq() {
        return new byte[] { GCUDCP_OpCode.CANCEL_GET_ALL_ISSUES };
    }

    @Override
    public String toString() {
        return "GCUDCPR_UploadIssuesPacket [rsp=" + getRspCode() + "]";
    }
}
