package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link ConnectionParams} for the barometer of this device.
 */
public class BaromConnectionParams extends InternalConnectionParams {

    private static final Collection<Capability.CapabilityType> CAPS = Arrays.asList(Capability.CapabilityType.PressureCapability);

    public BaromConnectionParams(JSONObject rootJson) throws JSONException {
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
        return ProductType.INTERNAL_BAROMETER;
    }

    @Override
    protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
        return CAPS;
    }
}
