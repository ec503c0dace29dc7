package com.ralrevio.connector.packets.wccp;

import com.ralrevio.connector.packets.Packet;

/**
 * [Shutdown Opcode]
 * <br>Notifies that the connection will be taken down.
 */
public class WCCP_ShutdownPacket extends WCCP_Packet {

	/**
	 * The shutdown request is the single opcode byte 0x07.
	 */
	public static byte encodeRequest() {
		return WCCP_OpCode.SHUTDOWN;
	}

	WCCP_ShutdownPacket() {
		super(Packet.PacketType.WCCP_ShutdownPacket);
	}

	@Override
	public String toString() {
		return "WCCPR_ShutdownPacket []";
	}

}
