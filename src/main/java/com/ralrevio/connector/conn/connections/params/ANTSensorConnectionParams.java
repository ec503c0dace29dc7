/*
 * Builds ANT connection params from a device number, transmission type and ANT sensor type, or
 * from JSON, by delegating to ANTConnectionParams.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes;

import org.json.JSONException;
import org.json.JSONObject;

public class ANTSensorConnectionParams extends ANTConnectionParams {

	/**
	 * The name and sensorType arguments are not used; the parent derives the sensor type from
	 * type.
	 */
	public ANTSensorConnectionParams(int deviceNumber, int transmissionType, String name, ANTSensorType type, HardwareConnectorTypes.SensorType sensorType) {
		super(type, deviceNumber, transmissionType);
	}
	
	protected ANTSensorConnectionParams(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}

}
