/*
 * Holds the raw system ID bytes taken from whatever the decoder has left.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class SystemIdPacket extends Packet {

    private final byte[] systemId;

    public SystemIdPacket(Decoder decoder) {
        super(Packet.PacketType.SystemIdPacket);
        systemId = decoder.copyRemaining();
    }

    /**
     * Returns a new copy on each call, so callers cannot change the stored bytes.
     */
    public byte[] getSystemId() {
        return Arrays.copyOf(systemId, systemId.length);
    }

    @Override
    public String toString() {
        // Arrays.toString prints bytes as signed values, so 0xFF shows as -1.
        return "SystemIdPacket [systemId=" + Arrays.toString(systemId) + "]";
    }
}
