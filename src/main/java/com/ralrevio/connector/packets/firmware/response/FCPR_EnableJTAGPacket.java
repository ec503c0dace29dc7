package com.ralrevio.connector.packets.firmware.response;

public class FCPR_EnableJTAGPacket extends FCPR_Packet {

    /**
     * Only the response code, in the second payload byte, is decoded.
     */
    public FCPR_EnableJTAGPacket(byte[] payload) {
        super(30, payload);
    }

    @Override
    public String toString() {
        return "FCPR_EnableJTAGPacket [successfull()=" + successfull() + "]";
    }
}
