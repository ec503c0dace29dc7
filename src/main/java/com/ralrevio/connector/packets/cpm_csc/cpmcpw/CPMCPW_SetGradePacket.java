package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

public class CPMCPW_SetGradePacket extends CPMCPW_Packet {
    /**
     * The payload is ignored; only the packet id is kept.
     */
    public CPMCPW_SetGradePacket(byte[] payload) {
        super(72);
    }

    @Override
    public String toString() {
        return "CPMCPW_SetGradePacket []";
    }
}
