/*
 * Holds the values needed to open an ANT connection to a remote sensor: its ANT sensor type,
 * device number and transmission type. They are built directly or read back from JSON, and toJson
 * writes the same keys so the two round-trip. Identity (equals, hashCode, getId) depends on the
 * sensor type and device number but not on the transmission type. Behaviour flags such as
 * pre-discovery and Crux use are chosen per sensor type.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.stacks.ant.ANTNetworkType;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An associated set of parameters to the remote sensor which are necessary to establish an
 * ANT connection with it.
 */
public class ANTConnectionParams extends ConnectionParams {

	/**
	 * JSON keys shared by the JSON constructor and toJson; the sensor type is stored by its key
	 * and restored with ANTSensorType.fromKey.
	 */
	private static final String KEY_DEVICE_NUMBER          = "deviceNumber";
	private static final String KEY_ANT_SENSOR_TYPE_ID     = "antSensorTypeSerialized";
	private static final String KEY_TRANSMISSION_TYPE      = "transmissionType";
	
	/**
	 * Same value the JSON constructor falls back to when the transmission type is absent.
	 */
	public static final int TRANSMISSION_TYPE_WILDCARD = 0;
	
	private final int mDeviceNumber;
	private final ANTSensorType mANTSensorType;
	private final int mTransmissionType;
	
	public ANTConnectionParams(ANTSensorType antSensorType, int deviceNumber, int transmissionType) {
		// The short name is built by the static helper because fields cannot be used before super
		// runs, e.g. device number 1234 gives "<type short name>:1234".
		super(antSensorType.getNetworkType(), antSensorType.getSensorType(), getShortName(antSensorType, deviceNumber));
		mANTSensorType = antSensorType;
		mDeviceNumber = deviceNumber;
		mTransmissionType = transmissionType;		
	}
	
    protected ANTConnectionParams(JSONObject jsonObject) throws JSONException {
    	super(jsonObject);

    	String antSensorTypeKey = jsonObject.getString(KEY_ANT_SENSOR_TYPE_ID);
    	final ANTSensorType antSensorType = ANTSensorType.fromKey(antSensorTypeKey);
    	// fromKey yields null for an unrecognised key, so unknown types fail the whole parse
    	// instead of leaving a null field.
    	if (antSensorType == null) {
    		throw new JSONException("Invalid antSensorTypeKey " + antSensorTypeKey);
    	}
    	mANTSensorType = antSensorType;
    	
    	mDeviceNumber = jsonObject.getInt(KEY_DEVICE_NUMBER);
    	
    	// The transmission type is optional in stored JSON: a missing or non-integer value is
    	// swallowed and stays 0.
    	int transmissionType = 0;
    	
    	try {
    		transmissionType = jsonObject.getInt(KEY_TRANSMISSION_TYPE);
    	} catch (JSONException e) {}

    	mTransmissionType = transmissionType;
    }
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ANTConnectionParams other = (ANTConnectionParams) obj;
		// Transmission type is left out here and in hashCode, so two params that differ only in it
		// are equal.
		if (mANTSensorType != other.mANTSensorType)
			return false;
		if (mDeviceNumber != other.mDeviceNumber)
			return false;
		return true;
	}
	
	public ANTNetworkType getANTNetworkType() {
		return getANTSensorType().getANTNetworkType();
	}
	
    public ANTSensorType getANTSensorType() {
    	return mANTSensorType;
    }
    
    @Override
    public int getAntId() {
    	return getDeviceNumber();
    }
    
    public int getDeviceNumber() {
		return mDeviceNumber;
	}
	
	public int getDeviceType() {
		return mANTSensorType.getDeviceType();
	}
	
	@Override
	public String getId() {
		// Joins network key, sensor type key and device number with dashes, e.g. device 1234 gives
		// "<network>-<type>-1234".
		return getNetworkType().getKey() + "-" + mANTSensorType.getKey() + "-" + getDeviceNumber();
	}

	@Override
	public ProductType getProductType() {
		return mANTSensorType.getProductType();
	}

	public int getTransmissionType() {
		return mTransmissionType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + mANTSensorType.hashCode();
		result = prime * result + mDeviceNumber;
		return result;
	}

    /**
     * Should we attempt a pre-discovery scan for this sensor type?
     */
    public boolean isPreDiscoveryEnabled() {
    	
    	// Sensor types not listed trigger an assertion log and are treated as disabled.
    	switch (mANTSensorType) {
		case ANTPLUS_BIKE_CADENCE:
		case ANTPLUS_BIKE_POWER:
		case ANTPLUS_BIKE_SPEED:
		case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
		case ANTPLUS_HEART_RATE:
		case ANTPLUS_STRIDE:
		case ANTPLUS_FITNESS_EQUIPMENT:
		case ANTPLUS_MUSCLE_OXYGEN:
		case ANTPLUS_SHIFTING:
		case ANTPLUS_TYRE_PRESSURE:
		case ANTPLUS_BIKE_RADAR:
		case ANTPLUS_LEV:
			return true;
		case SHIMANO_DI2:
		case ANT_PIONEER_PM_L:
		case ANT_PIONEER_PM_R:
			return false;
		default:
			Log.assert_(mANTSensorType);
			return false;
		}
    }
   
    @Override
    public boolean isCruxBased() {
    	// A true result from the superclass takes priority over the per-type rules below.
    	if (super.isCruxBased()) {
    		return true;
    	}
    	
    	switch (mANTSensorType) {
		case ANTPLUS_BIKE_CADENCE:
		case ANTPLUS_BIKE_SPEED:
		case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
		case ANTPLUS_HEART_RATE:
		case ANTPLUS_STRIDE:
		case ANTPLUS_FITNESS_EQUIPMENT:
		case ANTPLUS_MUSCLE_OXYGEN:
		case ANTPLUS_SHIFTING:
		case ANTPLUS_TYRE_PRESSURE:
		case SHIMANO_DI2:
			// For these types Crux use depends on whether a file named after the type's short name
			// exists on external storage.
			return FileHelper.isFile("/sdcard/cfg_ANTConnectionParams_Crux_" + mANTSensorType.getShortName());
		case ANT_PIONEER_PM_L:
		case ANT_PIONEER_PM_R:
		case ANTPLUS_LEV:
		case ANTPLUS_BIKE_RADAR:
		case ANTPLUS_BIKE_POWER:
			return true;
		default:
			return false;
		}
    }

	@Override
	public String toString() {
		return "ANTConnectionParams [" + mANTSensorType.getShortName() + ":" + mDeviceNumber + ":" + mTransmissionType + "]";
	}

	@Override
	protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
		return mANTSensorType.getExpectedCapabilities();
	}

    @Override
    protected JSONObject toJson() throws JSONException {
    	JSONObject json = super.toJson();
    	json.put(KEY_ANT_SENSOR_TYPE_ID, mANTSensorType.getKey());
    	json.put(KEY_DEVICE_NUMBER, mDeviceNumber);
    	// Always written, so a round trip keeps the transmission type even though equality ignores
    	// it.
    	json.put(KEY_TRANSMISSION_TYPE, mTransmissionType);
        return json;
    }
    
    public static String getShortName(ANTSensorType antSensorType, int deviceNumber) {
    	return antSensorType.getShortName() + ":" + deviceNumber;
    }


}
