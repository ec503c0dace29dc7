/*
 * Immutable carrier for one crank cadence reading in rpm, tagged with the crank speed packet type.
 */
package com.ralrevio.connector.packets.cpm_csc;

import com.ralrevio.connector.packets.Packet;

public class CrankSpeedPacket extends Packet {

	private final double crankSpeedRpm;

	public CrankSpeedPacket(double crankSpeedRpm) {
		super(Packet.PacketType.CrankSpeedPacket);
		this.crankSpeedRpm = crankSpeedRpm;
	}

	/**
	 * @return cadence in rpm.
	 */
	public double getCrankSpeedRpm() {
		return crankSpeedRpm;	
	}

	@Override
	public String toString() {
		return "CrankSpeedPacket [" + crankSpeedRpm + "rpm]";
	}
}
