package com.ralrevio.connector.packets.firmware.response;

public class FCPR_DisableJTAGPacket extends FCPR_Packet {

    /**
     * Only the response code, in the second payload byte, is decoded.
     */
    public FCPR_DisableJTAGPacket(byte[] payload) {
        super(28, payload);
    }

    @Override
    public String toString() {
        return "FCPR_DisableJTAGPacket [successfull()=" + successfull() + "]";
    }
}
