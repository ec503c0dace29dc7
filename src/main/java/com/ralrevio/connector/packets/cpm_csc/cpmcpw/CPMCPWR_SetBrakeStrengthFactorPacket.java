/*
 * Encodes a brake strength factor setting and decodes the reply, which echoes the factor in
 * thousandths.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_SetBrakeStrengthFactorPacket extends CPMCPWR_Packet {
    
    final double reportedBrakeStrengthFactor;

    public CPMCPWR_SetBrakeStrengthFactorPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
        super(Packet.PacketType.CPMCPWR_SetBrakeStrengthFactorPacket, rspCode);
        reportedBrakeStrengthFactor = decoder.uint16() / 1000.0;
    }
    
    @Override
    public String toString() {
        return "CPMCPWR_SetBrakeStrengthFactorPacket [getRspCode()=" + getRspCode() + ": " + reportedBrakeStrengthFactor + "]";
    }
    
    /**
     * Scales by 1000 and truncates toward zero, so 1.2345 is sent as 1234 and comes back as 1.234.
     * The field is 16 bits wide, so the largest factor it can carry is 65.535.
     */
    public static byte[] encodeReq(double brakeStrengthFactor) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_SET_BRAKE_STRENGTH_FACTOR.getCode());
        encoder.uint16((int) (brakeStrengthFactor * 1000));
        return encoder.toByteArray();
    }

    public double getReportedBrakeStrengthFactor() {
        return reportedBrakeStrengthFactor;
    }
}
