/*
 * Encodes a model brake strength request that carries a one-byte argument, and decodes the 32-bit
 * value of the reply as millionths.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_ReadModelBrakeStrengthPacket extends CPMCPWR_Packet {
	
	private static final Logger LOG = new Logger("CPMCPWR_ReadModelBrakeStrengthPacket"); 
	
	private final double reportedModelBrakeStrength;

	protected CPMCPWR_ReadModelBrakeStrengthPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.CPMCPWR_ReadModelBrakeStrengthPacket, rspCode);
		// The wire value is in millionths, so 2500000 reads as 2.5.
		reportedModelBrakeStrength = decoder.uint32() / 1000000.0;
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_ReadModelBrakeStrengthPacket [" + getRspCode() + "]";
	}
	
	/**
	 * The request is two bytes: the opcode, then the argument written as a single unsigned byte.
	 */
	public static byte[] encodeRequest(int factor) {
	    LOG.i("encodeRequest", factor);
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_READ_MODEL_BRAKE_STRENGTH.getCode());
        encoder.uint8(factor);
        return encoder.toByteArray();
    }

	public double getReportedModelBrakeStrength() {
		return reportedModelBrakeStrength;
	}
}
