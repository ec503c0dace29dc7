/*
 * Response to a wheel-base query whose payload is one unsigned 16-bit value; encode yields the
 * one-byte request for it.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_GetWheelBasePacket extends ATCPR_Packet {

    private final int mWheelBase;

    protected ATCPR_GetWheelBasePacket(int responseCode, Decoder decoder) {
        super(Packet.PacketType.ATCPR_GetWheelBasePacket, responseCode);
        // The value is kept as an int in 0..65535 with no scaling.
        this.mWheelBase = decoder.uint16();
    }

    public int getWheelBase() {
        return mWheelBase;
    }

    @Override
    public String toString() {
        return "ATCPR_GetWheelBasePacket [" + mWheelBase + "]";
    }

    public static byte encode() {
        return (byte) ATCP_OpCode.GET_WHEEL_BASE.getCode();
    }

}
