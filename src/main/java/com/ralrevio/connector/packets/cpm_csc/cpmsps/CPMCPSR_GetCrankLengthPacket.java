/*
 * Decodes the response to a request-crank-length command into millimetres, and builds the one-byte
 * command that asks for it.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmsps;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/*
 * CPM Control Point Get Crank Length Response Packet
 * 
 * Sent in response to a Get Crank Length Request.
 */
public class CPMCPSR_GetCrankLengthPacket extends CPMCPSR_Packet {

    private final double crankLengthMm;

    public CPMCPSR_GetCrankLengthPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.CPMCPSR_GetCrankLengthPacket, rspCode);

        if (success()) {
            // The crank length arrives as an unsigned 16-bit count of tenths of a millimetre, so a
            // raw 1725 becomes 172.5 mm.
            final int crankLengthTenthsMm = decoder.uint16();
            crankLengthMm = crankLengthTenthsMm / 10.0d;
        } else {
            // A failed response carries no length, so no payload bytes are read and -1 marks the
            // value as absent.
            crankLengthMm = -1;
        }
    }

    public double getCrankLengthMm() {
        return crankLengthMm;
    }

    @Override
    public String toString() {
        return "CPMCPSR_RequestCrankLengthPacket [crankLengthMm=" + crankLengthMm + " rspCode=" + getRspCode() + "]";
    }

    public static byte[] encodeRequest() {
        byte[] packet = new byte[1];
        packet[0] = CPMCPS_OpCode.REQUEST_CRANK_LENGTH.getCode();
        return packet;
    }
}
