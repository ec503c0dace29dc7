/*
 * Immutable angle value that stores only degrees. Radians, percent slope and semicircle forms are
 * converted on the way in, through the static factories, or on the way out, through the `as*`
 * methods. Both directions use the shared static conversion helpers. Every instance is created
 * through the private constructor, which bumps an allocation counter. Equality and hashing use the
 * raw bit pattern of the degrees, so 0.0 and -0.0 are different keys and NaN equals NaN.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

/**
 * Object describing an Angle.
 * <p>
 * Angles can be described in degrees, radians, percent or grade.
 */
public class Angle {

    private static final String TAG = "Angle";

    /**
     * Scale that maps 180 degrees to 2^31 semicircle units; for example, 90 degrees becomes 2^30 =
     * 1073741824.
     */
    private final static double DEGREES_TO_FIT_SEMICIRCLES = Math.pow(2., 31) / 180.;
    private final static DecimalFormat DF2 = new DecimalFormat("#.00");
    private final static LogCounter sAllocCounter = new LogCounter(TAG, 100);
    /**
     * Must stay below `sAllocCounter`, because this constructor call increments it during static
     * initialisation and would hit a null counter if it ran first.
     */
    public static final Angle ZERO = new Angle(0);
    private final double degrees;

    private Angle(double degrees) {
        sAllocCounter.increment();

        this.degrees = degrees;
    }

    public double asDegrees() {
        return degrees;
    }

    public double asGrade() {
        // Same result as `asPercentFraction`, the tangent as a plain ratio; 45 degrees gives 1.0.
        return Angle.convertDegreesToPercent(degrees)/100.;
    }

    public double asPercent() {
        return Angle.convertDegreesToPercent(degrees);
    }

    public double asPercentFraction() {
        return Angle.convertDegreesToPercent(degrees)/100.;
    }

    public double asRadians() {
        return Angle.convertDegreesToRadians(degrees);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!getClass().equals(obj.getClass()))
            return false;

        Angle other = (Angle) obj;
        return (Double.doubleToLongBits(degrees) == Double.doubleToLongBits(other.degrees));
    }

    public Angle fix180() {
        // Returns the same instance when already in [-180, 180); otherwise wraps into a new one,
        // for example 190 becomes -170.
        if (degrees >= -180 && degrees < 180)
            return this;

        return Angle.fromDegrees(Angle.fix180(degrees));
    }

    public Angle fix360() {
        // Returns the same instance when already in [0, 360); otherwise wraps, for example -30
        // becomes 330.
        if (degrees >= 0 && degrees < 360)
            return this;

        return Angle.fromDegrees(Angle.fix360(degrees));
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(degrees);
        return 31 + (int) (temp ^ (temp >>> 32));
    }

    public boolean isZero() {
        // Numeric comparison, so -0.0 counts as zero here even though `equals` separates it from
        // 0.0.
        return degrees == 0;
    }

    @Override
    public String toString() {
        synchronized (DF2) { // unsynchronized DecimalFormat should only be used from a single thread
            return DF2.format(degrees) + " deg";
        }
    }

    public static double convertDegreesToPercent(double degrees) {
        // Slope percent is tan × 100; 45 degrees gives 100, and values near ±90 degrees grow
        // without bound.
        double radians = convertDegreesToRadians(degrees);
        return Math.tan(radians) * 100;
    }

    public static double convertPercentToDegrees(double percent) {
        double radians = Math.atan(percent/100);
        return convertRadiansToDegrees(radians);
    }

    public static double deg_to_semi(double deg) {
        return deg * DEGREES_TO_FIT_SEMICIRCLES;
    }

    /**
     * @return range is 0 to 180 deg
     */
    public static Angle fromCos(double xValue, double hypotenuse) {
        // A zero hypotenuse returns `ZERO` instead of dividing. A ratio outside [-1, 1] makes
        // `Math.acos` return NaN.
        if (hypotenuse == 0)
            return ZERO;

        double cosX = xValue / hypotenuse;
        double radians = Math.acos(cosX);
        return Angle.fromRadians(radians);
    }

    public static Angle fromDegrees(double degrees) {
        return new Angle(degrees);
    }

    public static Angle fromFitSemicircles(double semicircles) {
        return new Angle(Angle.semi_to_deg(semicircles));
    }

    public static Angle fromPercent(double percent) {
        return new Angle(Angle.convertPercentToDegrees(percent));

    }

    public static Angle fromPercentFraction(double fractionOfOne) {
        return new Angle(Angle.convertPercentToDegrees(fractionOfOne * 100));
    }

    public static Angle fromRadians(double radians) {
        return new Angle(convertRadiansToDegrees(radians));
    }

    /**
     * @return range -90 to 90 deg
     */
    public static Angle fromSin(double yValue, double hypotenuse) {
        if (hypotenuse == 0)
            return ZERO;

        double sinX = yValue / hypotenuse;
        double radians = Math.asin(sinX);
        return Angle.fromRadians(radians);
    }

    /**
     * @return range -90 to 90 deg
     */
    public static Angle fromTan(double yValue, double xValue) {
        // A zero x returns `ZERO` whatever y is; otherwise `Math.atan` keeps the result strictly
        // between -90 and 90 degrees, so the quadrant is not recovered.
        if (xValue == 0)
            return ZERO;

        double tanX = yValue / xValue;
        double radians = Math.atan(tanX);
        return Angle.fromRadians(radians);
    }

    public static double semi_to_deg(double semicircles) {
        return semicircles / DEGREES_TO_FIT_SEMICIRCLES;
    }

    public static double convertDegreesToRadians(double degrees) {
        return degrees * 2 * Math.PI / 360;
    }

    public static double convertRadiansToDegrees(double radians) {
        return radians * 360 / (Math.PI * 2);
    }

    public static double deg_to_rad(double deg) {
        return deg * 2 * Math.PI / 360;
    }

    public static double fix180(double degrees) {
        // Steps by whole turns, one loop pass per 360 degrees; -540 becomes -180. A NaN input
        // fails both tests and comes back unchanged.
        while (degrees < -180)
            degrees += 360;
        while (degrees >= 180)
            degrees -= 360;
        return degrees;
    }

    public static double fix360(double degrees) {
        while (degrees < 0)
            degrees += 360;
        while (degrees >= 360)
            degrees -= 360;
        return degrees;
    }

    public static double rad_to_deg(double rad) {
        return rad * 360 / (Math.PI * 2);
    }

}
