package com.ralrevio.connector.packets.wccp;

import com.ralrevio.common.codecs.Encode;
import com.ralrevio.connector.packets.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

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
public class WCCPR_ConnectionAppUuidPacket extends WCCPR_Packet {

	public WCCPR_ConnectionAppUuidPacket(WCCPR_Packet.WCCPR_RspCode rspCode, int connectionId) {
		super(Packet.PacketType.WCCPR_ConnectionAppUuidPacket, rspCode, connectionId);
	}

	@Override
	public String toString() {
		return "WCCPR_ConnectionAppUuidPacket [getRspCode()=" + getRspCode() + ", getConnectionId()=" + getConnectionId() + "]";
	}

	/**
	 * Layout is opcode, then the low 8 bits of connectionId, then the bytes produced by
	 * Encode.uuid.
	 */
	public static byte[] encodeRequest(int connectionId, UUID appUuid) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(WCCP_OpCode.CONNECTION_APP_UUID);
		baos.write((byte) connectionId);

		// The in-memory stream does not fail, but write(byte[]) is declared to throw IOException.
		// Reaching this catch is treated as impossible.
		try {
			baos.write(Encode.uuid(appUuid));
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError(e.getMessage());
		}

		return baos.toByteArray();
	}
}
