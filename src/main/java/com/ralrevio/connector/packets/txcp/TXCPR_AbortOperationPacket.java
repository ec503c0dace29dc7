/*
 * Response to an abort request that carries only its response code; the request itself is the
 * single byte from encodeRequest.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_AbortOperationPacket extends TXCPR_Packet {

	/**
	 * The decoder is not read because the response has no body after its code.
	 */
	protected TXCPR_AbortOperationPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_AbortOperationPacket, rspCode);
	}

	@Override
	public String toString() {
		return "TXCPR_AbortOperationPacket [getRspCode()=" + getRspCode() + "]";
	}

	public static byte encodeRequest() {
		return -4;
	}

}
