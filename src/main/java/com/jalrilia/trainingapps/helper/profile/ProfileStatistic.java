package com.jalrilia.trainingapps.helper.profile;

/**
 * The profile's current readings, shared by ProfileManager and the training screens. The primary
 * equipment sets them all at once (setData), except those an additional sensor supplies: a
 * heart-rate sensor (pulse), a cadence sensor (rpm) or a power sensor (watt and speed), whose
 * override flag is then on and whose values come only through their own setters. Pulse and rpm use
 * -1 for a disconnected sensor and -2 for a failed one.
 */
public class ProfileStatistic {
    private static ProfileStatistic instance;

    private float distance;
    private float slope;
    private int pulse;
    private int rpm;
    private float speed;
    private short watt;

    /** Running mean of the speeds since the last reset. */
    private float speedAvg;
    private int speedCount;

    private boolean shouldPulseOverride;
    private boolean shouldRpmOverride;
    private boolean shouldWattOverride;

    private ProfileStatistic() {
    }

    public static synchronized ProfileStatistic getInstance() {
        if (instance == null) {
            instance = new ProfileStatistic();
        }
        return instance;
    }

    /**
     * A reading of the primary equipment (its calorie count is not kept).
     */
    public void setData(short calorie, float distance, float slope, int pulse, int rpm, float speed, short watt) {
        this.distance = distance;
        this.slope = slope;
        if (!shouldPulseOverride) {
            this.pulse = pulse;
        }
        if (!shouldRpmOverride) {
            this.rpm = rpm;
        }
        if (!shouldWattOverride) {
            setSpeed(speed);
            this.watt = watt;
        }
    }

    /**
     * Back to 0 after the primary disconnects; the distance stays.
     */
    public void resetData() {
        slope = 0;
        pulse = 0;
        rpm = 0;
        speed = 0;
        watt = 0;
        speedAvg = 0;
        speedCount = 0;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getSlope() {
        return slope;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        speedCount++;
        speedAvg += (speed - speedAvg) / speedCount;
    }

    public float getSpeedAvg() {
        return speedAvg;
    }

    public short getWatt() {
        return watt;
    }

    public void setWatt(short watt) {
        this.watt = watt;
    }

    public void setShouldPulseOverride(boolean shouldPulseOverride) {
        this.shouldPulseOverride = shouldPulseOverride;
    }

    public void setShouldRpmOverride(boolean shouldRpmOverride) {
        this.shouldRpmOverride = shouldRpmOverride;
    }

    public void setShouldWattOverride(boolean shouldWattOverride) {
        this.shouldWattOverride = shouldWattOverride;
    }
}
