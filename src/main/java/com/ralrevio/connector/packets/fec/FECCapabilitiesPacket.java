package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Decodes the capabilities page that FECPacket.create builds for page 0x36. The constructor skips
 * four bytes and reads a 16-bit maximum resistance, where 0xFFFF leaves it null. It then reads one
 * byte whose bits 0, 1 and 2 set the three support flags.
 */
public class FECCapabilitiesPacket extends FECPacket {

    private boolean mSupportsBasicResistanceMode = false;

    private boolean mSupportsTargetPowerMode = false;

    private boolean mSupportsSimulationMode = false;

    private Integer mMaximumResistance;

    protected FECCapabilitiesPacket(Decoder decoder) {
        super(Packet.PacketType.FECCapabilitiesPacket);

        // These four reads carry no data but must still happen, so that the maximum resistance is
        // read from the right offset.
        decoder.uint8();    // reserved
        decoder.uint8();    // reserved

        decoder.uint8();    // this data left blank
        decoder.uint8();

        final int inMaximumResistance = decoder.uint16();
        if (inMaximumResistance != 0xFFFF) mMaximumResistance = inMaximumResistance;

        final int capabilities = decoder.uint8();
        mSupportsBasicResistanceMode = (capabilities & 0x01) == 0x01;
        mSupportsTargetPowerMode = (capabilities & 0x02) == 0x02;
        // A capabilities byte of 0x05 gives basic resistance and simulation support but not target
        // power.
        mSupportsSimulationMode = (capabilities & 0x04) == 0x04;
    }

    /**
     * @return null if not known
     */
    public Integer getMaximumResistance() {
        return mMaximumResistance;
    }

    public boolean supportsBasicResistanceMode() {
        return mSupportsBasicResistanceMode;
    }

    public boolean supportsTargetPowerMode() {
        return mSupportsTargetPowerMode;
    }

    public boolean supportsSimulationMode() {
        return mSupportsSimulationMode;
    }

    @Override
    public String toString() {
        return "FECCapabilitiesPacket []";
    }

}
