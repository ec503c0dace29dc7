/*
 * Decodes a battery percentage byte followed by an optional power-state byte, and builds a default
 * BTLEBatteryPowerState when the second byte is absent.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.data.BTLEBatteryPowerState;
import com.ralrevio.connector.packets.Packet;

/**
 * Rx only
 */
public class LevelStatePacket extends Packet {
	
	private final int batteryPercent;
	
	private final BTLEBatteryPowerState batteryPowerState;
	
	public LevelStatePacket(Decoder de) {
		super(Packet.PacketType.LevelStatePacket);
		batteryPercent = de.uint8();
		
		// Checking remaining() lets a one-byte payload decode without a second read; the
		// percentage byte itself is not range-checked.
		if (de.remaining() > 0) {
			batteryPowerState = new BTLEBatteryPowerState((byte) de.uint8());
		} else {
			batteryPowerState = new BTLEBatteryPowerState();
		}
	}
	
	public int getBatteryPercent() {
		return batteryPercent;
	}
	
	public BTLEBatteryPowerState getBatteryPowerState() {
		return batteryPowerState;
	}
	
	@Override
	public String toString() {
		return "LevelStatePacket [" + batteryPowerState + " " + batteryPercent + "%]";
	}
	
}
