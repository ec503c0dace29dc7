/*
 * Result of a validate firmware request; it decodes only the shared result code, and encodeRequest
 * gives the matching request op code 0x04.
 */
package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.connector.packets.Packet;

/**
 * "DFU Control Point Response Code" for "Validate Firmware" request.
 */
public class DFUCPR_ValidateFirmwarePacket extends DFUCPR_Packet {


    /**
     * The subclass type is passed up while the result code is read from params by the base
     * constructor.
     */
    public DFUCPR_ValidateFirmwarePacket(byte[] params) {
        super(Packet.PacketType.DFUCPR_ValidateFirmwarePacket, params);
    }

    // Requests

    public static byte encodeRequest() {
        return DFUCP_OpCode.VALIDATE_FIRMWARE;
    }

    // Object

    @Override
    public String toString() {
        return "DFUCPR_ValidateFirmwarePacket [getRspCode()=" + getRspCode() + "]";
    }
}
