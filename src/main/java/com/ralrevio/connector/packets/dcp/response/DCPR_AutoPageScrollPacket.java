/*
 * Builds the SET_AUTO_PAGE_SCROLL request and represents its reply, which carries only the
 * response code inherited from DCPR_Packet. The payload bytes are not read.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

public class DCPR_AutoPageScrollPacket extends DCPR_Packet {

    public DCPR_AutoPageScrollPacket(byte[] v, DCPR_RspCode rspCode) {
        super(Packet.PacketType.DCPR_AutoPageScrollPacket, rspCode);
    }

    static public byte[] encodeRequest(int autoPageScroll) {
        if ((autoPageScroll < 0) || (autoPageScroll > 0xFFFF)) {
            throw new IllegalArgumentException("arg must be between 0 and 0xFFFF");
        }

        // Four bytes: op code, a zero byte, then the 16-bit value low byte first. For example, 300
        // (0x012C) encodes as 0x2C, 0x01.
        byte[] cmd = new byte[4];

        cmd[0] = DCP_Packet.DCP_OpCode.SET_AUTO_PAGE_SCROLL.getCode();
        cmd[1] = 0x00;
        cmd[2] = (byte) autoPageScroll;
        cmd[3] = (byte) (autoPageScroll >> 8);

        return cmd;
    }

    @Override
    public String toString() {
        return "DCPR_AutoPageScrollPacket [getRspCode()=" + getRspCode() + "]";
    }

}
