/*
 * Wraps the payload's power-state value, taken from the decoder's first(), in a
 * BTLEBatteryPowerState, and exposes it through a single getter.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.data.BTLEBatteryPowerState;
import com.ralrevio.connector.packets.Packet;

public class PowerStatePacket extends Packet {
	
	private final BTLEBatteryPowerState batteryPowerState;
	
	public PowerStatePacket(Decoder de) {
		super(Packet.PacketType.PowerStatePacket);
		batteryPowerState = new BTLEBatteryPowerState(de.first());
	}
	
	public BTLEBatteryPowerState getBatteryPowerState() {
		return batteryPowerState;
	}
	
	@Override
	public String toString() {
		return "PowerStatePacket [batteryPowerState=" + batteryPowerState + "]";
	}
	

}
