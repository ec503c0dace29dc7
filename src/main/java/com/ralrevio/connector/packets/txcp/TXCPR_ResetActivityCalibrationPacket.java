/*
 * Builds the two-byte request that resets calibration for one activity type and decodes the
 * response, which echoes that type as a single byte. Instances come only from decodeRsp because
 * the constructor is private, and an unknown type code yields null instead of a packet.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_ResetActivityCalibrationPacket extends TXCPR_Packet {
	private static final Logger L = new Logger("TXCPR_ResetActivityCalibrationPacket");

	/**
	 * The request is a fixed leading byte followed by the activity type's code, giving the two
	 * bytes [23, code].
	 */
	public static byte[] encodeReq(ActivityType activityType) {
		Encoder encoder = new Encoder();
		encoder.uint8(23);
		encoder.uint8(activityType.getCode());
		return encoder.toByteArray();
	}

	private final ActivityType	activityType;

	private TXCPR_ResetActivityCalibrationPacket(TXCP_RspCode rspCode, ActivityType activityType) {
		super(Packet.PacketType.TXCPR_ResetActivityCalibrationPacket, rspCode);
		this.activityType = activityType;
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	@Override
	public String toString() {
		return ("TXCPR_ResetActivityCalibrationPacket [" + activityType + " " + super.getRspCode() + "]");
	}

	public static TXCPR_ResetActivityCalibrationPacket decodeRsp(TXCP_RspCode rspCode, Decoder decoder) {
		// The activity byte is read whatever the response code is.
		final int activityTypeCode = decoder.uint8();
		final ActivityType activityType = ActivityType.fromCode(activityTypeCode);
		// An unknown code is logged and null is returned, which create passes straight to its own
		// caller.
		if (activityType == null) {
			L.e("decodeRsp invalid activityTypeCode", activityTypeCode);
			return null;
		} else {
			return new TXCPR_ResetActivityCalibrationPacket(rspCode, activityType);
		}
	}
}
