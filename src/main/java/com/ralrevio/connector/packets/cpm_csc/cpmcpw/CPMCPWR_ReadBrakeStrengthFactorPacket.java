/*
 * Encodes the one-byte read request for the brake strength factor and decodes the 16-bit factor in
 * the reply, which is given in thousandths.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_ReadBrakeStrengthFactorPacket extends CPMCPWR_Packet {
	
	final double reportedBrakeStrengthFactor;

	protected CPMCPWR_ReadBrakeStrengthFactorPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.CPMCPWR_ReadBrakeStrengthFactorPacket, rspCode);
		// The wire value is scaled by 1000, so 1500 reads as 1.5 and the largest possible value is
		// 65.535.
		reportedBrakeStrengthFactor = decoder.uint16() / 1000.0;
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_ReadBrakeStrengthFactorPacket [getRspCode()=" + getRspCode() + ": " + reportedBrakeStrengthFactor + "]";
	}
	
	public static byte encodeRequest() {
		return CPMCPW_OpCode.TRAINER_READ_BRAKE_STRENGTH_FACTOR.getCode();
	}

	public double getReportedBrakeStrengthFactor() {
		return reportedBrakeStrengthFactor;
	}
}
