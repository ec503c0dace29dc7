/*
 * Reads a UTF-8 state name from the decoder in the constructor and stores it unchanged for
 * getFEStateName and toString.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class GCStateNamePacket extends Packet {

    private final String stateName;

    public GCStateNamePacket(Decoder decoder) {
        super(Packet.PacketType.GCStateNamePacket);

        stateName = decoder.utf8();
    }

    public String getFEStateName() {
        return stateName;
    }

    @Override
    public String toString() {
        return "GCStateNamePacket [stateName=" + stateName + "]";
    }
}
