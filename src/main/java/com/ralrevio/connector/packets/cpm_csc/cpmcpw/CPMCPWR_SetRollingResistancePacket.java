/*
 * Represents the trainer's acknowledgement of a rolling-resistance coefficient change and builds
 * that request: the op code, then the coefficient times 10000 as two bytes, low byte first.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetRollingResistancePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetRollingResistancePacket(CPMCPWR_RspCode rspCode) {
        super(Packet.PacketType.CPMCPWR_SetRollingResistancePacket, rspCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetRollingResistancePacket [" + this.getRspCode() + "]";
    }

    public static byte[] encodeRequest(float crr) {
        // Truncation toward zero drops any fraction after scaling, so 0.00455 becomes 45.
        int crrScaled = WFUtility.USHORT((int)(crr * 10000));
        return new byte[]{CPMCPW_OpCode.TRAINER_SET_CRR_ROLLING_RESISTANCE_COEF.getCode(), (byte)crrScaled, (byte)(crrScaled >> 8)};
    }
}
