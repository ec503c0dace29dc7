package com.ralrevio.connector.packets.firmware.response;

public class FCPR_EnableDebugPacket extends FCPR_Packet {

    /**
     * Only the response code is decoded. Success is reported by successfull().
     */
    public FCPR_EnableDebugPacket(byte[] payload) {
        super(29, payload);
    }
    
    @Override
    public String toString() {
        return "FCPR_EnableDebugPacket [successfull()=" + successfull() + "]";
    }
    
    /**
     * The request is the op code byte alone.
     */
    public static byte encodeRequest() {
        return (byte)FCP_OpCode.ENABLE_DEBUG;
    }
}
