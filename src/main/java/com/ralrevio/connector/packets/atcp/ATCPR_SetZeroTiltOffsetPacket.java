/*
 * Reply to a zero-tilt-offset change that carries the offset as signed 16-bit hundredths decoded
 * into a float, plus an encode method that builds the command.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

import java.math.BigDecimal;

public class ATCPR_SetZeroTiltOffsetPacket extends ATCPR_Packet {

    private final float mZeroTiltOffsetDeg;

    protected ATCPR_SetZeroTiltOffsetPacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_SetZeroTiltOffsetPacket, responseCode);
        // Float division, so a raw 150 gives 1.5f and a raw -25 gives -0.25f.
        this.mZeroTiltOffsetDeg = (float) decoder.sint16() / 100;
    }

    public float getZeroTiltOffsetDeg() {
        return mZeroTiltOffsetDeg;
    }

    @Override
    public String toString() {
        return "ATCPR_SetZeroTiltOffsetPacket [" + mZeroTiltOffsetDeg + "]";
    }

    public static byte[] encode(float zeroTiltOffsetDeg) {
        final Encoder encoder = new Encoder();
        // Float.toString supplies the float's shortest decimal form, so 0.29f scales to 29.
        // Building the BigDecimal from the float's exact binary value, which lies just under 0.29,
        // would truncate to 28.
        encoder.uint8(ATCP_OpCode.SET_ZERO_TILT_OFFSET.getCode());
        // Scaled to hundredths in decimal and truncated toward zero: 1.5f sends 150 and -0.257f
        // sends -25.
        encoder.sint16_latch(new BigDecimal(Float.toString(zeroTiltOffsetDeg)).movePointRight(2).intValue());
        return encoder.toByteArray();
    }
}
