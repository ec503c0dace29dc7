package com.ralrevio.connector.packets.wccp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import com.ralrevio.connector.packets.Packet;

/**
 *  index Size Description
 *  0 1 Byte Response Opcode. Contains the same value as the request.
 *  1 1 Byte Response/Error Code
 *  0 = Reserved. Shall not be used
 *  1 = Success
 *  2 = Unknown Opcode
 *  3 = Service Not Supported. Configuration of the requested parameter is not
 *  supported by the accessory.
 *  4 = Unspecified Error
 *  2 1 Byte ConnectionId. Only defined if
 *  Response/Error Code = Success.
 */
public class WCCPR_ConnectionAppNamePacket extends WCCPR_Packet {

	public WCCPR_ConnectionAppNamePacket(WCCPR_Packet.WCCPR_RspCode rspCode, int connectionId) {
		super(Packet.PacketType.WCCPR_ConnectionAppNamePacket, rspCode, connectionId);
	}

	@Override
	public String toString() {
		return "WCCPR_ConnectionAppNamePacket [getRspCode()=" + getRspCode() + ", getConnectionId()=" + getConnectionId() + "]";
	}

	/**
	 * Layout is opcode, then the low 8 bits of connectionId, then the name bytes in the platform
	 * default charset. There is no length prefix or terminator.
	 */
	public static byte[] encodeRequest(int connectionId, String appName) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(WCCP_OpCode.CONNECTION_APP_NAME);
		baos.write((byte) connectionId);

		if (appName.length() > 18) {
			appName = appName.substring(0, 18);
		}

		// The in-memory stream does not fail, but write(byte[]) is declared to throw IOException.
		// Reaching this catch is treated as impossible.
		try {
			baos.write(appName.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError(e.getMessage());
		}

		return baos.toByteArray();
	}
}
