/*
 * Requests one numbered part of the app configuration and decodes the reply, which holds the part
 * index and, on success, that part's bytes.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class TXCPR_GetAppConfigPacket extends TXCPR_Packet {

	private final int part;
	private final byte[] data;

	public TXCPR_GetAppConfigPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_GetAppConfigPacket, rspCode);

		// The part is always read, and the data only on success; on failure getData returns null.
		this.part = decoder.uint8();

		if (success()) {
			this.data = decoder.copyRemaining();
		} else {
			this.data = null;
		}
	}

	public int getPart() {
		return part;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "TXCPR_GetAppConfigPacket [part=" + part + ", data=" + Arrays.toString(data) + ", getRspCode()=" + getRspCode() + "]";
	}

	public static byte[] encodeRequest(int part) {
		byte req[] = new byte[2];
		req[0] = 51;
		// The cast keeps the low 8 bits, so part 258 is sent as 2.
		req[1] = (byte) part;
		return req;
	}

}
