package com.ralrevio.connector.packets.wccp;

import com.ralrevio.connector.packets.Packet;

/**
 * [Ping Opcode]
 * <br>Response structure:
 * <br>index size description
 * <br>0 1 Byte Response Opcode (0x01)
 * <br>1 1 Byte Ping Opcode (0x09)
 * <br>2 1 Byte Response/Error Code
 */
public class WCCP_PingPacket extends WCCP_Packet {

	/**
	 * The reply to a ping is the RESPONSE opcode (0x01), the PING opcode (0x09) and SUCCESS.
	 */
	private static final byte[] PING_RSP = new byte[]{
			0x01,
			0x09,
			WCCPR_Packet.WCCPR_RspCode.SUCCESS.getCode()
	};

	public WCCP_PingPacket() {
		super(Packet.PacketType.WCCP_PingPacket);
	}

	public static byte[] encodePingRsp() {
		return PING_RSP;
	}

	@Override
	public String toString() {
		return "WCCP_PingPacket []";
	}

}
