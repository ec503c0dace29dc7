/*
 * Response to a target-tilt query, decoded from a signed 16-bit hundredths value; encode gives the
 * one-byte request.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_GetTargetTiltPacket extends ATCPR_Packet {

    private final double mTargetTilt;

    protected ATCPR_GetTargetTiltPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_GetTargetTiltPacket, responseCode);
        // A raw 150 decodes to 1.5, because dividing after the cast keeps the fraction.
        this.mTargetTilt = (double) decoder.sint16() / 100;
    }

    public double getTargetTilt() {
        return mTargetTilt;
    }

    @Override
    public String toString() {
        return "ATCPR_GetTargetTiltPacket [" + mTargetTilt + "]";
    }

    /**
     * The narrowing cast keeps only the low eight bits of the op code.
     */
    public static byte encode() {
        return (byte) ATCP_OpCode.GET_TARGET_TILT.getCode();
    }
}
