/*
 * Holds the live status of one ANGI sensor. The id and display name are fixed, while RSSI, battery
 * percent and connection state change through setters that report whether the value actually
 * changed. rssiBars turns a status into a signal level of 0 to 4 bars. The JSON methods persist
 * only the id and name, so a status rebuilt by fromJson starts with RSSI 0, battery 0 and
 * DISCONNECTED until fresh values are set.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The angi sensor status.
 */
public class BAngiStatusImplem implements BoltSensor.BAngiStatus {

    private static final String TAG = "BAngiStatusImplem";

    /**
     * Exclusive upper bounds per bar count: the first ceiling the RSSI is below gives bars = index
     * + 1. The last bound is Integer.MAX_VALUE, so nearly every value lands somewhere.
     */
    private static final int[] RSSI_CEILINGS = { -90, -70, -50, Integer.MAX_VALUE };

    private final int mSensorId;

    private final String mDisplayName;

    private int mRssi;

    private int mBatteryPercent;

    private HardwareConnectorEnums.SensorConnectionState mConnectionState;

    public BAngiStatusImplem(int sensorId, String displayName, int rssi,
                             int batteryStatus, HardwareConnectorEnums.SensorConnectionState connectionState) {
        mSensorId = sensorId;
        mDisplayName = displayName;
        mRssi = rssi;
        mBatteryPercent = batteryStatus;
        mConnectionState = connectionState;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public int getBatteryPercent() {
        return mBatteryPercent;
    }

    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        return mConnectionState;
    }

    @Override
    public int getRssi() {
        return mRssi;
    }

    @Override
    public int getSensorId() {
        return mSensorId;
    }

    /**
     * Returns true only when the stored value changed, so a caller can skip work when a repeated
     * reading arrives. The same holds for the other two setters.
     */
    public boolean setRssi(int rssi) {
        if (mRssi != rssi) {
            mRssi = rssi;
            return true;
        }
        return false;
    }

    public boolean setBatteryPercent(int batteryPercent) {
        if (mBatteryPercent != batteryPercent) {
            mBatteryPercent = batteryPercent;
            return true;
        }
        return false;
    }

    public boolean setConnectionState(HardwareConnectorEnums.SensorConnectionState connectionState) {
        if (mConnectionState != connectionState) {
            mConnectionState = connectionState;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "BAngiStatusImplem [" + mSensorId + " " + mDisplayName + " " + mRssi + "dBm " + mConnectionState +
                " batt " + mBatteryPercent + "%]";
    }

    /**
     * The rssi mapped to bars.
     *
     * 1 bar is below -90 dBm
     * 2 bars is -90 - -70 dBm
     * 3 bars is -70 - -50 dBm
     * 4 bars is -50+ dBm
     * When connected the result is capped at 3.
     * 0 if the rssi is 0 or weird.
     */
    public static int rssiBars(BoltSensor.BAngiStatus status) {
        int rssi = status.getRssi();
        // An RSSI of 0 counts as no reading and yields 0 bars.
        if (rssi == 0) return 0;

        // Example: -75 is not below -90 but is below -70, so ii = 1 gives 2 bars. -40 reaches ii =
        // 3 for 4 bars, cut to 3 when the connection state reports connected.
        for (int ii = 0; ii < RSSI_CEILINGS.length; ++ii) {
            if (rssi < RSSI_CEILINGS[ii]) {
                int bars = ii + 1;

                if (status.getConnectionState().isConnected()) {
                    return Math.min(bars, 3);
                } else {
                    return bars;
                }
            }
        }

        // Only Integer.MAX_VALUE gets here, since it is not below the last ceiling.
        Log.assert_("strange mRssi " + rssi);
        return 0;
    }

    public static BAngiStatusImplem deserialize(String json) {
        BAngiStatusImplem result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = fromJson(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "deserialize (string) " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    public static BAngiStatusImplem fromJson(JSONObject jsonObject) {
        BAngiStatusImplem result = null;

        try {
            // Both keys must be present. A missing one throws JSONException, which is caught
            // below, and null is returned.
            int sensorId = jsonObject.getInt("mSensorId");
            String displayName = jsonObject.getString("mDisplayName");
            if (displayName != null) {
                result = new BAngiStatusImplem(sensorId, displayName, 0, 0,
                        HardwareConnectorEnums.SensorConnectionState.DISCONNECTED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes just the two keys fromJson reads. RSSI, battery and state are not stored.
     */
    public static JSONObject toJson(BoltSensor.BAngiStatus angiStatus) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mSensorId", angiStatus.getSensorId());
        jsonObject.put("mDisplayName", angiStatus.getDisplayName());

        return jsonObject;
    }

    /**
     * Returns null when toJson throws.
     */
    public static String serialize(BoltSensor.BAngiStatus angiStatus) {
        try {
            return toJson(angiStatus).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
