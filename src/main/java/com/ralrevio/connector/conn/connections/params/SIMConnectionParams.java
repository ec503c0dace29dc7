/*
 * Connection parameters for a device on the SIM network type, identified by a device id and a
 * ProductType. Instances are built either directly, with a fixed RSSI, or from JSON written by
 * toJson, which adds the product type name and id to the base class fields. equals and hashCode
 * extend the base class with the id and product type, and capabilities are looked up from the
 * product type.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMConnectionParams extends ConnectionParams {

    private static final Logger L = new Logger("SIMConnectionParams");

    protected static final String KEY_PRODUCT_TYPE_NAME = "ProductType";

    private static final String KEY_ID = "ID";

    private final ProductType mProductType;

    private final String mID;
    /**
     * Not part of equals, hashCode or the JSON form, so it defaults to -1 again after a round trip
     * through JSON.
     */
    private int mAntId = -1;

    /**
     * Construct a ConnectionParams without extra parameters.
     *
     * @param sensorType The type of device being connected to.
     * @param productType The type of product being connected to.
     * @param deviceId The SIM unique id of the device being connected to.
     */
    public SIMConnectionParams(HardwareConnectorTypes.SensorType sensorType, ProductType productType,
                                     String deviceId) {
        super(HardwareConnectorTypes.NetworkType.SIM, sensorType, deviceId);
        mProductType = productType;
        mID = deviceId;
        // Every directly constructed instance starts with an RSSI of -55; the JSON constructor
        // does not set it here.
        setRssi(-55);
    }

    /**
     * Reads the keys written by toJson; a missing key throws JSONException.
     */
    protected SIMConnectionParams(JSONObject json) throws JSONException {
        super(json);
        final String productTypeNameFromJson = json.getString(KEY_PRODUCT_TYPE_NAME);
        // The stored value is the enum name, not the numeric code, so a name that no constant has
        // throws IllegalArgumentException.
        mProductType = Enum.valueOf(ProductType.class, productTypeNameFromJson);
        mID = json.getString(KEY_ID);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The base comparison runs first, then the exact class check, so a subclass instance never
        // equals this class. mID is dereferenced, so the device id must not be null.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        SIMConnectionParams other = (SIMConnectionParams) obj;
        if (!mID.equals(other.mID))
            return false;
        if (mProductType != other.mProductType)
            return false;
        return true;
    }

    @Override
    public int getAntId() {
        return mAntId;
    }


    public SIMConnectionParams setAntId(int antId) {
        mAntId = antId;
        return this;
    }

    @Override
    public String getId() {
        return mID;
    }

    @Override
    public ProductType getProductType() {
        return mProductType;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the same two fields equals compares, so equal instances hash
        // equally; mID and mProductType must be non-null here.
        int hashCode = super.hashCode() * 31 + mID.hashCode();
        return hashCode * 31 + mProductType.hashCode();
    }

    @Override
    public String toString() {
        return "SIMConnectionParams [" + mProductType + " id=" + mID + "]";
    }

    @Override
    protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
        // Capabilities depend only on the product type, not on the device id.
        return BTLEProductCapabilityLookup.getCapabilities(mProductType);
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        // Product type is written by name() so the JSON constructor can restore it with
        // Enum.valueOf.
        final JSONObject json = super.toJson();
        json.put(KEY_PRODUCT_TYPE_NAME, mProductType.name());
        json.put(KEY_ID, mID);
        return json;
    }

}
