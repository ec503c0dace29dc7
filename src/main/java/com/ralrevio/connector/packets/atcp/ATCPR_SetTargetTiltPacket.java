/*
 * Reply to a target-tilt change that echoes the tilt as signed 16-bit hundredths, plus an encode
 * method that builds the command with the tilt scaled to hundredths.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

import java.math.BigDecimal;

public class ATCPR_SetTargetTiltPacket extends ATCPR_Packet {

    private final double mTargetTilt;

    protected ATCPR_SetTargetTiltPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_SetTargetTiltPacket, responseCode);
        // Decoding reverses encode's scaling, so a sent 234 reads back as 2.34.
        this.mTargetTilt = (double) decoder.sint16() / 100;
    }

    public double getTargetTilt() {
        return mTargetTilt;
    }

    @Override
    public String toString() {
        return "ATCPR_SetTargetTiltPacket [" + mTargetTilt + "]";
    }

    public static byte[] encode(double tilt) {
        final Encoder encoder = new Encoder();
        // After the op-code byte comes the tilt. BigDecimal.valueOf starts from the double's
        // shortest decimal string, so 0.29 becomes 29, whereas 0.29 * 100 in double arithmetic is
        // 28.999999999999996 and would truncate to 28.
        encoder.uint8(ATCP_OpCode.SET_TARGET_TILT.getCode());
        // Scaled to hundredths in decimal and truncated toward zero, so 2.345 is sent as 234
        // and -1.239 as -123.
        encoder.sint16_latch(BigDecimal.valueOf(tilt).movePointRight(2).intValue());
        return encoder.toByteArray();
    }
}
