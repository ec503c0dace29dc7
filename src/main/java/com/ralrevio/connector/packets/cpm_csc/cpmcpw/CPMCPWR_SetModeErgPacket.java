/*
 * Encodes a request to hold a target power in watts and decodes the reply, in which the watts
 * field is optional.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_SetModeErgPacket extends CPMCPWR_Packet {
	
	private final int ergWatts;

	public CPMCPWR_SetModeErgPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.CPMCPWR_SetModeErgPacket, rspCode);
		// When the reply has no bytes left, -1 is stored, and hasErgWatts reports that as absent.
		if (decoder.remaining() > 0) {
			ergWatts = decoder.uint16();
		} else {
			ergWatts = -1;
		}
	}
	
	public boolean hasErgWatts() {
		return ergWatts >= 0;
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_SetModeErgPacket [ergWatts=" + ergWatts + ", getRspCode()=" + getRspCode() + "]";
	}
	
	public int getErgWatts() {
        return ergWatts;
    }
	
    public static byte[] encodeRequest(int ergWatts) {
        // Watts are sent low byte first: 250 becomes 0xFA, 0x00, and any bits above 16 are
        // dropped.
        return new byte[] { CPMCPW_OpCode.TRAINER_SET_ERG_MODE.getCode(), (byte) ergWatts, (byte) (ergWatts >> 8) };
    }
}
