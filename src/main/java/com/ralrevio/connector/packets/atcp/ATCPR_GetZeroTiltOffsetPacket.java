/*
 * Response carrying the zero tilt offset, decoded from signed 16-bit hundredths into a float;
 * encode builds the one-byte query.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_GetZeroTiltOffsetPacket extends ATCPR_Packet {

    private final float mZeroTiltOffsetDeg;

    protected ATCPR_GetZeroTiltOffsetPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_GetZeroTiltOffsetPacket, responseCode);
        // Division happens in float, so raw 250 gives exactly 2.5, but a value such as 0.29 is
        // held only approximately.
        this.mZeroTiltOffsetDeg = (float) decoder.sint16() / 100;
    }

    public float getZeroTiltOffsetDeg() {
        return mZeroTiltOffsetDeg;
    }

    @Override
    public String toString() {
        return "ATCPR_GetZeroTiltOffsetPacket [" + mZeroTiltOffsetDeg + "]";
    }

    public static byte encode() {
        return (byte) ATCP_OpCode.GET_ZERO_TILT_OFFSET.getCode();
    }
}
