/*
 * Holds the settings for a GPS sensor connection: four location-update thresholds and three
 * motion-detection thresholds, which the outdoor flag picks from one of two presets. An instance
 * is built either by create, which first checks that the device supports GPS, or from JSON. toJson
 * writes the same keys that the JSON constructor reads, so a saved instance reloads with the same
 * values and the same id. The id joins every setting with colons, so two instances with equal
 * settings get equal ids.
 */
package com.ralrevio.connector.conn.connections.params;

import android.content.Context;

import com.ralrevio.common.io.JsonHelper;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.stacks.internal.GPSStack;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link ConnectionParams} for a GPS sensor.
 * 
 */
public class GPSConnectionParams extends ConnectionParams {

	/**
	 * The single capability this connection is expected to offer; getExpectedCapabilities returns
	 * it.
	 */
	private static final Collection<Capability.CapabilityType> CAPS = Arrays.asList(Capability.CapabilityType.Gps);

	private final String mId;

	private final long mMinTimeMs;

	private final float mMinDistanceMeters;

	private final float mMinAccuracyMeters;

	private final int mMinNumberOfSatellites;

	private final double mMotionDetector_HorAccM_Good;

	private final double mMotionDetector_MotionSpeedMps_Bad;

	private double mMotionDetector_MotionSpeedMps_Good;

	/**
	 * Private, so code outside this class goes through create and its hardware-support check.
	 */
	private GPSConnectionParams(long minTimeMs, float minDistanceMeters, float minAccuracyMeters,
			int minNumberOfSatellites, boolean outdoor) {
		super(HardwareConnectorTypes.NetworkType.GPS, HardwareConnectorTypes.SensorType.GPS, "GPS");

		mMinTimeMs = minTimeMs;
		mMinDistanceMeters = minDistanceMeters;
		mMinAccuracyMeters = minAccuracyMeters;
		mMinNumberOfSatellites = minNumberOfSatellites;

		// The outdoor preset allows a looser horizontal accuracy (8 m) with lower speed limits.
		// The other preset uses 4 m and doubles both speeds.
		if (outdoor) {
			mMotionDetector_HorAccM_Good = 8;
			mMotionDetector_MotionSpeedMps_Good = .28;
			mMotionDetector_MotionSpeedMps_Bad = 1;
		} else {
			mMotionDetector_HorAccM_Good = 4;
			mMotionDetector_MotionSpeedMps_Good = .56;
			mMotionDetector_MotionSpeedMps_Bad = 2;
		}

		// Example: create(ctx, 1000, 5f, 20f, 4, true) yields "GPS:1000:5.0:20.0:4:8.0:1.0:0.28".
		// The order is horizontal accuracy, then bad speed, then good speed.
		mId = "GPS" + ":" + mMinTimeMs + ":" + mMinDistanceMeters + ":" + mMinAccuracyMeters + ":"
				+ mMinNumberOfSatellites + ":" + mMotionDetector_HorAccM_Good + ":" + mMotionDetector_MotionSpeedMps_Bad
				+ ":" + mMotionDetector_MotionSpeedMps_Good;
	}

	@Override
	public String getId() {
		return mId;
	}

	public float getMinAccuracyMeters() {
		return mMinAccuracyMeters;
	}

	public float getMinDistanceMeters() {
		return mMinDistanceMeters;
	}

	public int getMinNumberOfSatellites() {
		return mMinNumberOfSatellites;
	}

	public long getMinTimeMs() {
		return mMinTimeMs;
	}

	public double getMotionDetector_HorAccM_Good() {
		return mMotionDetector_HorAccM_Good;
	}

	public double getMotionDetector_MotionSpeedMps_Bad() {
		return mMotionDetector_MotionSpeedMps_Bad;
	}

	public double getMotionDetector_MotionSpeedMps_Good() {
		return mMotionDetector_MotionSpeedMps_Good;
	}

	@Override
	public int getAntId() {
		// A GPS connection has no ANT id, so it reports -1.
		return -1;
	}

	@Override
	public ProductType getProductType() {
		return ProductType.INTERNAL_GPS;
	}

	@Override
	public String toString() {
		// The motion thresholds are not printed on their own; they show up only inside the id.
		final StringBuilder sb = new StringBuilder();
		sb.append("GPSConnectionParams [").append(super.toString());
		sb.append(" id=").append(mId);
		sb.append(" minAccM=").append(mMinAccuracyMeters);
		sb.append(" minDistM=").append(mMinDistanceMeters);
		sb.append(" minSats=").append(mMinNumberOfSatellites);
		sb.append(" minTimeMs=").append(mMinTimeMs);
		sb.append("]");
		return sb.toString();
	}

	@Override
	protected Collection<Capability.CapabilityType> getExpectedCapabilities() {
		return CAPS;
	}

	public GPSConnectionParams(JSONObject rootJSON) throws JSONException {
		super(rootJSON);

		// These four keys are required: org.json's getLong, getDouble and getInt throw
		// JSONException when a key is missing or not numeric.
		mMinTimeMs = rootJSON.getLong("minTimeMs");
		mMinDistanceMeters = (float) rootJSON.getDouble("minDistanceMeters");
		mMinAccuracyMeters = (float) rootJSON.getDouble("minAccuracyMeters");
		mMinNumberOfSatellites = rootJSON.getInt("minNumberOfSatellites");

		// The last argument of each call equals the non-outdoor preset used by the private
		// constructor.
		mMotionDetector_HorAccM_Good = JsonHelper.queryDouble(rootJSON, "horAccM_Good", 4);
		mMotionDetector_MotionSpeedMps_Bad = JsonHelper.queryDouble(rootJSON, "motionSpeedMps_Bad", 2);
		mMotionDetector_MotionSpeedMps_Good = JsonHelper.queryDouble(rootJSON, "motionSpeedMps_Good", .56);

		// The id is built exactly as in the private constructor, so reloading from toJson output
		// gives the same id string.
		mId = "GPS" + ":" + mMinTimeMs + ":" + mMinDistanceMeters + ":" + mMinAccuracyMeters + ":"
				+ mMinNumberOfSatellites + ":" + mMotionDetector_HorAccM_Good + ":" + mMotionDetector_MotionSpeedMps_Bad
				+ ":" + mMotionDetector_MotionSpeedMps_Good;
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		final JSONObject rootJson = super.toJson();

		// These key names must stay in step with the JSON constructor, or reloading will fail on
		// the required keys.
		rootJson.put("minTimeMs", mMinTimeMs);
		rootJson.put("minDistanceMeters", mMinDistanceMeters);
		rootJson.put("minAccuracyMeters", mMinAccuracyMeters);
		rootJson.put("minNumberOfSatellites", mMinNumberOfSatellites);

		rootJson.put("horAccM_Good", mMotionDetector_HorAccM_Good);
		rootJson.put("motionSpeedMps_Bad", mMotionDetector_MotionSpeedMps_Bad);
		rootJson.put("motionSpeedMps_Good", mMotionDetector_MotionSpeedMps_Good);

		return rootJson;
	}

	// ///////////////////////////
	// Factory
	// ///////////////////////////

	/** Returns null when the device does not support GPS. */
	public static GPSConnectionParams create(Context context, long minTimeMs, float minDistanceMeters,
			float minAccuracyMeters, int minNumberOfSatellites, boolean outdoor) {

		// Returns null before building anything, so callers must check for null.
		if (!GPSStack.getHardwareState(context).isSupported()) {
			return null;
		}

		return new GPSConnectionParams(minTimeMs, minDistanceMeters, minAccuracyMeters, minNumberOfSatellites,
				outdoor);
	}

}
