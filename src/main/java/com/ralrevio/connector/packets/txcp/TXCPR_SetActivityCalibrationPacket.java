/*
 * Builds a request that writes one part of the calibration data for an activity type, and decodes
 * the response, which echoes the activity type and part number. encodeReq checks the payload
 * length before building anything. decodeRsp is the only way to get an instance because the
 * constructor is private.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_SetActivityCalibrationPacket extends TXCPR_Packet {
	private static final Logger L = new Logger("TXCPR_SetActivityCalibrationPacket");

	/**
	 * @param data - 1-15 bytes long
	 */
	public static byte[] encodeReq(ActivityType type, int part, byte[] data) {
		// A null data array throws NullPointerException here. A length of 0, or of 16 or more,
		// throws IllegalArgumentException before any encoding.
		if (data.length < 1 || data.length > 15) {
			throw new IllegalArgumentException("TXCPR_SetActivityCalibrationPacket.encodeRequest() data must be between 1-15 bytes long (inclusive)");
		}

		// Layout is a fixed byte, the activity code, the part, then the data bytes, so 4 data
		// bytes give a 7-byte request and the maximum is 18 bytes.
		Encoder encoder = new Encoder();
		encoder.uint8(22);
		encoder.uint8(type.getCode());
		// part goes through encoder.uint8 as a single byte, following the activity code.
		encoder.uint8(part);
		encoder.bytes(data);

		return encoder.toByteArray();
	}

	private final ActivityType	activityType;

	private final int			part;

	private TXCPR_SetActivityCalibrationPacket(TXCP_RspCode rspCode, ActivityType activityType, int part) {
		super(Packet.PacketType.TXCPR_SetActivityCalibrationPacket, rspCode);
		this.activityType = activityType;
		this.part = part;
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	public int getPart() {
		return part;
	}

	@Override
	public String toString() {
		return ("TXCPR_SetActivityCalibrationPacket [" + activityType + " " + part + " " + super.getRspCode() + "]");
	}

	public static TXCPR_SetActivityCalibrationPacket decodeRsp(TXCP_RspCode rspCode, Decoder decoder) {
		final int activityTypeCode = decoder.uint8();
		// An unknown activity code stops decoding at once: the part byte is not read and null is
		// returned to create.
		final ActivityType activityType = ActivityType.fromCode(activityTypeCode);
		if (activityType == null) {
			L.e("decodeRsp invalid activityTypeCode", activityTypeCode);
			return null;
		} else {
			// The part byte follows the activity byte and is read whatever the response code is.
			final int part = decoder.uint8();
			return new TXCPR_SetActivityCalibrationPacket(rspCode, activityType, part);
		}
	}
}
