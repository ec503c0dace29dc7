package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link ConnectionParams} for the accelerometer of this device.
 */
public class AccelConnectionParams extends InternalConnectionParams {

    private static final Collection<Capability.CapabilityType> CAPS = Arrays.asList(Capability.CapabilityType.Accelerometer);

    public AccelConnectionParams(JSONObject rootJson) throws JSONException {
        super(rootJson);
    }

    /**
     * One internal sensor of each type, so the type is the id.
     */
    @Override
    public String getId() {
        return getSensorType().name();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.INTERNAL_ACCELEROMETER;
    }

    @Override
    protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
        return CAPS;
    }
}
