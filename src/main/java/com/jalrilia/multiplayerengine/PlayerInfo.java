/*
 * Holds one snapshot of a player's live training values: distance, speed, cadence, power, heart
 * rate, slope, map position, elapsed time and race position, set in one constructor call or
 * through setters. toJSON is the only conversion. It wraps the values in an envelope whose
 * dataType is always "playerInfoDataType" and turns every number into its decimal string. The
 * string constants are the keys of that inner object, and the integer constants give the numbers
 * used for trainingType. Player keeps one of these through setPlayerInfo.
 */
package com.jalrilia.multiplayerengine;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model for one player's info data
 */

public class PlayerInfo {
    /**
     * Keys of the inner "data" object built by toJSON; some match Player's keys, such as
     * playerNumber and trainingType, but here the values come from int fields.
     */
    public final static String PLAYER_NUMBER = "playerNumber";
    public final static String USERNAME = "userName";
    public final static String TRAINING_TYPE = "trainingType";
    public final static String DISTANCE_METERS = "distanceM";
    public final static String SPEED_KMH = "speedKmH";
    public final static String CADENCE_RPM = "cadenceRPM";
    public final static String POWER_WATT = "powerW";
    public final static String HEART_RATE_BPM = "heartRateBPM";
    public final static String SLOPE = "slope";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String ELAPSED_TIME = "time";
    public final static String PLAYER_POSITION = "position";
    public final static String IS_SLIPSTREAM = "slipstream";

    /**
     * Values for trainingType; nothing in this class checks that the field holds one of them.
     */
    public final static int TRAINING_TYPE_CYCLING = 1;
    public final static int TRAINING_TYPE_RUNNING = 2;
    public final static int TRAINING_TYPE_ROWING = 3;

    /**
     * Fixed tag written under "dataType" in every envelope toJSON builds; because it is final, it
     * is the same for every instance.
     */
    private final String dataType = "playerInfoDataType";
    private String userName;
    private int trainingType;
    private int playerNumber;
    private int playerPosition;
    private float distanceMeters;
    private float speedKmh;
    private int cadenceRpm;
    private float powerWatt;
    private int heartRateBpm;
    private float slope;
    private float latitude;
    private float longitude;
    private float elapsedTime;
    /**
     * Slipstream state is kept as a string, not a boolean; toJSON writes it through
     * String.valueOf, so null becomes the text "null".
     */
    private String isSlipstream;

    /**
     * Copies every value with no range checks; trainingType 1 marks cycling per the constants
     * above, but any int is accepted.
     */
    public PlayerInfo(final String userName, final int trainingType, final int playerNumber, final int playerPosition,
                      final float distanceMeters, final float speedKmh, final int cadenceRpm, final float powerWatt, final int heartRateBpm,
                      final float slope, final float latitude, final float longitude, final float elapsedTime, final String isSlipstream) {
        this.userName = userName;
        this.trainingType = trainingType;
        this.playerNumber = playerNumber;
        this.playerPosition = playerPosition;
        this.distanceMeters = distanceMeters;
        this.speedKmh = speedKmh;
        this.cadenceRpm = cadenceRpm;
        this.powerWatt = powerWatt;
        this.heartRateBpm = heartRateBpm;
        this.slope = slope;
        this.latitude = latitude;
        this.longitude = longitude;
        this.elapsedTime = elapsedTime;
        this.isSlipstream = isSlipstream;
    }

    /**
     * return a JSONObject of the player info model
     */
    JSONObject toJSON() {
        // Outer envelope of the form {"dataType": ..., "data": {...}}; the payload goes under data
        // as a nested object.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dataType", dataType);

            JSONObject subJsonObject = new JSONObject();
            // userName is the only value put without String.valueOf; with org.json, putting a null
            // value removes the key, so a null name leaves no userName entry.
            subJsonObject.put(USERNAME, userName);
            // Numbers are sent as strings: trainingType 1 gives "1", speedKmh 25f gives "25.0" and
            // distanceMeters 1234.5f gives "1234.5", so a receiver must parse them back.
            subJsonObject.put(TRAINING_TYPE, String.valueOf(trainingType));
            subJsonObject.put(PLAYER_NUMBER, String.valueOf(playerNumber));
            subJsonObject.put(PLAYER_POSITION, String.valueOf(playerPosition));
            subJsonObject.put(DISTANCE_METERS, String.valueOf(distanceMeters));
            subJsonObject.put(SPEED_KMH, String.valueOf(speedKmh));
            subJsonObject.put(CADENCE_RPM, String.valueOf(cadenceRpm));
            subJsonObject.put(POWER_WATT, String.valueOf(powerWatt));
            subJsonObject.put(HEART_RATE_BPM, String.valueOf(heartRateBpm));
            subJsonObject.put(SLOPE, String.valueOf(slope));
            subJsonObject.put(LATITUDE, String.valueOf(latitude));
            subJsonObject.put(LONGITUDE, String.valueOf(longitude));
            subJsonObject.put(ELAPSED_TIME, String.valueOf(elapsedTime));
            subJsonObject.put(IS_SLIPSTREAM, String.valueOf(isSlipstream));

            // The nested object is attached last, so if any put above throws, the catch runs and
            // the envelope is returned with dataType but no data.
            jsonObject.put("data", subJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TRYCATCH", "CATCHED exception " + e.toString());
        }

        // Never null: on failure the partly filled envelope is still returned.
        return jsonObject;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }

    public float getDistanceMeters() {
        return distanceMeters;
    }

    public void setDistanceMeters(float distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    public float getSpeedKmh() {
        return speedKmh;
    }

    public void setSpeedKmh(float speedKmh) {
        this.speedKmh = speedKmh;
    }

    public int getCadenceRpm() {
        return cadenceRpm;
    }

    public void setCadenceRpm(int cadenceRpm) {
        this.cadenceRpm = cadenceRpm;
    }

    public float getPowerWatt() {
        return powerWatt;
    }

    public void setPowerWatt(float powerWatt) {
        this.powerWatt = powerWatt;
    }

    public int getHeartRateBpm() {
        return heartRateBpm;
    }

    public void setHeartRateBpm(int heartRateBpm) {
        this.heartRateBpm = heartRateBpm;
    }

    public float getSlope() {
        return slope;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(float elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getIsSlipstream() {
        return isSlipstream;
    }

    public void setIsSlipstream(String isSlipstream) {
        this.isSlipstream = isSlipstream;
    }

    @Override
    public String toString() {
        // The text lists the constant dataType and every field; isSlipstream appears in quotes
        // even when it is null.
        return "PlayerInfo{" +
                "dataType='" + dataType + '\'' +
                ", userName='" + userName + '\'' +
                ", trainingType=" + trainingType +
                ", playerNumber=" + playerNumber +
                ", playerPosition=" + playerPosition +
                ", distanceMeters=" + distanceMeters +
                ", speedKmh=" + speedKmh +
                ", cadenceRpm=" + cadenceRpm +
                ", powerWatt=" + powerWatt +
                ", heartRateBpm=" + heartRateBpm +
                ", slope=" + slope +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", elapsedTime=" + elapsedTime +
                ", isSlipstream='" + isSlipstream + '\'' +
                '}';
    }
}
