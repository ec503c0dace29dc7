package com.ralrevio.connector.packets.firmware;

public class FCP_SelfTestInfoPacket extends FCP_Packet {

    /**
     * The payload is never read. The packet type alone carries the meaning.
     */
    public FCP_SelfTestInfoPacket(byte[] payload) {
        super(25);
    }

    @Override
    public String toString() {
        return "FCP_SelfTestInfoPacket []";
    }
}
