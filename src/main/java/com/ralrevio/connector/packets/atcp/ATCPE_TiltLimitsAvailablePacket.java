/*
 * Event packet holding a minimum and a maximum tilt, read as two consecutive signed 16-bit fields.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPE_TiltLimitsAvailablePacket extends ATCPE_Packet {

    private final double mMinimumTilt;

    private final double mMaximumTilt;

    protected ATCPE_TiltLimitsAvailablePacket(Decoder decoder, ATCP_EventCode eventCode) {
        super(Packet.PacketType.ATCPE_TiltLimitsAvailablePacket, eventCode);
        // Order matters here. The first field read is the minimum and the second the maximum, each
        // widened to double with no further arithmetic.
        this.mMinimumTilt = decoder.sint16();
        this.mMaximumTilt = decoder.sint16();
    }

    public double getMinimumTilt() {
        return mMinimumTilt;
    }

    public double getMaximumTilt() {
        return mMaximumTilt;
    }

    @Override
    public String toString() {
        return "ATCPE_TiltLimitsAvailablePacket [" + mMinimumTilt + "," + mMaximumTilt + "]";
    }
}
