/*
 * Carries one snapshot of ride metrics exchanged as JSON, such as power, cadence, speed, heart
 * rate and the players list. Each field's @SerializedName gives its JSON key, for example
 * "heartrate" for heartRate and "is_slipstream_active" for isSlipStreamEffectActive. Gson fills an
 * instance through the no-arg constructor and the fields, while code builds one with the full
 * constructor or the setters. Equality and hashing look only at power. The class also implements
 * Serializable for Java serialization.
 */
package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrilia.remotedisplay.model.RemoteDisplayPlayerObject;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Broadcaster data such as heart rate, speed or resistance.
 *
 */
public class BroadcasterData implements Serializable {

    /**
     * This is the explicit serial version, and Java deserialization rejects a stream whose stored
     * value differs. Being static, Gson leaves it out of JSON.
     */
    private static final long serialVersionUID = -8530542661182947494L;

    /**
     * Instantaneous power
     */
    @SerializedName("power")
    @Expose
    private short power;
    /**
     * Instantaneous cadence
     */
    @SerializedName("cadence")
    @Expose
    private int cadence;
    /**
     * Instantaneous speed
     */
    @SerializedName("speed")
    @Expose
    private float speed;
    /**
     * Instantaneous heart rate
     */
    @SerializedName("heartrate")
    @Expose
    private int heartRate;
    /**
     * Distance
     */
    @SerializedName("distance")
    @Expose
    private int distance;
    /**
     * Ride time
     */
    @SerializedName("time")
    @Expose
    private long time;
    /**
     * Resistance percentage
     */
    @SerializedName("resistance_percentage")
    @Expose
    private int resistancePercentage;
    /**
     * Equipment level
     */
    @SerializedName("equipment_level")
    @Expose
    private int equipmentLevel;
    /**
     * Calories
     */
    @SerializedName("calories")
    @Expose
    private int calories;
    /**
     * Slope
     */
    @SerializedName("slope")
    @Expose
    private float slope;
    /**
     * The rider is in or out of slipstream effect.
     */
    @SerializedName("is_slipstream_active")
    @Expose
    private boolean isSlipStreamEffectActive;
    /**
     * Players list
     */
    @SerializedName("players")
    @Expose
    private List<RemoteDisplayPlayerObject> players;
    /**
     * Difficulty rate
     */
    @SerializedName("difficulty_rate")
    @Expose
    private float difficultyRate;
    @SerializedName("equipment_incline")
    @Expose
    private float equipmentIncline;

    /**
     * Leaves every primitive at zero or false and players null. Gson starts from this state and
     * fills only the keys present in the JSON.
     */
    public BroadcasterData() {
    }

    /**
     * Parameter order differs from field order: calories and slope come before
     * resistancePercentage and equipmentLevel, and equipmentIncline comes before
     * isSlipStreamEffectActive. Adjacent int arguments, such as calories and resistancePercentage,
     * can therefore be swapped without a compile error.
     */
    public BroadcasterData(short power, int cadence, float speed, int heartRate, int distance, long time, int calories, float slope, int resistancePercentage, int equipmentLevel, float equipmentIncline, boolean isSlipStreamEffectActive, List<RemoteDisplayPlayerObject> players, float difficultyRate) {
        this.power = power;
        this.cadence = cadence;
        this.speed = speed;
        this.heartRate = heartRate;
        this.distance = distance;
        this.time = time;
        this.resistancePercentage = resistancePercentage;
        this.equipmentLevel = equipmentLevel;
        this.calories = calories;
        this.slope = slope;
        this.isSlipStreamEffectActive = isSlipStreamEffectActive;
        // Keeps the caller's list reference, so later changes to that list show through
        // getPlayers.
        this.players = players;
        this.difficultyRate = difficultyRate;
        this.equipmentIncline = equipmentIncline;
    }

    public short getPower() {
        return power;
    }

    public void setPower(short power) {
        this.power = power;
    }

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getSlope() {
        return slope;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    public boolean isSlipStreamEffectActive() {
        return isSlipStreamEffectActive;
    }

    public void setSlipStreamEffectActive(boolean slipStreamEffectActive) {
        isSlipStreamEffectActive = slipStreamEffectActive;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object's players.
     */
    public List<RemoteDisplayPlayerObject> getPlayers() {
        return players;
    }

    public void setPlayers(List<RemoteDisplayPlayerObject> players) {
        this.players = players;
    }

    public int getResistancePercentage() {
        return resistancePercentage;
    }

    public void setResistancePercentage(int resistancePercentage) {
        this.resistancePercentage = resistancePercentage;
    }

    public float getDifficultyRate() {
        return difficultyRate;
    }

    public void setDifficultyRate(float difficultyRate) {
        this.difficultyRate = difficultyRate;
    }

    public int getEquipmentLevel() {
        return equipmentLevel;
    }

    public void setEquipmentLevel(int equipmentLevel) {
        this.equipmentLevel = equipmentLevel;
    }

    public float getEquipmentIncline() {
        return equipmentIncline;
    }

    public void setEquipmentIncline(float equipmentIncline) {
        this.equipmentIncline = equipmentIncline;
    }

    /**
     * Treats two instances as equal when power alone matches. For example, readings with power 200
     * but different cadence or players are equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        BroadcasterData that = (BroadcasterData) o;

        return Objects.equals(power, that.power);
    }

    @Override
    public int hashCode() {
        // Hashes only power, matching equals, so equal instances share a hash code.
        return Objects.hash(power);
    }

    @Override
    public String toString() {
        // Prints twelve of the fourteen fields; equipmentLevel and equipmentIncline are not
        // included in this text.
        return "BroadcasterData{" +
                "power=" + power +
                ", cadence=" + cadence +
                ", speed=" + speed +
                ", heartRate=" + heartRate +
                ", distance=" + distance +
                ", time=" + time +
                ", calories=" + calories +
                ", slope=" + slope +
                ", resistancePercentage=" + resistancePercentage +
                ", isSlipStreamEffectActive=" + isSlipStreamEffectActive +
                ", players=" + players +
                ", difficultyRate=" + difficultyRate +
                '}';
    }
}
