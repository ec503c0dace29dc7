/*
 * Reads the device clock. The request is the single byte 1, and a success reply carries a 32-bit
 * count of seconds since the reference, turned into a TimeInstant.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_GetDeviceTimePacket extends TXCPR_Packet {

	private final TimeInstant deviceTime;

	public TXCPR_GetDeviceTimePacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_GetDeviceTimePacket, rspCode);

		if (success()) {
			this.deviceTime = TimeInstant.fromSecondsSinceRef(decoder.uint32());
		} else {
			// For a failure reply nothing more is read, and getDeviceTime returns null.
			this.deviceTime = null;
		}
	}

	public TimeInstant getDeviceTime() {
		return deviceTime;
	}

	@Override
	public String toString() {
		return "TXCPR_GetDeviceTimePacket [deviceTime=" + deviceTime + ", getRspCode()=" + getRspCode() + "]";
	}

	public static byte encodeRequest() {
		return 1;
	}

}
