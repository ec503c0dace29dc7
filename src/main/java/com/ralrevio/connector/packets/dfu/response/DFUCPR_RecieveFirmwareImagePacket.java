/*
 * Result of a receive firmware image request; beyond the shared result code it decodes nothing,
 * and encodeRequest gives the matching request op code.
 */
package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.connector.packets.Packet;

/**
 * "DFU Control Point Response Code" for "Recieve Firmware Image" request.
 */
public class DFUCPR_RecieveFirmwareImagePacket extends DFUCPR_Packet {

    public DFUCPR_RecieveFirmwareImagePacket(byte[] params) {
        super(Packet.PacketType.DFUCPR_RecieveFirmwareImagePacket, params);
    }

    // Requests

    public static byte encodeRequest() {
        // The int constant 0x03 narrows to byte without a cast because it is a compile-time
        // constant in byte range.
        return DFUCP_OpCode.RECEIVE_FIRMWARE_IMAGE;
    }

    // Object

    @Override
    public String toString() {
        return "DFUCPR_RecieveFirmwareImagePacket [getRspCode()=" + getRspCode() + "]";
    }
}
