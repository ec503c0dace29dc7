/*
 * Decodes the trainer's resistance-mode reply and encodes the resistance-mode request, both on a
 * 0..16383 wire scale that runs opposite to the ratio: the encoder sends (1 - ratio) * 16383, and
 * the decoder inverts it with 1 - raw / 16383.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetModeResPacket extends CPMCPWR_Packet {

    private final float resistance;

    public CPMCPWR_SetModeResPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
        super(Packet.PacketType.CPMCPWR_SetModeResPacket, rspCode);
        if (decoder.remaining() > 0) {
            // A raw 0 decodes to 1.0 and a raw 16383 decodes to 0.0.
            this.resistance = 1f - decoder.uint16() / 16383f;
        } else {
            // -1 marks a reply without payload, and hasResistance tests for it with >= 0.
            this.resistance = -1f;
        }
    }

    public boolean hasResistance() {
        return this.resistance >= 0f;
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetModeResPacket [resistance=" + this.resistance + ", getRspCode()=" + this.getRspCode() + "]";
    }

    public float getResistance() {
        return this.resistance;
    }

    public static byte[] encodeRequest(float ratio) {
        // Example: a ratio of 0.25 gives (1 - 0.25) * 16383 = 12287.25, truncated to 12287. The
        // two bytes after the op code are the low byte and then the high byte of the scaled value.
        int resistanceScaled = WFUtility.USHORT((int)((1f - ratio) * 16383f));
        return new byte[]{CPMCPW_OpCode.TRAINER_SET_RESISTANCE_MODE.getCode(), (byte)resistanceScaled, (byte)(resistanceScaled >> 8)};
    }
}
