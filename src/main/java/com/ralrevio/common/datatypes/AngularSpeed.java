/*
 * Immutable angular speed stored only as revolutions per minute. Per-second and radian forms are
 * computed from that single field on each read, and the static factories convert into it. Two
 * accessor pairs (`asRpm`/`asRevolutionsPerMinute` and `asRadPerSec`/`asRadiansPerSecond`) return
 * identical values. Equality and hashing compare the raw bit pattern of the rpm value.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

/**
 * Object describing an Angular Speed.
 * <p>
 * Angular Speed can be described in Revolutions Per Minute, Revolutions Per Second,
 * Radians per Second.
 */
public class AngularSpeed {

    private static final String TAG = "AngularSpeed";

    private final static DecimalFormat DF2 = new DecimalFormat("#.00");
    private final static LogCounter sAllocCounter = new LogCounter(TAG, 100);
    /**
     * Must stay below `sAllocCounter`: this factory call reaches the constructor, which increments
     * the counter during static initialisation.
     */
    public static final AngularSpeed ZERO = AngularSpeed.fromRevolutionsPerMinute(0);
    private final double mRpm;

    private AngularSpeed(double rpm) {
        sAllocCounter.increment();

        this.mRpm = rpm;
    }

    public double asRadPerSec() {
        // rpm × π/30 equals rpm × 2π/60; 60 rpm gives 2π ≈ 6.283 rad/s.
        return AngularSpeed.rpm_to_radPerSec(mRpm);
    }

    public double asRadiansPerSecond() {
        return AngularSpeed.rpm_to_radPerSec(mRpm);
    }

    public double asRevolutionsPerMinute() {
        return mRpm;
    }

    public double asRevolutionsPerSecond() {
        return mRpm/60;
    }

    public double asRpm() {
        return mRpm;
    }

    public double asRps() {
        return mRpm/60;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!getClass().equals(obj.getClass()))
            return false;

        AngularSpeed other = (AngularSpeed) obj;
        return (Double.doubleToLongBits(mRpm) == Double.doubleToLongBits(other.mRpm));
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(mRpm);
        return 31 + (int) (temp ^ (temp >>> 32));
    }

    public boolean isPositive() {
        return mRpm > 0;
    }

    public boolean isZero() {
        return mRpm == 0;
    }

    @Override
    public String toString() {
        synchronized (DF2) { // unsynchronized DecimalFormat should only be used from a single thread
            return DF2.format(mRpm) + " rpm";
        }
    }

    // -------------------------------------------------------------------------------------
    // STATIC
    // -------------------------------------------------------------------------------------

    public static AngularSpeed fromRadPerSec(double rads) {
        return new AngularSpeed(radPerSec_to_rpm(rads));
    }

    public static AngularSpeed fromRate(final Rate rate) {
        // Treats each event as one revolution, taking events per minute directly as rpm.
        return new AngularSpeed(rate.asEventsPerMinute());
    }

    public static AngularSpeed fromRevolutionsPerMinute(double rpm) {
        return new AngularSpeed(rpm);
    }

    public static AngularSpeed fromRpm(double rpm) {
        return new AngularSpeed(rpm);
    }

    public static AngularSpeed fromRps(float rps) {
        // The float is widened before scaling; 2 rps becomes 120 rpm.
        return new AngularSpeed(rps * 60.0);
    }

    // Convert radians per second to revolutions per minute
    private static double radPerSec_to_rpm(double rads) {
        // 30/π is 60/(2π); π rad/s gives 30 rpm.
        return rads * 30.0/Math.PI;
    }

    public static double rpm_to_radPerSec(double rpm) {
        return rpm * Math.PI/30.0;
    }

    public static double rpm_to_rps(double rpm) {
        return rpm/60;
    }

    public static double rps_to_radPerSec(double rps) {
        int to_rpm = 60; // need to convert revolutions per second to revolutions per minute
        // Equivalent to rps × 2π; 1 rps gives 2π ≈ 6.283 rad/s.
        return rps * to_rpm * Math.PI/30.0;
    }

}
