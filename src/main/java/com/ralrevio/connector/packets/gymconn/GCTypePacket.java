/*
 * Maps one byte to an FETypeModelCode. The static create is the decoding path, and the constructor
 * takes a code that is already mapped.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEType.FETypeModelCode;
import com.ralrevio.connector.packets.Packet;

public class GCTypePacket extends Packet {

    private final FETypeModelCode typeCode;

    public GCTypePacket(FETypeModelCode typeCode) {
        super(Packet.PacketType.GCTypePacket);

        this.typeCode = typeCode;
    }

    public FETypeModelCode getFEType() {
        return typeCode;
    }

    @Override
    public String toString() {
        return "GCTypePacket [typeCode=" + typeCode.toString() + "]";
    }

    public static GCTypePacket create(Decoder decoder) {
        final FETypeModelCode typeCode = FETypeModelCode.fromCode(decoder.uint8());
        // An unrecognized code yields no packet at all, so create returns null and toString never
        // receives a null code along this path.
        if (typeCode == null)
            return null;

        return new GCTypePacket(typeCode);
    }
}
