/*
 * Holds one battery percentage decoded from a single byte, with out-of-range values replaced by
 * -1.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Rx only.
 */
public class BatteryLevelPacket extends Packet {
	
	private final int mBatteryLevelPercent;
	
	public BatteryLevelPacket(int batteryPercent) {
		super(Packet.PacketType.BatteryLevelPacket);
		mBatteryLevelPercent = batteryPercent;
	}
	
	public BatteryLevelPacket(Decoder de) {
		this(readBatteryLevel(de));
	}
	
	/**
	 * Only values 0 through 100 pass through; for example, 150 becomes -1, and getBatteryLevel
	 * then returns -1.
	 */
	private static int readBatteryLevel(Decoder de) {
		int level = de.uint8();
		
		if ((level < 0) || (level > 100)) {
			return -1; // Invalid
		} else {
			return level;
		}
	}

	public int getBatteryLevel() {
		return mBatteryLevelPercent;
	}
	
	@Override
	public String toString() {
		return "BatteryLevelPacket [batteryLevelPercent=" + mBatteryLevelPercent + "]";
	}

	
}
