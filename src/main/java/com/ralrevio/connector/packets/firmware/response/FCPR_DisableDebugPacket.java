/*
 * Represents the response to a disable-debug command, whose only content is the response code
 * decoded by the base class; encodeRequest builds the matching one-byte request.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

public class FCPR_DisableDebugPacket extends FCPR_Packet {

    public FCPR_DisableDebugPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_DisableDebugPacket, payload);
    }
    
    @Override
    public String toString() {
        return "FCPR_DisableDebugPacket [successfull()=" + successfull() + "]";
    }
    
    public static byte encodeRequest() {
        return (byte)FCP_OpCode.DISABLE_DEBUG;
    }
}
