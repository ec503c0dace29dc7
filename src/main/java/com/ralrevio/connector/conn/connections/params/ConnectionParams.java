package com.ralrevio.connector.conn.connections.params;

import android.content.Context;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the parameters needed to communicate with a sensor using a particular connection.
 */
public abstract class ConnectionParams {

    public static final int RSSI_UNKNOWN = 0;

    private static final String TAG = "ConnectionParams";

    /**
     * RSSI is kept in static maps keyed by the params themselves, so equals and hashCode decide
     * the sharing. Two instances of the same class with the same network and sensor type share one
     * reading and one timestamp, even if their names or ids differ.
     */
    private static final ConcurrentHashMap<ConnectionParams, Integer> RSSI_DBM = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<ConnectionParams, Long> RSSI_TIMES_MS = new ConcurrentHashMap<>();

    private static final Logger L = new Logger(TAG);

    private final HardwareConnectorTypes.NetworkType mNetworkType;

    private final HardwareConnectorTypes.SensorType mSensorType;

    private final String mName;

    private final ProductType mProductTypeFromName;

    private final ProductType mProductTypeFromSensorType;

    private static final String KEY_NETWORK_TYPE = "networkType";

    private static final String KEY_SENSOR_TYPE = "sensorType";

    private static final String KEY_DEVICE_NAME = "deviceName";

    private boolean mCruxBased;

    /**
     * Returns the id of the connection parameters.
     * <p>
     * The id is a unique key based on the parameters.  It can be used, e.g. for
     * persisting the parameters.
     *
     * @return the id
     */
    public abstract String getId();

    /**
     * Returns the set of capabilities expected from the connection.
     * <p>
     * The expected set may not be correct so applications should call
     * hasCapability(Context, CapabilityType) to determine if a given capability is
     * available.
     *
     * @return expected Capabilities
     */
    protected abstract Collection<CapabilityType> getExpectedCapabilities();

    /**
     * Return the ANT+ device id.
     *
     * @return the id
     */
    public abstract int getAntId();

    /**
     * Return the product type.
     *
     * @return the product type
     */
    public abstract ProductType getProductType();

    /**
     * Protected constructor restoring the parameters from their JSON form.
     *
     * @param json the serialized parameters
     * @throws JSONException if the JSON is missing or has invalid values
     */
    protected ConnectionParams(JSONObject json) throws JSONException {
        // Any failure, such as a missing key or an enum name that no longer exists, is rethrown as
        // JSONException, so callers handle a single exception type.
        try {
            mNetworkType = Enum.valueOf(HardwareConnectorTypes.NetworkType.class, json.getString(KEY_NETWORK_TYPE));
            // The stored sensor type is restored as-is, without fixSensorType. toJson writes the
            // type that was already corrected, so a round trip keeps it.
            mSensorType = Enum.valueOf(HardwareConnectorTypes.SensorType.class, json.getString(KEY_SENSOR_TYPE));
            mProductTypeFromSensorType = ProductType.fromSensorType(mSensorType);
            mName = json.getString(KEY_DEVICE_NAME);
            mProductTypeFromName = ProductType.fromName(mName);
        } catch (Exception e) {
            L.e("construct", e);
            e.printStackTrace();
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Protected constructor; a null name is stored as an empty name.
     *
     * @param networkType
     * @param sensorType
     * @param name
     */
    protected ConnectionParams(HardwareConnectorTypes.NetworkType networkType,
                               HardwareConnectorTypes.SensorType sensorType, String name) {
        mNetworkType = networkType;

        // A null name becomes "" with no product type from the name, so getName never returns
        // null.
        if (name != null) {
            mName = name;
            mProductTypeFromName = ProductType.fromName(name);
        } else {
            mName = "";
            mProductTypeFromName = null;
        }

        // This must come after the product type from the name is set, because fixSensorType
        // depends on it. The product type from the sensor type is then derived from the corrected
        // sensor type.
        mSensorType = fixSensorType(sensorType, mProductTypeFromName);
        mProductTypeFromSensorType = ProductType.fromSensorType(mSensorType);
    }

    // Fix sensor type based on known quirks
    protected static SensorType fixSensorType(SensorType sensorType, ProductType pt) {
        if (pt == null) {
            return sensorType;
        } else {
            switch (pt) {
                case WAHOO_RPM:
                    return SensorType.BIKE_CADENCE;
                case WAHOO_RPM_SPEED:
                    return SensorType.BIKE_SPEED;
                case WAHOO_KICKR:
                case WAHOO_KICKR_SNAP:
                    return SensorType.FITNESS_EQUIP;
                case TACX_NEO:
                    return SensorType.FITNESS_EQUIP;
                default:
                    return sensorType;
            }
        }
    }

    /**
     * Equality ignores name, id and the crux flag. Only the concrete class, network type and
     * sensor type count, matching hashCode below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        ConnectionParams other = (ConnectionParams) o;
        if (mNetworkType != other.mNetworkType)
            return false;
        if (mSensorType != other.mSensorType)
            return false;
        return true;
    }


    /**
     * The capabilities which are expected for this set of connection parameters.
     * <p>
     * We start with the known capabilities, then add any dynamic capabilities came across for this
     * device and not previously in the map.
     *
     * @param context
     */
    public Collection<CapabilityType> getCapabilities(Context context) {
        // A new set on each call, so callers may modify it. Every call also reads
        // SharedPreferences, including each hasCapability check.
        HashSet cts = new HashSet(getExpectedCapabilities());
        CapabilityStore.populate(context, this, cts);
        return cts;
    }

    public final String getName() {
        return mName;
    }

    public final HardwareConnectorTypes.NetworkType getNetworkType() {
        return mNetworkType;
    }

    public ProductType getProductTypeFromSensorType() {
        return mProductTypeFromSensorType;
    }

    public final int getRssi() {
        Integer rssi = RSSI_DBM.get(this);
        // Params that were never given an RSSI report RSSI_UNKNOWN (0).
        return rssi != null ? rssi : RSSI_UNKNOWN;
    }

    public final long getRssiAgeMs() {
        Long rssiTimeMs = RSSI_TIMES_MS.get(this);
        // Long.MAX_VALUE when no reading was ever stored, so any maximum-age check treats it as
        // stale.
        return rssiTimeMs == null ? Long.MAX_VALUE : TimePeriod.upTimeElapsedMs(rssiTimeMs);
    }


    public final HardwareConnectorTypes.SensorType getSensorType() {
        return mSensorType;
    }

    /**
     * Returns true if this connection supports a given capability.
     *
     * @param context
     * @param ct
     * @return true if connection supports this capability.
     */
    public final boolean hasCapability(Context context, CapabilityType ct) {
        return getCapabilities(context).contains(ct);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mNetworkType.hashCode();
        result = prime * result + mSensorType.hashCode();
        return result;
    }

    public boolean isCruxBased() {
        return mCruxBased;
    }

    public final String serialize() {
        try {
            JSONObject json = toJson();
            String string = json.toString();
            L.i("serialize", string);
            return string;
        } catch (JSONException e) {
            L.es("serialize", e.getMessage());
            return null;
        }
    }

    /**
     * Returns true only on the first call. There is no way to clear the flag again.
     */
    public boolean setCruxBased() {
        boolean wasChange = !mCruxBased;
        mCruxBased = true;
        return wasChange;
    }

    public final boolean setRssi(int rssiDbm) {
        L.v("setRssi", rssiDbm);
        // This compares against the previous value, which is 0 if none was stored. A first reading
        // of 0 therefore reports no change, but the timestamp is still refreshed.
        boolean rssiChanged = getRssi() != rssiDbm;

        RSSI_DBM.put(this, rssiDbm);
        RSSI_TIMES_MS.put(this, TimePeriod.upTimeMs());

        return rssiChanged;
    }

    @Override
    public String toString() {
        // overridden to make debugging easier
        return getName() + " " + mSensorType;
    }

    /**
     * Return the ProductType if name is a known device, otherwise, null.
     *
     * @return the ProductType
     */
    protected final ProductType getProductTypeFromName() {
        return mProductTypeFromName;
    }

     // (de)serializing

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_NETWORK_TYPE, getNetworkType().name());
        json.put(KEY_SENSOR_TYPE, getSensorType().name());
        json.put(KEY_DEVICE_NAME, getName());
        return json;
    }

    /**
     * Returns null instead of throwing when the string is not valid JSON or the params cannot be
     * built.
     */
    public static ConnectionParams deserialize(String string) {
        try {
            return deserialize(new JSONObject(string));
        } catch (JSONException e) {
            L.es("deserialize", e.getMessage());
            return null;
        }
    }

    static ConnectionParams deserialize(JSONObject json) {
        try {
            HardwareConnectorTypes.NetworkType networkType = Enum.valueOf(HardwareConnectorTypes.NetworkType.class, json.getString(KEY_NETWORK_TYPE));
            if (networkType == null) {
                Log.e(TAG, "networkType is null");
                return null;
            }
            // Chooses the subclass by network type, and for INTERNAL also by sensor type.
            // Combinations that are not listed are asserted and give null.
            switch (networkType) {
                case ANT:
                case ANT_PIONEER:
                case ANT_SHIMANO:
                    return new ANTConnectionParams(json);
                case BTLE:
                    return new BTLEConnectionParams(json);
                case GPS:
                    return new GPSConnectionParams(json);
                case INTERNAL:
                    HardwareConnectorTypes.SensorType sensorType = Enum.valueOf(HardwareConnectorTypes.SensorType.class, json.getString(KEY_SENSOR_TYPE));
                    if (sensorType == null) {
                        Log.e(TAG, "sensorType is null");
                        return null;
                    }
                    switch (sensorType) {
                        case BAROM:
                            return new BaromConnectionParams(json);
                        case TEMP:
                            return new TempConnectionParams(json);
                        case ACCEL:
                            return new AccelConnectionParams(json);
                        default:
                            Log.assert_(sensorType);
                            return null;
                    }
                case SIM:
                    return new SIMConnectionParams(json);
                default:
                    Log.assert_(networkType);
                    return null;
            }
        } catch (Exception e) {
            L.es("deserialize", e.getMessage());
            return null;
        }
    }
}
