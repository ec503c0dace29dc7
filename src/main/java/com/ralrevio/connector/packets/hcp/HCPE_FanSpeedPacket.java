/*
 * Holds a fan-speed value read from a decoder, tagged with its packet type and the caller's
 * hcpType.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HCPE_FanSpeedPacket extends HCPE_Packet {

    private final double mFanSpeedPercent;

    public HCPE_FanSpeedPacket(int hcpType, Decoder decoder) {
        super(Packet.PacketType.HCPE_FanSpeedPacket, hcpType);

        // Stored as given, with no scaling, so a read of 40 reports 40.0.
        mFanSpeedPercent = decoder.uint8();
    }

    public double getFanSpeedPercent() {
        return mFanSpeedPercent;
    }

    @Override public String toString() {
        return "HCPE_FanSpeedPacket [" + mFanSpeedPercent + "]";
    }
}
