/*
 * Encodes the one-byte read-mode request and decodes the single mode byte of the reply into a
 * trainer mode enum value.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.Kickr;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_ReadModePacket extends CPMCPWR_Packet {

	private final Kickr.BikeTrainerMode bikeTrainerMode;
	
	public CPMCPWR_ReadModePacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.CPMCPWR_ReadModePacket, rspCode);
		bikeTrainerMode = Kickr.BikeTrainerMode.fromCode(decoder.uint8());
	}

	public Kickr.BikeTrainerMode getBikeTrainerMode() {
		return bikeTrainerMode;
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_ReadModePacket [bikeTrainerMode=" + bikeTrainerMode + ", getResponseCode()=" + getRspCode() + "]";
	}
	
	/**
	 * The request is just the opcode byte; the reply arrives through CPMCPWR_Packet.decode.
	 */
	public static byte encodeRequest() {
		return CPMCPW_OpCode.TRAINER_READ_MODE.getCode();
	}
}
