/*
 * Carries the front and rear gear status of one update, where a null status means that gear
 * reported nothing; callers choose a side with a GearType.
 */
package com.ralrevio.connector.packets.shifting;

import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.packets.Packet;

public class GearSelectionPacket extends Packet {

	private final GearSelection.GearStatus mGearStatusFront;
	private final GearSelection.GearStatus mGearStatusRear;

	public GearSelectionPacket(GearSelection.GearStatus gearStatusFront, GearSelection.GearStatus gearStatusRear) {
		super(Packet.PacketType.GearSelectionPacket);

		mGearStatusFront = gearStatusFront;
		mGearStatusRear = gearStatusRear;
	}

	/**
	 * Returns true when the status given to the constructor for that side was non-null. Any other
	 * GearType throws AssertionError, and a null gearType makes the switch throw
	 * NullPointerException.
	 */
	public boolean hasGearStatus(GearSelection.GearType gearType) {
		switch (gearType) {
		case FRONT:
			return mGearStatusFront != null;
		case REAR:
			return mGearStatusRear != null;
		default:
			throw new AssertionError(gearType.name());
		}
	}

	/**
	 * Returns null whenever hasGearStatus would return false for the same side.
	 */
	public GearSelection.GearStatus getStatus(GearSelection.GearType gearType) {
		switch (gearType) {
		case FRONT:
			return mGearStatusFront;
		case REAR:
			return mGearStatusRear;
		default:
			throw new AssertionError(gearType.name());
		}
	}

	@Override
	public String toString() {
		return "GearSelectionPacket{" +
			"front=" + mGearStatusFront +
			", rear=" + mGearStatusRear +
			'}';
	}
}
