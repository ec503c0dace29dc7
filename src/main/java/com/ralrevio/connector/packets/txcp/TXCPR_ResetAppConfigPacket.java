/*
 * Builds the single-byte request that resets the app configuration and wraps its response, which
 * carries only the response code.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_ResetAppConfigPacket extends TXCPR_Packet {

	public static byte encodeRequest() {
		return 53;
	}

	/**
	 * The decoder is not read, so no payload bytes are consumed after the header.
	 */
	public TXCPR_ResetAppConfigPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_ResetAppConfigPacket, rspCode);
	}

	@Override
	public String toString() {
		return ("TXCPR_ResetAppConfigPacket [getRspCode()=" + getRspCode() + "]");
	}

}
