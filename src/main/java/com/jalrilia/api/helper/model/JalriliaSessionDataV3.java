/*
 * Holds one session sample whose unset metrics carry a -1 sentinel, and offers two serializers
 * over the same fields. dataToJson uses camelCase keys and the local id, with mixed inclusion
 * rules; dataToJsonV2 uses snake_case keys and includes a metric only when it is zero or more. The
 * constructor sets the sentinels and the setters overwrite them, so each serializer's output
 * depends on which setters ran. Unlike JalriliaSessionData, it keeps no hash id and no send state
 * beyond sendSuccess and errorMessage.
 */
package com.jalrilia.api.helper.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class JalriliaSessionDataV3 {

    /**
     * While null, dataToJson's put of "localId" leaves that key out, because org.json removes a
     * key whose value is null.
     */
    public Long id = null;

    /**
     * Primitive long initialised to -1; setSessionId unboxes its argument, so passing null throws
     * NullPointerException.
     */
    private long sessionId;
    private int distance;
    private float speed;
    private long elapsedTime;
    private int cadence;
    private int heartRate;
    private int power;
    private int workoutLoad;
    private long accumulatedJoule;
    private int accumulatedKCalories;
    /**
     * Starts at -1, but neither serializer writes it.
     */
    private long avgPower;
    private int equipmentDifficulty;

    /**
     * Both serializers write slipstream with no guard, so its default 0 always appears.
     */
    private int slipstream;

    private boolean sendSuccess;
    private String errorMessage;

    public JalriliaSessionDataV3() {
        this.sessionId = -1;
        this.distance = -1;
        this.speed = 0.0f;
        this.elapsedTime = -1;
        this.cadence = -1;
        this.heartRate = -1;
        // power starts at -1, so both serializers omit it until it is set.
        // speed starts at 0.0, so dataToJsonV2 sends "0.0000" by default.
        this.power = -1;
        this.workoutLoad = -1;
        this.accumulatedJoule = -1;
        this.accumulatedKCalories = -1;
        this.avgPower = -1;
        this.equipmentDifficulty = -1;

        this.slipstream = 0;
    }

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

    public int getEquipmentDifficulty() {
        return equipmentDifficulty;
    }

    public void setEquipmentDifficulty(int equipmentDifficulty) {
        this.equipmentDifficulty = equipmentDifficulty;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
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
        return "JalriliaSessionDataV3{" +
                "id=" + id +
                ", sessionId=" + sessionId +
                ", distance=" + distance +
                ", speed=" + speed +
                ", elapsedTime=" + elapsedTime +
                ", cadence=" + cadence +
                ", heartRate=" + heartRate +
                ", power=" + power +
                ", workoutLoad=" + workoutLoad +
                ", accumulatedJoule=" + accumulatedJoule +
                ", accumulatedKCalories=" + accumulatedKCalories +
                ", avgPower=" + avgPower +
                ", equipmentDifficulty=" + equipmentDifficulty +
                ", slipstream=" + slipstream +
                ", sendSuccess=" + sendSuccess +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    /**
     * Distance, speed, elapsedTime, accumulatedKCalories and slipstream are written unguarded, so
     * the -1 defaults reach the output; a fresh object gives distance -1, speed 0.0 and
     * elapsedTime -1.
     */
    public JSONObject dataToJson(){

        JSONObject dataJSON = new JSONObject();

        try {
            dataJSON.put("localId", id);
            dataJSON.put("distance", distance);
            // Speed goes in as a number; org.json rejects NaN or infinite values with
            // JSONException, which makes the whole call return null.
            dataJSON.put("speed", speed);
            dataJSON.put("elapsedTime", elapsedTime);
            dataJSON.put("accumulatedKCalories", accumulatedKCalories);
            dataJSON.put("slipstream",slipstream);
            // Cadence, heartRate and power need > 0, so a 0 reading is dropped. For example,
            // cadence 0 is absent.
            if (cadence > 0)
                dataJSON.put("cadence", cadence);
            if (heartRate > 0)
                dataJSON.put("heartRate", heartRate);
            if (power >0)
                dataJSON.put("power", power);
            // The > -1 test keeps 0: workoutLoad 0 is sent even though cadence 0 is not.
            if (workoutLoad > -1)
                dataJSON.put("workoutLoad", workoutLoad);
        } catch (JSONException e){
            // Logs under the same tag as dataToJsonV2 and returns null, discarding the partly
            // built object.
            Log.e("KEVRX","Failed to transform to json "+id+" "+e.getMessage());
            return null;
        }
        return dataJSON;
    }

    /**
     * Same rules as JalriliaSessionData.dataToJsonV2, but here the -1 defaults make unset metrics
     * drop out. NaN speed fails the >= 0 test and is omitted rather than failing the call.
     */
    public JSONObject dataToJsonV2(){

        // With constructor defaults only two keys survive: speed "0.0000" and slipstream 0, since
        // every other metric is still -1.
        JSONObject dataJSON = new JSONObject();

        try {
            if (distance >= 0)
                dataJSON.put("distance", distance);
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
            if (workoutLoad >= 0)
                dataJSON.put("work_load", workoutLoad);

            // Written regardless of value, matching JalriliaSessionData.dataToJsonV2.
            dataJSON.put("slipstream", slipstream);
        } catch (JSONException e){
            // Failure gives null rather than a partial object, so callers must check for null.
            Log.e("KEVRX","Failed to transform to json "+id+" "+e.getMessage());
            return null;
        }
        return dataJSON;
    }
}
