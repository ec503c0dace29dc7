/*
 * Encodes a spindown-with-brake request from a brake strength fraction and wraps the response code
 * of the reply.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_InitSpindownBrakeOnPacket extends CPMCPWR_Packet {

	private static final Logger LOG = new Logger("CPMCPWR_InitSpindownBrakeOnPacket"); 
	
	protected CPMCPWR_InitSpindownBrakeOnPacket(CPMCPWR_RspCode rspCode) {
		super(Packet.PacketType.CPMCPWR_InitSpindownBrakeOnPacket, rspCode);
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_InitSpindownBrakeOnPacket [" + getRspCode() + "]";
	}
	
	public static byte[] encodeRequest(double brakeStrengthPercent) {
		LOG.e("encodeRequest: scale= " + brakeStrengthPercent);
		// Clamp to 0..1 so the scaled value stays within 0..0x3fff; for example 1.5 is treated as
		// 1.0 and sends 0.
		if (brakeStrengthPercent < 0.0) {
			brakeStrengthPercent = 0.0;
		}
		if (brakeStrengthPercent > 1.0) {
			brakeStrengthPercent = 1.0;
		}
		
		// Inverted scale: brakeStrengthPercent = 0 -> param=0x3fff, brakeStrengthPercent = 1 -> param=0x0
		int param = (int)((1.0-brakeStrengthPercent) * 0x3fff);
		
        // The opcode byte comes first, then the inverted value as a 16-bit field; 0.25 gives 0.75
        // * 16383 = 12287 after truncation.
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_INIT_BRAKE_ON_SPINDOWN.getCode());
        encoder.uint16(param);
        return encoder.toByteArray();
	}
}
