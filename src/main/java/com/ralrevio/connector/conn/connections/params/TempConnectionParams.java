/*
 * Connection parameters for one of the phone's temperature sensors, stored as JSON. The
 * constructor reads tempSensorType from the same root object that the base class parses, and
 * toJson writes it back on top of the base fields, so the value survives a round trip.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link ConnectionParams} for a temperature sensor of this device. The sensor type is an
 * Android Sensor.TYPE_* code.
 */
public class TempConnectionParams extends InternalConnectionParams {

    private static final Collection<Capability.CapabilityType> CAPS = Arrays.asList(Capability.CapabilityType.TemperatureCapability);

    private final int tempSensorType;

    public TempConnectionParams(JSONObject rootJson) throws JSONException {
        super(rootJson);
        // JSONObject.getInt throws JSONException when the key is absent or not numeric, which
        // aborts construction.
        tempSensorType = rootJson.getInt("tempSensorType");
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        final JSONObject rootJson = super.toJson();
        rootJson.put("tempSensorType", tempSensorType);
        return rootJson;
    }

    public int getTempSensorType() {
        return tempSensorType;
    }

    @Override
    public String getId() {
        // The sensor code is added because several temperature sensors can share one type: for
        // code 13 the id ends in ":13".
        return getSensorType().name() + ":" + tempSensorType;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.INTERNAL_TEMPERATURE;
    }

    @Override
    protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
        return CAPS;
    }
}
