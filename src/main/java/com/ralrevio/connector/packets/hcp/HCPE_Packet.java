/*
 * Decodes event packets: create reads one event code byte, then hands the same decoder to the
 * matching subclass, which reads its own payload from there. The event code is stored for
 * getEventCode. An unknown event code is logged and gives null, so callers must check the result.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HCPE_Packet extends HCP_Packet {

	private static final String TAG = HCPE_Packet.class.getSimpleName();

	public static class HCPE_EventCode {
		public static final int SETTINGS = 0x01;

		@SuppressWarnings("unused")
		@Retention(RetentionPolicy.SOURCE)
		public @interface HCPE_EventCodeEnum {
		}
		
	}

	private final int mEventCode;

	protected HCPE_Packet(int packetId, @HCPE_EventCode.HCPE_EventCodeEnum int eventCode) {
		super(packetId);
		mEventCode = eventCode;
	}

	public int getEventCode() {
		return mEventCode;
	}

	public static HCPE_Packet create(Decoder decoder) {
		final int eventCode = decoder.uint8();
		switch (eventCode) {
		case HCPE_EventCode.SETTINGS:
			return new HCPE_SettingsPacket(eventCode, decoder);
		default:
			Log.e(TAG, "create invalid event code", eventCode);
			return null;
		}
	}

}
