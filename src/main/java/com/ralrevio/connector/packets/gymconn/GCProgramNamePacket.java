/*
 * Reads a UTF-8 program name from the decoder in the constructor and keeps it exactly as read;
 * unlike the device name packet, no trimming is applied.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class GCProgramNamePacket extends Packet {

    private final String programName;

    public GCProgramNamePacket(Decoder decoder) {
        super(Packet.PacketType.GCProgramNamePacket);

        programName = decoder.utf8();
    }

    public String getFEProgramName() {
        return programName;
    }

    @Override
    public String toString() {
        return "GCProgramNamePacket [programName=" + programName + "]";
    }
}
