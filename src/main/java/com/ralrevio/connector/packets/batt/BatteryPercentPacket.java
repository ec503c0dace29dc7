/*
 * Immutable carrier for a battery percentage given by the caller; unlike BatteryLevelPacket, it
 * does no decoding or range check, so any int is stored as is.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.connector.packets.Packet;

/**
 * Rx only
 */
public class BatteryPercentPacket extends Packet {

	private final int mBatteryPercent;

	public BatteryPercentPacket(int batteryPercent) {
		super(Packet.PacketType.BatteryPercentPacket);
		mBatteryPercent = batteryPercent;
	}

	public int getBatteryPercent() {
		return mBatteryPercent;
	}

	@Override
	public String toString() {
		return "BatteryPercentPacket [batteryPercent=" + mBatteryPercent + "]";
	}

}
