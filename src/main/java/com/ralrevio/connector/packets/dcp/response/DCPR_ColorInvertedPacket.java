/*
 * Encodes the get and set requests for colour inversion and decodes the reply byte at payload
 * index 2. getInverted exposes that byte raw, and a failed response reads as 0.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

public class DCPR_ColorInvertedPacket extends DCPR_Packet {

    private final int inverted;

    public DCPR_ColorInvertedPacket(byte[] v, DCPR_RspCode rspCode) {
        super(Packet.PacketType.DCPR_ColorInvertedPacket, rspCode);

        if (successfull()) {
            inverted = Decode.uint8(v[2]);
        } else {
            inverted = 0;
        }
    }

    public int getInverted() {
        return inverted;
    }

    /**
     * Only exactly 1 counts as inverted. Any other nonzero raw value, such as 2, reads as not
     * inverted, unlike the backlight packet's > 0 test.
     */
    public boolean isInverted() {
        return inverted == 0x01;
    }

    @Override
    public String toString() {
        return "DCPR_InvertedPacket [inverted=" + inverted + ", getRspCode()=" + getRspCode() + "]";
    }

    static public byte[] encodeSetRequest(boolean invert) {
        byte[] cmd = new byte[2];

        cmd[0] = DCP_Packet.DCP_OpCode.SET_COLOR_INVERTED.getCode();
        cmd[1] = (byte) (invert ? 0x01 : 0x00);

        return cmd;
    }

    static public byte[] encodeGetRequest() {
        byte[] cmd = new byte[1];
        cmd[0] = DCP_Packet.DCP_OpCode.GET_COLOR_INVERTED.getCode();
        return cmd;
    }
}
