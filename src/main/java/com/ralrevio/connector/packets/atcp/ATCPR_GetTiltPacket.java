/*
 * Response carrying the current tilt as a signed 16-bit hundredths value, with encode producing
 * the one-byte query.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_GetTiltPacket extends ATCPR_Packet {

    private final double mTilt;

    protected ATCPR_GetTiltPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_GetTiltPacket, responseCode);
        // Raw -5 decodes to -0.05.
        this.mTilt = (double) decoder.sint16() / 100;
    }

    public double getTilt() {
        return mTilt;
    }

    @Override
    public String toString() {
        return "ATCPR_GetTiltPacket [" + mTilt + "]";
    }

    public static byte encode() {
        return (byte) ATCP_OpCode.GET_TILT.getCode();
    }
}
