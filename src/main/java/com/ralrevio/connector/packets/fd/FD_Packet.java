/*
 * Wraps a firmware debug notification without parsing it: the constructor takes everything left in
 * the decoder, and getData returns that same array.
 */
package com.ralrevio.connector.packets.fd;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

/**
 * Firmware debug output: the notified bytes as they are.
 */
public class FD_Packet extends Packet {

    private final byte[] data;

    public FD_Packet(Decoder decoder) {
        super(Packet.PacketType.FD_Packet);
        data = decoder.copyRemaining();
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FD_Packet [" + Arrays.toString(data) + "]";
    }
}
