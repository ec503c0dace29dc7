/*
 * Encodes the get and set backlight requests and decodes the reply. On a success response the
 * backlight percentage is at payload index 2, and a failed response reports zero.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

public class DCPR_BacklightPacket extends DCPR_Packet {

    private final int backlightPercent;

    public DCPR_BacklightPacket(byte[] v, DCPR_RspCode rspCode) {
        super(Packet.PacketType.DCPR_BacklightPacket, rspCode);

        if (successfull()) {
            // The byte is read unsigned, so the stored value ranges from 0 to 255.
            backlightPercent = Decode.uint8(v[2]);
        } else {
            backlightPercent = 0;
        }
    }

    public int getBacklightPercent() {
        return backlightPercent;
    }

    public boolean isBacklightOn() {
        return backlightPercent > 0;
    }

    @Override
    public String toString() {
        return "DCPR_BacklightPacket [backlightPercent=" + backlightPercent + ", getRspCode()=" + getRspCode() + "]";
    }

    /**
     * percent is not range-checked and only its low 8 bits are sent. For example, 256 goes out as
     * 0 and turns the backlight off.
     */
    static public byte[] encodeSetRequest(int percent) {
        byte[] cmd = new byte[2];

        cmd[0] = DCP_Packet.DCP_OpCode.SET_BACKLIGHT.getCode();
        cmd[1] = (byte) percent;

        return cmd;
    }

    static public byte[] encodeGetRequest() {
        byte[] cmd = new byte[1];
        cmd[0] = DCP_Packet.DCP_OpCode.GET_BACKLIGHT.getCode();
        return cmd;
    }
}
