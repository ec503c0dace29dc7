/*
 * Estimates speed step by step from slope and power, keeping the last returned speed between
 * getSpeed calls; reset sets it back to rest. Above 0.5 the next speed is the last one minus a
 * gravity-scaled sum of slope, rolling resistance, drag and power terms; otherwise a closed-form
 * start-from-rest estimate is used.
 */
package com.jalrilia.trainingapps.helper.activity.play;

public class SimulationEngine {
    private final static float GRAVITY = 9.81f;
    private float mWeight = 833f; // Newtons
    private float mRollingResistance = -1f;
    private float mWindResistance = -1f;
    private double mLastSpeed = 0;

    public SimulationEngine(float weight, float rollingResistance, float dragCoefficient, float windResistance) {
        // Weight arrives in kg and is turned into newtons by standard gravity, so 85 kg becomes
        // about 833.6 N. The drag term is dragCoefficient times windResistance.
        this.mWeight = kgToN(weight);
        this.mRollingResistance = rollingResistance;
        this.mWindResistance = dragCoefficient * windResistance;
    }

    public void reset() {
        this.mLastSpeed = 0;
    }

    /**
     * @param slopeInPercent
     * @param watts
     * @return new speed
     */
    public double getSpeed(float slopeInPercent, float watts) {
        final double newSpeed;

        // Negative power is treated as zero.
        if (watts < 0.0f) {
            watts = 0f;
        }

        // Percent becomes a fraction, so 5 becomes 0.05.
        float slope = slopeInPercent / 100;

        // Dividing watts by the last speed happens only above 0.5, so a speed of zero is never
        // used as a divisor.
        if (mLastSpeed > 0.5) {
            double a = (slope + mRollingResistance + (mWindResistance * Math.pow(mLastSpeed, 2)) / mWeight
                    - (watts / mLastSpeed) / mWeight) * GRAVITY;
            newSpeed = mLastSpeed - a;
        } else {
            // speed from rest
            newSpeed = 0.5 * (-(slope + mRollingResistance) * GRAVITY
                    + Math.sqrt(Math.pow(GRAVITY, 2) * Math.pow(slope + mRollingResistance, 2) + (watts * 39.24f) / mWeight));
        }

        final double ret;
        // A negative result is clamped to 0 and stored as the last speed for the next call.
        if (newSpeed < 0.0) {
            ret = 0.0;
        } else {
            ret = newSpeed;
        }

        mLastSpeed = ret;

        return ret;
    }

    // Utility methods

    private float kgToN(float kg) {
        return kg * 9.80665f;
    }
}
