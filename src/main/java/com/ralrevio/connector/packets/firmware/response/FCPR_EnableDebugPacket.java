/*
 * Represents the response to an enable-debug command, whose only content is the response code
 * decoded by the base class; encodeRequest builds the matching one-byte request.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

public class FCPR_EnableDebugPacket extends FCPR_Packet {

    public FCPR_EnableDebugPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_EnableDebugPacket, payload);
    }
    
    @Override
    public String toString() {
        return "FCPR_EnableDebugPacket [successfull()=" + successfull() + "]";
    }
    
    public static byte encodeRequest() {
        return (byte)FCP_OpCode.ENABLE_DEBUG;
    }
}
