/*
 * Represents the trainer's acknowledgement of a wheel circumference change and builds that
 * request. The circumference is sent as ten times its value in two bytes, low byte first.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetWheelCircumferencePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetWheelCircumferencePacket(CPMCPWR_RspCode rspCode) {
        super(Packet.PacketType.CPMCPWR_SetWheelCircumferencePacket, rspCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWheelCircumferencePacket [" + this.getRspCode() + "]";
    }

    public static byte[] encodeRequest(float circumference) {
        // The float is widened to double before scaling. For example, 2096.5 times 10 gives 20965,
        // and any remaining fraction is truncated.
        int circumferenceScaled = WFUtility.USHORT((int)((double)circumference * 10.0D));
        return new byte[]{CPMCPW_OpCode.TRAINER_SET_WHEEL_CIRCUMFERENCE.getCode(), (byte)circumferenceScaled, (byte)(circumferenceScaled >> 8)};
    }
}
