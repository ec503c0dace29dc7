/*
 * Wraps the peer's reply to the receive-firmware-image request. The reply holds only the echoed op
 * code and the response code. The class also supplies that request as one op-code byte.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.connector.packets.Packet;

public class DFU4CPR_RecieveFirmwareImagePacket extends DFU4CPR_Packet {

//     RESPONSE TO RECEIVE FIRMWARE IMAGE
//
//        +------------------------------+
//        + Request Op Code (1 byte)      +
//        +------------------------------+
//        + Response/Error Code (1 byte)  +
//        +------------------------------+

    public DFU4CPR_RecieveFirmwareImagePacket(byte[] data) {
        super(Packet.PacketType.DFU4CPR_RecieveFirmwareImagePacket, data);
    }

    @Override
    public String toString() {
        return "DFU4CPR_RecieveFirmwareImagePacket [getRspCode()=" + getRspCode() + "]";
    }

    /**
     * The request is the RECEIVE_FIRMWARE_IMAGE op code alone, returned as a single byte rather
     * than an array.
     */
    public static byte encodeRequest() {
        return DFU4CP_OpCode.RECEIVE_FIRMWARE_IMAGE.getCode();
    }
}
