/*
 * Wraps the peer's reply to the start-DFU request, which holds just the echoed op code and the
 * response code. The class also builds the two-byte request it answers.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.connector.packets.Packet;

public class DFU4CPR_StartDfuPacket extends DFU4CPR_Packet {

//     RSPONSE TO INITIALIZE FIRMWARE UPDATE
//
//        +------------------------------+
//        + Request Op Code (1 byte)      +
//        +------------------------------+
//        + Response/Error Code (1 byte)  +
//        +------------------------------+
    public DFU4CPR_StartDfuPacket(byte[] data) {
        super(Packet.PacketType.DFU4CPR_StartDfuPacket, data);
    }

    @Override
    public String toString() {
        return "DFU4CPR_StartDfuPacket [getRspCode()=" + getRspCode() + "]";
    }

    /**
     * The request is the START_DFU op code followed by the chosen request code's byte. A null
     * requestCode throws when getCode() is called on it.
     */
    public static byte[] encodeRequest(final DFU4CP_ReqCode requestCode) {
        final byte[] rsp = new byte[2];
        rsp[0] = DFU4CP_OpCode.START_DFU.getCode();
        rsp[1] = requestCode.getCode();
        return rsp;
    }
}
