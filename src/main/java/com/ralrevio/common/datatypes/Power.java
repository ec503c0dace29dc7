package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

/**
 * Immutable unit of power.
 */
public class Power {

    private static final String TAG = "Power";

    private static final DecimalFormat DF2 = new DecimalFormat("#.00");

    private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

    private final double watts;

    private Power(double watts) {
        sAllocCounter.increment();
        this.watts = watts;
    }

    public Torque asTorque(AngularSpeed w) {
        // Torque is power divided by angular speed: 200 W at 20 rad/s gives 10 N·m. A zero speed
        // gives an infinite or NaN torque rather than an exception.
        return Torque.fromNewtonMeters(watts / w.asRadiansPerSecond());
    }

    public double asWatts() {
        return watts;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Power other = (Power)obj;
        // Bit comparison makes NaN equal to itself and 0.0 unequal to -0.0, matching hashCode.
        return Double.doubleToLongBits(watts) == Double.doubleToLongBits(other.watts);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(watts);
        result = prime * result + (int)(temp ^ (temp >>> 32));
        return result;
    }

    public boolean isNegative() {
        return watts < 0;
    }

    public boolean isPositive() {
        return watts > 0;
    }

    public boolean isZero() {
        // == treats -0.0 as zero. For NaN, isNegative, isPositive and isZero are all false.
        return watts == 0;
    }

    @Override
    public String toString() {
        synchronized (DF2) {
            return DF2.format(watts) + " watts";
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // / LEGACY CONVERSIONS (DEPRECATED)
    // //////////////////////////////////////////////////////////////////////////////////

    @Deprecated
    public static Power fromTorque(Torque t, AngularSpeed w) {
        double valueWatts = t.asNewtonMeters() * w.asRadiansPerSecond(); // Torque in newton-meters
                                                                         // times rotational
                                                                         // velocity in radians
                                                                         // per second
        // gives power in Watts
        return new Power(valueWatts);
    }

    /**
     * @param t
     *            Torque in newton-meters
     * @param rps
     *            Rotational velocity in rotations per second
     * @return watts
     *
     *         Calculate power output based on torque (N*m) and rps (rotations/sec). The rotational
     *         velocity is converted to radians per second before multiplying.
     */
    public static double fromTorqueNm_rps(double t, double rps) {
        // Torque in newton-meters times rotational velocity in radians per second = Power in Watts
        return t * AngularSpeed.rps_to_radPerSec(rps);
    }

    public static Power fromWatts(double watts) {
        return new Power(watts);
    }

    /**
     * @param t
     *            Torque in newton-meters
     * @param w
     *            Rotational velocity in radians per second
     * @return watts
     *
     *         Calculate power output based on torque (N*m) and radians/second (rad/sec).
     */
    public static double fromTorqueNm_RadPerSec(double t, double w) {
        // Torque in newton-meters times rotational velocity in radians per second = Power in Watts
        return t * w;
    }

    /**
     * 1 W is 1 J/s, which is 3.6 kJ per hour: 250 W gives 900 kJ/hr.
     */
    public static double watts_to_kjPerHr(double watts) {
        return watts * 3.6d;
    }

    /**
     * Keep this after sAllocCounter, because static fields initialize in text order and the
     * constructor uses the counter.
     */
    public final static Power ZERO = new Power(0);

}
