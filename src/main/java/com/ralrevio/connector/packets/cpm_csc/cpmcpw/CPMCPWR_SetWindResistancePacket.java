/*
 * Represents the trainer's acknowledgement of a wind-resistance coefficient change and builds that
 * request: the op code, then the coefficient times 1000 as two bytes, low byte first.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetWindResistancePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetWindResistancePacket(CPMCPWR_RspCode rspCode) {
        super(Packet.PacketType.CPMCPWR_SetWindResistancePacket, rspCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWindResistancePacket [" + this.getRspCode() + "]";
    }

    public static byte[] encodeRequest(float windResistanceCoefficient) {
        // Example: 0.5 becomes 500. Truncation toward zero drops any remaining fraction.
        int cScaled = WFUtility.USHORT((int)(windResistanceCoefficient * 1000));
        return new byte[]{CPMCPW_OpCode.TRAINER_SET_C.getCode(), (byte)cScaled, (byte)(cScaled >> 8)};
    }
}
