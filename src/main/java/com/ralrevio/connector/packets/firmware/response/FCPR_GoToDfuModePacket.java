package com.ralrevio.connector.packets.firmware.response;

public class FCPR_GoToDfuModePacket extends FCPR_Packet {

    /**
     * Only the response code, in the second payload byte, is decoded.
     */
    public FCPR_GoToDfuModePacket(byte[] payload) {
        super(32, payload);
    }

    @Override
    public String toString() {
        return "FCPR_GoToDfuModePacket [successfull()=" + successfull() + "]";
    }
}
