/*
 * Base for helpers backed by a CruxSensor: it holds the sensor given at construction, hands it to
 * subclasses through getCruxSensor, and supplies a no-op onCruxEvent for event-driven subclasses
 * to override.
 */
package com.ralrevio.connector.conn.characteristics.crux;

import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.crux.sensor.CruxSensor;

public abstract class CruxHelper extends CharacteristicHelper {
		
	private final CruxSensor mCruxSensor;

	protected CruxHelper(CruxSensor cruxSensor, Observer observer) {
		super(observer);
		mCruxSensor = cruxSensor;
	}

	public CruxSensor getCruxSensor() {
		return mCruxSensor;
	}
	
	public void onCruxEvent(int eventType, int eventCode, Object eventObject) {
		// NO OP - override to do something
	}
}
