/*
 * Represents a weight scale control point packet that carries only its type; the constructor
 * accepts a decoder but reads nothing from it.
 */
package com.ralrevio.connector.packets.weight;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class WeightScaleControlPointPacket extends Packet {

    /**
     Client does not decode incoming
     @param octetDecoder
     */
    public WeightScaleControlPointPacket(Decoder octetDecoder) {
        super(Packet.PacketType.WeightScaleControlPointPacket);
    }

    @Override
    public String toString() {
        return "WeightScaleControlPointPacket []";
    }
}
