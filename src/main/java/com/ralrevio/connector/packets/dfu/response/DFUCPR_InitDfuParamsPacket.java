package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.connector.packets.Packet;

/**
 * "DFU Control Point Response Code" for "Init DFU Parameters" request.
 */
public class DFUCPR_InitDfuParamsPacket extends DFUCPR_Packet {

    public DFUCPR_InitDfuParamsPacket(byte[] params) {
        super(Packet.PacketType.DFUCPR_InitDfuParamsPacket, params);
    }

    // Requests

    public static byte encodeRequest() {
        // The request is this single op code, and its reply echoes it at params offset 0.
        return DFUCP_OpCode.INIT_DFU_PARAMS;
    }

    // Object

    @Override
    public String toString() {
        return "DFUCPR_InitDfuParamsPacket [getRspCode()=" + getRspCode() + "]";
    }
}
