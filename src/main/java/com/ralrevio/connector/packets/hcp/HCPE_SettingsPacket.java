/*
 * The settings event payload is two bytes, read in order after the event code: first the fan
 * speed, then the mode. For example, payload bytes 0x32 0x02 give a fan speed of 50.0 and mode 2.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HCPE_SettingsPacket extends HCPE_Packet {

	private final double mFanSpeedPercent;
	
	private final int mMode;

	protected HCPE_SettingsPacket(@HCPE_EventCode.HCPE_EventCodeEnum int eventCode, Decoder decoder) {
		super(Packet.PacketType.HCPE_SettingsPacket, eventCode);
		
		mFanSpeedPercent = decoder.uint8();
		mMode = decoder.uint8();
	}
	
	public double getFanSpeedPercent() {
		return mFanSpeedPercent;
	}

	public int getMode() {
		return mMode;
	}

	@Override
	public String toString() {
		return "HCPE_SettingsPacket [" + mFanSpeedPercent + " " + mMode + "]";
	}
	
}
