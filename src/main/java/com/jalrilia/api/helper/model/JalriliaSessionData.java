/*
 * Holds one session sample of metrics plus local send bookkeeping, exposed through plain getters
 * and setters, and turns the metrics into a JSONObject in dataToJsonV2. The serializer reads the
 * fields directly: each metric goes in under a snake_case key only when it is zero or more, and
 * slipstream goes in unconditionally. The identifiers, avgPower, step, workoutLoadBonus and the
 * send state (isSent, isSending, tries, sendSuccess, errorMessage) never reach the JSON and appear
 * only in toString.
 */
package com.jalrilia.api.helper.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One recorded sample of a session, along with its local send state. Unlike JalriliaSessionDataV3,
 * the fields start at Java defaults (0, false, null), so every metric passes the >= 0 checks in
 * dataToJsonV2 until it is set negative.
 */
public class JalriliaSessionData {

    /**
     * Public and boxed, so it stays null until assigned; the error log in dataToJsonV2 prints it,
     * so a failure on an unsaved sample logs "null" as its id.
     */
    public Long id = null;

    /**
     * Boxed Long that may be null, unlike the primitive sessionId in JalriliaSessionDataV3;
     * dataToJsonV2 writes neither it nor sessionHashId.
     */
    private Long sessionId;
    private String sessionHashId;

    private int distance;
    private float speed;
    private long elapsedTime;
    private int cadence;
    private int heartRate;
    private int power;
    private int workoutLoad;
    /**
     * Stored and printed by toString only; no serializer here reads it.
     */
    private int workoutLoadBonus;
    /**
     * Serialized under the plural key "accumulated_joules".
     */
    private long accumulatedJoule;
    private int accumulatedKCalories;
    /**
     * Neither avgPower nor step is written by dataToJsonV2, so setting them changes only toString
     * output.
     */
    private long avgPower;
    private int step;
    private int equipmentDifficulty;

    /**
     * These send-state fields are kept only for local bookkeeping and are not serialized.
     */
    private boolean isSent;
    private boolean isSending;
    private int tries;

    /**
     * Unlike every other metric, slipstream has no >= 0 guard, so its default 0, or a negative
     * value, is always sent.
     */
    private int slipstream;

    private boolean sendSuccess;
    private String errorMessage;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionHashId() {
        return sessionHashId;
    }

    public void setSessionHashId(String sessionHashId) {
        this.sessionHashId = sessionHashId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getWorkoutLoad() {
        return workoutLoad;
    }

    public void setWorkoutLoad(int workoutLoad) {
        this.workoutLoad = workoutLoad;
    }

    public int getWorkoutLoadBonus() {
        return workoutLoadBonus;
    }

    public void setWorkoutLoadBonus(int workoutLoadBonus) {
        this.workoutLoadBonus = workoutLoadBonus;
    }

    public long getAccumulatedJoule() {
        return accumulatedJoule;
    }

    public void setAccumulatedJoule(long accumulatedJoule) {
        this.accumulatedJoule = accumulatedJoule;
    }

    public long getAvgPower() {
        return avgPower;
    }

    public void setAvgPower(long avgPower) {
        this.avgPower = avgPower;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getEquipmentDifficulty() {
        return equipmentDifficulty;
    }

    public void setEquipmentDifficulty(int equipmentDifficulty) {
        this.equipmentDifficulty = equipmentDifficulty;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean sending) {
        isSending = sending;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public int getTries() {
        return tries;
    }

    public void setTries(int tries) {
        this.tries = tries;
    }

    /**
     * Each call adds exactly one, with no cap here; setTries is the only way to lower the count
     * again.
     */
    public void addTry(){
        this.tries++;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getAccumulatedKCalories() {
        return accumulatedKCalories;
    }

    public void setAccumulatedKCalories(int accumulatedKCalories) {
        this.accumulatedKCalories = accumulatedKCalories;
    }

    public int getSlipstream() {
        return slipstream;
    }

    public void setSlipstream(int slipstream) {
        this.slipstream = slipstream;
    }

    @Override
    public String toString() {
        // Lists every field, including the ones dataToJsonV2 leaves out; the two string fields are
        // wrapped in single quotes, and nulls print as null.
        return "JalriliaSessionData{" +
                "id=" + id +
                ", sessionId=" + sessionId +
                ", sessionHashId='" + sessionHashId + '\'' +
                ", distance=" + distance +
                ", speed=" + speed +
                ", elapsedTime=" + elapsedTime +
                ", cadence=" + cadence +
                ", heartRate=" + heartRate +
                ", power=" + power +
                ", workoutLoad=" + workoutLoad +
                ", workoutLoadBonus=" + workoutLoadBonus +
                ", accumulatedJoule=" + accumulatedJoule +
                ", accumulatedKCalories=" + accumulatedKCalories +
                ", avgPower=" + avgPower +
                ", step=" + step +
                ", equipmentDifficulty=" + equipmentDifficulty +
                ", isSent=" + isSent +
                ", isSending=" + isSending +
                ", tries=" + tries +
                ", slipstream=" + slipstream +
                ", sendSuccess=" + sendSuccess +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    /**
     * Builds a new object on each call. With all fields at their Java defaults it yields 11 keys:
     * every metric at 0, speed as "0.0000", and slipstream 0. Setting heartRate to -1 drops
     * "heart_rate" and leaves 10 keys.
     */
    public JSONObject dataToJsonV2(){

        JSONObject dataJSON = new JSONObject();

        try {
            // The test is >= 0, so an exact 0 is sent rather than dropped; only negative values
            // are omitted.
            if (distance >= 0)
                dataJSON.put("distance", distance);
            // NaN fails the >= 0 test and is left out. The value is sent as a string with four
            // decimals, formatted with Locale.US, so the decimal separator is always a dot
            // whatever the device settings. For example, 3.14159f becomes "3.1416".
            if (speed >= 0)
                dataJSON.put("speed", String.format(Locale.US, "%.4f", speed));
            if (elapsedTime >= 0)
                dataJSON.put("elapsed_time", elapsedTime);
            if (accumulatedJoule >= 0)
                dataJSON.put("accumulated_joules", accumulatedJoule);
            if(accumulatedKCalories >= 0)
                dataJSON.put("accumulated_kcalories", accumulatedKCalories);
            if(equipmentDifficulty >= 0)
                dataJSON.put("equipment_difficulty", equipmentDifficulty);

            if (cadence >= 0 )
                dataJSON.put("cadence", cadence);
            if (heartRate >= 0)
                dataJSON.put("heart_rate", heartRate);
            if (power >= 0)
                dataJSON.put("power", power);
            // The JSON key "work_load" differs from the "workoutLoad" key used by
            // JalriliaSessionDataV3.dataToJson.
            if (workoutLoad >= 0)
                dataJSON.put("work_load", workoutLoad);

            dataJSON.put("slipstream", slipstream);
        } catch (JSONException e){
            // The partly filled object is discarded, so callers get null and must check for it.
            Log.e("KEVRX","Failed to transform to json "+id+" "+e.getMessage());
            return null;
        }
        return dataJSON;
    }
}
