package com.ralrevio.connector.packets.wccp;

import com.ralrevio.connector.capabilities.ConfirmConnection;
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
public class WCCPR_ConnectionInitPacket extends WCCPR_Packet {

	public WCCPR_ConnectionInitPacket(WCCPR_Packet.WCCPR_RspCode rspCode, int connectionId) {
		super(Packet.PacketType.WCCPR_ConnectionInitPacket, rspCode, connectionId);
	}

	@Override
	public String toString() {
		return "WCCPR_ConnectionInitPacket [getRspCode()=" + getRspCode() + ", getConnectionId()=" + getConnectionId() + "]";
	}

	/**
	 * Init carries no connection ID, only the opcode and the role code.
	 */
	public static byte[] encodeRequest(ConfirmConnection.Role role) {
		return new byte[]{
				WCCP_OpCode.CONNECTION_INIT,
				role.getCode()
		};
	}
}
