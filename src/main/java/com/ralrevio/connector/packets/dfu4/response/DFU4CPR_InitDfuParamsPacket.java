/*
 * Wraps the peer's reply to the init-DFU-params request. The reply holds only the echoed op code
 * and a response code. The class also builds the two-byte request that this reply answers.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.connector.packets.Packet;

public class DFU4CPR_InitDfuParamsPacket extends DFU4CPR_Packet {

//     RSPONSE TO INITIALIZE FIRMWARE UPDATE
//
//        +------------------------------+
//        + Request Op Code (1 byte)      +
//        +------------------------------+
//        + Response/Error Code (1 byte)  +
//        +------------------------------+

    public DFU4CPR_InitDfuParamsPacket(byte[] data) {
        super(Packet.PacketType.DFU4CPR_InitDfuParamsPacket, data);
    }

    @Override
    public String toString() {
        return "DFU4CPR_InitDfuParamsPacket [getRspCode()=" + getRspCode() + "]";
    }

    /**
     * The request is the INIT_DFU_PARAMS op code followed by buttonSequenceTime unchanged, so a
     * time of 5 gives {INIT_DFU_PARAMS code, 5}.
     */
    public static byte[] encodeRequest(byte buttonSequenceTime) {
        byte[] rsp = new byte[2];
        rsp[0] = DFU4CP_OpCode.INIT_DFU_PARAMS.getCode();
        rsp[1] = buttonSequenceTime;
        return rsp;
    }
}
