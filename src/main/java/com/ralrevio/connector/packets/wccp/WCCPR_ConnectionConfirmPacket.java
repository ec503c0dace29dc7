package com.ralrevio.connector.packets.wccp;

import com.ralrevio.connector.packets.Packet;

/**
 * index Size Description
 * 0 1 Byte Response Opcode. Contains the same value as the request.
 * 1 1 Byte Response/Error Code
 * 0 = Reserved. Shall not be used
 * 1 = Success
 * 2 = Unknown Opcode
 * 3 = Service Not Supported. Configuration of the requested parameter is not
 * supported by the accessory.
 * 4 = Unspecified Error
 * 2 1 Byte ConnectionId. Only defined if
 * Response/Error Code = Success.
 */
public class WCCPR_ConnectionConfirmPacket extends WCCPR_Packet {

	public WCCPR_ConnectionConfirmPacket(WCCPR_Packet.WCCPR_RspCode rspCode, int connectionId) {
		super(Packet.PacketType.WCCPR_ConnectionConfirmPacket, rspCode, connectionId);
	}

	@Override
	public String toString() {
		return "WCCPR_ConnectionConfirmPacket [getRspCode()=" + getRspCode() + ", getConnectionId()=" + getConnectionId() + "]";
	}

	/**
	 * This is a two-byte request. A connectionId above 255 keeps only its low 8 bits, so 257 is
	 * sent as 1.
	 */
	public static byte[] encodeRequest(int connectionId) {
		return new byte[]{
				WCCP_OpCode.CONNECTION_CONFIRM,
				(byte) connectionId
		};
	}
}
