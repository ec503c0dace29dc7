/*
 * Represents the trainer's acknowledgement of simulation mode, which carries only a response code,
 * and builds the request that sets grade, rolling-resistance coefficient and wind coefficient in
 * one message.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetModeSimPacket extends CPMCPWR_Packet {

    public CPMCPWR_SetModeSimPacket(CPMCPWR_RspCode rspCode) {
        super(Packet.PacketType.CPMCPWR_SetModeSimPacket, rspCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetModeSimPacket [" + this.getRspCode() + "]";
    }

    public static byte[] encodeRequest(float grade, float crr, float windC) {
        // Grade is scaled by 100, crr by 10000 and wind by 1000, each truncated toward zero (grade
        // 2.5 becomes 250), and each is written low byte first.
        int gradeScaled = WFUtility.USHORT((int)(grade * 100));
        int crrScaled = WFUtility.USHORT((int)(crr * 10000));
        int windScaled = WFUtility.USHORT((int)(windC * 1000));
        return new byte[]{CPMCPW_OpCode.TRAINER_SET_SIM_MODE.getCode(), (byte)gradeScaled, (byte)(gradeScaled >> 8), (byte)crrScaled, (byte)(crrScaled >> 8), (byte)windScaled, (byte)(windScaled >> 8)};
    }
}
