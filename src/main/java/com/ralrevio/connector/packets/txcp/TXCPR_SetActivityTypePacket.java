/*
 * Builds the two-byte request that selects an activity type and decodes the response, which
 * carries two activity type codes: the requested one and the actual one. Both codes must map to a
 * known ActivityType, or decodeRsp logs the bad code and returns null. Instances come only from
 * decodeRsp because the constructor is private.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_SetActivityTypePacket extends TXCPR_Packet {
	private static final Logger L = new Logger("TXCPR_SetActivityTypePacket");

	public static byte[] encodeReq(ActivityType type) {
		Encoder encoder = new Encoder();
		// Request layout is the fixed leading byte followed by the type code.
		encoder.uint8(12);
		encoder.uint8(type.getCode());
		return encoder.toByteArray();
	}

	public static TXCPR_SetActivityTypePacket decodeRsp(TXCP_RspCode rspCode, Decoder decoder) {
		// The requested code comes first on the wire; if it is unknown, decoding stops before the
		// actual code byte is read.
		final int requestedCode = decoder.uint8();

		final ActivityType requestedType = ActivityType.fromCode(requestedCode);
		if (requestedType == null) {
			L.e("decodeRsp invalid requestedActivityTypeCode", requestedCode);
			return null;
		}

		// This byte is read whatever the response code is.
		final int actualCode = decoder.uint8();

		final ActivityType actualType = ActivityType.fromCode(actualCode);
		if (actualType == null) {
			L.e("decodeRsp invalid actualActivityTypeCode", actualCode);
			return null;
		}

		// The two types are kept separately and may differ; toString prints both, tagged req= and
		// act=.
		return new TXCPR_SetActivityTypePacket(rspCode, requestedType, actualType);
	}

	private final ActivityType	requestedActivityType;

	private final ActivityType	actualActivityType;

	private TXCPR_SetActivityTypePacket(TXCP_RspCode rspCode, ActivityType requestedActivityType,
			ActivityType actualActivityType) {
		super(Packet.PacketType.TXCPR_SetActivityTypePacket, rspCode);
		this.requestedActivityType = requestedActivityType;
		this.actualActivityType = actualActivityType;
	}

	public ActivityType getRequestedActivityType() {
		return requestedActivityType;
	}

	public ActivityType getActualActivityType() {
		return actualActivityType;
	}

	@Override
	public String toString() {
		return ("TXCPR_SetActivityTypePacket [" + "req=" + requestedActivityType + " act=" + actualActivityType + " " + getRspCode() + "]");
	}

}
