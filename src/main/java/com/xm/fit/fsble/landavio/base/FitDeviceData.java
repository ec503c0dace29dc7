/*
 * A plain holder for one reading: a dao parser writes each value through its setter, and a
 * subclass reads the protected fields directly and supplies only getSpeedStr.
 */
package com.xm.fit.fsble.landavio.base;

/**
 * Readings shared by FitTreadmillData and FitBicycleData, filled by the dao parsers.
 */
public abstract class FitDeviceData {
    /**
     * Speed, slope and its bounds, time, calories, count and heart are whole numbers; distance is
     * the only fractional reading.
     */
    protected int speed;
    protected int slope;
    protected int maxSlope;
    protected int minSlope;
    protected float distance;
    protected int time;
    protected int calories;
    /**
     * Pace for treadmills, stroke/step count for the other machines.
     */
    protected int count;
    protected int heart;

    /**
     * Each machine type decides how the integer speed becomes display text, so units and decimal
     * places are set by the subclass.
     */
    public abstract String getSpeedStr();

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSlope() {
        return slope;
    }

    public void setSlope(int slope) {
        this.slope = slope;
    }

    public int getMaxSlope() {
        return maxSlope;
    }

    public void setMaxSlope(int maxSlope) {
        this.maxSlope = maxSlope;
    }

    public int getMinSlope() {
        return minSlope;
    }

    public void setMinSlope(int minSlope) {
        this.minSlope = minSlope;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * Its meaning depends on the machine, as the field comment says, so callers must know which
     * subclass they hold.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }
}
