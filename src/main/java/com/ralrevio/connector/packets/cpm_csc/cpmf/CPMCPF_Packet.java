/*
 * Reads the device's supported-feature bit field once, at construction, and answers each feature
 * query by masking that field.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmf;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Bluetooth SIG Cycling Power Feature (0x2A65): a uint32 bit field of supported features.
 */
public class CPMCPF_Packet extends Packet {

    /**
     * Bit 9 is 0x200 and bit 12 is 0x1000. For example, features 0x1200 makes both queries true,
     * while 0x200 makes only the offset query true.
     */
    private static final long OFFSET_COMPENSATION_SUPPORTED = 1L << 9;

    private static final long CRANK_LENGTH_ADJUSTMENT_SUPPORTED = 1L << 12;

    private final long features;

    public CPMCPF_Packet(Decoder decoder) {
        super(Packet.PacketType.CPMCPF_Packet);
        // Held as a long, so the top bit of the unsigned 32-bit value keeps its meaning.
        features = decoder.uint32();
    }

    public boolean isOffsetCompensationSupported() {
        return (features & OFFSET_COMPENSATION_SUPPORTED) != 0;
    }

    public boolean isSetCrankLengthSupported() {
        return (features & CRANK_LENGTH_ADJUSTMENT_SUPPORTED) != 0;
    }

    @Override
    public String toString() {
        return "CPMCPF_Packet [features=0x" + Long.toHexString(features) + "]";
    }
}
