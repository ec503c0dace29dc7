/*
 * Decodes the reply that reports an activity type; the request is the single byte from encodeReq.
 * The private constructor leaves decodeRsp as the only way to get an instance.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_GetActivityTypePacket extends TXCPR_Packet {
	private static final Logger L = new Logger("TXCPR_GetActivityTypePacket");

	private final ActivityType activityType;

	private TXCPR_GetActivityTypePacket(TXCP_RspCode rspCode, ActivityType activityType) {
		super(Packet.PacketType.TXCPR_GetActivityTypePacket, rspCode);

		this.activityType = activityType;
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	@Override
	public String toString() {
		return "TXCPR_GetActivityTypePacket [" + activityType + " " + getRspCode() + "]";
	}

	public static TXCPR_GetActivityTypePacket decodeRsp(TXCP_RspCode rspCode, Decoder decoder) {

		// The type byte is read whatever rspCode says. An unknown code is logged and null is
		// returned, so callers must treat null as a reply that could not be decoded.
		int activityTypeCode = decoder.uint8();
		ActivityType activityType = ActivityType.fromCode(activityTypeCode);
		if (activityType == null) {
			L.e("decodeRsp invalid activityTypeCode", activityTypeCode);
			return null;
		}

		return new TXCPR_GetActivityTypePacket(rspCode, activityType);
	}

	public static byte encodeReq() {
		return 11;
	}
}
