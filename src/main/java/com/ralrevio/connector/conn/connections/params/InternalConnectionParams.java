/*
 * Base for parameters of sensors built into the device. It fixes the network type to INTERNAL and
 * reports no ANT id. It keeps a sample period that can change after construction. toJson saves
 * that period under "samplePeriod", the JSON constructor reads it back, and toString appends it.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract superclass for those connection params describing an internal sensor installed on a device.
 * 
 */
public abstract class InternalConnectionParams extends ConnectionParams {

	private int samplePeriod;

	InternalConnectionParams(HardwareConnectorTypes.SensorType sensorType, String name, int samplePeriod) {
		super(HardwareConnectorTypes.NetworkType.INTERNAL, sensorType, name);
		this.samplePeriod = samplePeriod;
	}

	protected InternalConnectionParams(JSONObject rootJson) throws JSONException {
		super(rootJson);

		// Required key; getInt throws JSONException if it is missing or not an integer.
		samplePeriod = rootJson.getInt("samplePeriod");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		final JSONObject rootJson = super.toJson();

		rootJson.put("samplePeriod", samplePeriod);

		return rootJson;
	}

	public int getSamplePeriod() {
		return samplePeriod;
	}

	/**
	 * The only mutable setting here; later toJson and toString calls reflect the new value.
	 */
	public void setSamplePeriod(int samplePeriod) {
		this.samplePeriod = samplePeriod;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(" samplePeriod=").append(samplePeriod);
		return sb.toString();
	}

	@Override
	public int getAntId() {
		return -1;
	}

}
