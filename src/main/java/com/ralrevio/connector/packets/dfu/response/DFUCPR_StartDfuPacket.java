package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.connector.packets.Packet;

/**
 * "DFU Control Point Response Code" for "Start DFU" request.
 */
public class DFUCPR_StartDfuPacket extends DFUCPR_Packet {

    public DFUCPR_StartDfuPacket(byte[] params) {
        super(Packet.PacketType.DFUCPR_StartDfuPacket, params);
    }

    // Requests

    public static byte encodeRequest() {
        // The request is this lone op code. The matching response is built by
        // DFUCPR_Packet.create.
        return DFUCP_OpCode.START_DFU;
    }

    // Object

    @Override
    public String toString() {
        return "DFUCPR_StartDfuPacket [getRspCode()=" + getRspCode() + "]";
    }
}
