/*
 * Builds a request for one part of an activity type's calibration data and decodes the reply.
 * encodeReq writes three bytes: 21, the activity type code and the part index. decodeRsp reads a
 * type and a part back, and reads the data only on success. The constructor is private, so
 * decodeRsp is the only way to get an instance, and it returns null when the type code is unknown.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class TXCPR_GetActivityCalibrationPacket extends TXCPR_Packet {
	private static final Logger L = new Logger("TXCPR_GetActivityCalibrationPacket");

	private final ActivityType activityType;
	private final int part;
	private final byte[] data;

	private TXCPR_GetActivityCalibrationPacket(TXCP_RspCode rspCode, ActivityType activityType, int part, byte[] data) {
		super(Packet.PacketType.TXCPR_GetActivityCalibrationPacket, rspCode);

		this.activityType = activityType;
		this.part = part;
		this.data = data;
	}

	public static TXCPR_GetActivityCalibrationPacket decodeRsp(TXCP_RspCode rspCode, Decoder decoder) {

		// The type and part are read before rspCode is checked, so failure replies must still
		// carry both bytes.
		int activityTypeCode = decoder.uint8();
		ActivityType activityType = ActivityType.fromCode(activityTypeCode);
		if (activityType == null) {
			L.e("decode invalid activityTypeCode", activityTypeCode);
			return null;
		}
		
		int part = decoder.uint8();

		byte[] data = null;

		// On failure the data stays null; on success it takes every remaining byte.
		if (rspCode.success()) {
			data = decoder.copyRemaining();
		}

		return new TXCPR_GetActivityCalibrationPacket(rspCode, activityType, part, data);
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	public byte[] getData() {
		return data;
	}

	public int getPart() {
		return part;
	}

	@Override
	public String toString() {
		return "TXCPR_GetActivityCalibrationPacket [" + activityType + " " + part + " " + Arrays.toString(data) + " " + getRspCode() + "]";
	}

	/**
	 * For example, encodeReq(type, 2) gives the bytes 21, the type's code, and 2.
	 */
	public static byte[] encodeReq(ActivityType activityType, int part) {
		Encoder encoder = new Encoder();
		encoder.uint8(21);
		encoder.uint8(activityType.getCode());
		encoder.uint8(part);
		return encoder.toByteArray();
	}

}
