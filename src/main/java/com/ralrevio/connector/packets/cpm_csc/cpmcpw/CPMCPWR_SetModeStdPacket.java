/*
 * Decodes the trainer's standard-mode reply, which may carry a one-byte level, and builds the
 * standard-mode request from a gear number, sent as the byte after the op code.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_SetModeStdPacket extends CPMCPWR_Packet {

    private final int level;

    public CPMCPWR_SetModeStdPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
        super(Packet.PacketType.CPMCPWR_SetModeStdPacket, rspCode);
        // A reply with no payload leaves level at -1, which hasLevel reports as absent. Every read
        // byte is 0 or more, so it counts as present.
        if (decoder.remaining() > 0) {
            this.level = decoder.uint8();
        } else {
            this.level = -1;
        }
    }

    public int getLevel() {
        return this.level;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean hasLevel() {
        if (this.level < 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetModeStdPacket [level=" + this.level + ", getRspCode()=" + this.getRspCode() + "]";
    }

    public static byte[] encodeReq(int gear) {
        // Only the low 8 bits of gear survive the cast, so a gear of 300 goes out as 44.
        byte product = (byte)gear;
        return new byte[]{CPMCPW_OpCode.TRAINER_SET_STANDARD_MODE.getCode(), product};
    }
}
