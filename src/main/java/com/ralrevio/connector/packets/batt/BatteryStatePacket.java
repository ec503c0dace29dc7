/*
 * Immutable snapshot of battery state per sensor component, exposed through Battery.Data. The
 * constructor stores a component count, a level map and a voltage map, and every getter reads only
 * from these. The lowest-level and lowest-voltage queries each scan all keys of their own map and
 * skip null entries. The keys of the level map also define which sensor components are reported.
 * The count is stored as given and is not checked against the size of either map.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.common.util.ReadOnlyMap;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.Battery.BatteryLevel;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.packets.Packet;

/**
 * Rx only.
 */
public class BatteryStatePacket extends Packet implements Battery.Data {
	
	private final int mBatteryCount;

	private final ReadOnlyMap<SensorComponent, BatteryLevel> mBatteryLevels;

	private final ReadOnlyMap<SensorComponent, Float> mBatteryVoltages;
	
	public BatteryStatePacket(int batteryCount, ReadOnlyMap<SensorComponent, BatteryLevel> batteryLevels, ReadOnlyMap<SensorComponent, Float> batteryVoltages) {
		super(Packet.PacketType.BatteryStatePacket);
		mBatteryCount = batteryCount;
		mBatteryLevels = batteryLevels;
		mBatteryVoltages = batteryVoltages;
	}
	
	//****************************************************************
	// Battery.Data Interface
	//****************************************************************
	
	@Override
	public int getBatteryCount() {
		return mBatteryCount;
	}

	@Override
	public BatteryLevel getBatteryLevel() {
		// Only the SINGLE_COMPONENT_SYSTEM entry is consulted, and a missing entry gives UNKNOWN
		// rather than null.
		BatteryLevel batteryLevel = mBatteryLevels.get(SensorComponent.SINGLE_COMPONENT_SYSTEM);
		return (batteryLevel != null) ? batteryLevel : BatteryLevel.UNKNOWN;
	}

	@Override 
	public BatteryLevel getBatteryLevel(SensorComponent component) {
		// Unlike the no-argument form, this returns null when the component has no entry.
		return mBatteryLevels.get(component);
	}
	
	@Override
	public ReadOnlyMap<SensorComponent, BatteryLevel> getBatteryLevels() {
		return mBatteryLevels;
	}

	@Override
	public BatteryLevel getLowestBatteryLevel() {
		ReadOnlyArray<SensorComponent> components = mBatteryLevels.keys();
		final int nComponents = components.size();
		BatteryLevel lowest = null;
		
		for (int i = 0; i < nComponents; i++) {
			SensorComponent component = components.getNonNull(i);
			BatteryLevel level = mBatteryLevels.get(component);
			if (level != null) {
				// BatteryLevel.isLowerLevel decides whether an entry replaces the current
				// candidate; an empty map, or one whose entries are all null, leaves lowest null,
				// which becomes UNKNOWN.
				if ((lowest == null) || lowest.isLowerLevel(level)) {
					lowest = level;
				}
			}
		}
		return (lowest != null) ? lowest : BatteryLevel.UNKNOWN;
	}
	
	@Override
	public Float getLowestBatteryVoltage() {
		ReadOnlyArray<SensorComponent> components = mBatteryVoltages.keys();
		final int nComponents = components.size();
		Float lowest = null;
		
		for (int i = 0; i < nComponents; i++) {
			SensorComponent component = components.getNonNull(i);
			Float v = mBatteryVoltages.get(component);
			if (v != null) {
				// Plain numeric comparison after unboxing: voltages 3.9 and 3.7 yield 3.7, while
				// an empty map returns null, which toString prints as "nullV".
				if ((lowest == null) || (v < lowest)) {
					lowest = v;
				}
			}
		}
		return lowest;
	}

	@Override
	public ReadOnlyArray<SensorComponent> getSensorComponents() {
		// Components come from the level map only, so a component that has a voltage but no level
		// is not listed.
		return mBatteryLevels.keys();
	}

	//****************************************************************
	// Other methods
	//****************************************************************

	@Override
	public String toString() {
		return "BatteryStatePacket ["+ getLowestBatteryLevel() + " " + getLowestBatteryVoltage() + "V]";
	}

	
}
