/*
 * Response to a tilt-limits query that carries a minimum and a maximum tilt as two signed 16-bit
 * fields after the op code and the response code.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_GetTiltLimitsPacket extends ATCPR_Packet {

    private final double mMinimumTilt;

    private final double mMaximumTilt;

    protected ATCPR_GetTiltLimitsPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_GetTiltLimitsPacket, responseCode);
        // Read order fixes meaning: minimum first, then maximum. Each is widened to double with no
        // scaling applied.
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
        return "ATCPR_GetTiltLimitsPacket [" + mMinimumTilt + "," + mMaximumTilt + "]";
    }

    /**
     * Sends only the op-code byte, and the limits come back in the response.
     */
    public static byte encode() {
        return (byte) ATCP_OpCode.GET_TILT_LIMITS.getCode();
    }
}
