/*
 * Wraps the peer's reply to the validate-firmware request. The reply's only content is the echoed
 * op code and the response code. The class also supplies the request as a single op-code byte.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.connector.packets.Packet;

public class DFU4CPR_ValidateFirmwarePacket extends DFU4CPR_Packet {

//     RSPONSE TO FIRMWARE UPGRADE
//
//        +------------------------------+
//        + Request Op Code (1 byte)      +
//        +------------------------------+
//        + Response/Error Code (1 byte)  +
//        +------------------------------+

    public DFU4CPR_ValidateFirmwarePacket(byte[] data) {
        super(Packet.PacketType.DFU4CPR_ValidateFirmwarePacket, data);
    }

    @Override
    public String toString() {
        return "DFU4CPR_ValidateFirmwarePacket [getRspCode()=" + getRspCode() + "]";
    }

    /**
     * Returns just the VALIDATE_FIRMWARE op code byte, with no parameters.
     */
    public static byte encodeRequest() {
        return DFU4CP_OpCode.VALIDATE_FIRMWARE.getCode();
    }
}
