package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Response to an erase request that carries only its response code; the request itself is the
 * single byte from encodeRequest.
 */
public class TXCPR_EraseActivitiesPacket extends TXCPR_Packet {

	/**
	 * The decoder is not read because the response has no body after its code.
	 */
	public TXCPR_EraseActivitiesPacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_EraseActivitiesPacket, rspCode);
	}

	@Override
	public String toString() {
		return "TXCPR_EraseActivitiesPacket [getRspCode()=" + getRspCode() + "]";
	}

	public static byte encodeRequest() {
		return 33;
	}

}
