/*
 * Holds the trainer's reply to an FTP-mode command and builds the matching request. The
 * constructor reads two uint16 values, power then percent, from whatever follows the response
 * code. encodeRequest writes the op code byte and then the same two fields in the same order, so
 * both sides depend on that field order.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_SetModeFtpPacket extends CPMCPWR_Packet {

    private final int ftpPower;
    private final int ftpPercent;

    public CPMCPWR_SetModeFtpPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
        super(Packet.PacketType.CPMCPWR_SetModeFtpPacket, rspCode);
        // A reply with no payload bytes still decodes, and both fields are set to -1 to mark that
        // no values were reported.
        if (decoder.remaining() > 0) {
            ftpPower = decoder.uint16();
            ftpPercent = decoder.uint16();
        } else {
            ftpPower = -1;
            ftpPercent = -1;
        }
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetModeFtpPacket [ftpPower=" + ftpPower + ", ftpPercent=" + ftpPercent + ", getRspCode()=" + getRspCode() + "]";
    }

    public int getFtpPower() {
        return ftpPower;
    }

    public int getFtpPercent() {
        return ftpPercent;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static byte[] encodeRequest(int ftpWatts, int ftpPercent) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_SET_FTP_MODE.getCode());
        encoder.uint16(ftpWatts);
        encoder.uint16(ftpPercent);
        return encoder.toByteArray();
    }
}
