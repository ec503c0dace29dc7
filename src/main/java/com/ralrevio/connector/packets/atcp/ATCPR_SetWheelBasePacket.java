/*
 * Reply to a wheel-base change that echoes one unsigned 16-bit value, plus an encode method that
 * builds the set command from an int.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_SetWheelBasePacket extends ATCPR_Packet {

    private final int mWheelBaseMm;

    protected ATCPR_SetWheelBasePacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_SetWheelBasePacket, responseCode);
        this.mWheelBaseMm = decoder.uint16();
    }

    public int getWheelBaseMm() {
        return mWheelBaseMm;
    }

    @Override
    public String toString() {
        return "ATCPR_SetWheelBasePacket [" + mWheelBaseMm + "]";
    }

    /**
     * The command is the op-code byte followed by wheelBaseMm as an unsigned 16-bit field, and the
     * reply echoes the value in that same 16-bit form.
     */
    public static byte[] encode(int wheelBaseMm) {
        final Encoder encoder = new Encoder();
        encoder.uint8(ATCP_OpCode.SET_WHEEL_BASE.getCode());
        encoder.uint16(wheelBaseMm);
        return encoder.toByteArray();
    }
}
