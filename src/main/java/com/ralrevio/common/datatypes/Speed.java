/*
 * Holds an immutable speed in metres per second and derives every other form from it: km/h, mph,
 * metres and feet per minute, and pace as minutes or a TimePeriod per kilometre or mile. Creators
 * accept those units, a distance over a time period, or revolutions on a circle's circumference,
 * and convert to metres per second once. Pace readings are capped at 99.999 minutes, so a
 * standstill still gives a finite value. formatMetersPerSecond fills bracketed unit tokens in a
 * template string, and equality, hashing and ordering all key on the stored double.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Dedicated Speed class. Do not use primitives.
 */
public class Speed implements Comparable<Speed> {

    private static final String TAG = "Speed";
    
    private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);
    
    public static final Speed ZERO = new Speed(0.0);

    /**
     * This is the only value stored, and its sign is kept, so a negative speed can exist.
     */
    private final double metersPerSecond;

    //
    // VALUE
    //

    private Speed(double mps) {
        sAllocCounter.increment();

        metersPerSecond = mps;
    }

    public double asFeetPerMinute() {
        // This is 60 seconds per minute times 3.2808399 feet per metre, so 1 m/s gives about
        // 196.85 ft/min.
        return metersPerSecond * 60 /* secs/min */ * 3.2808399 /* feet / m */;
    }


    public double asKilometersPerHour() {
        return Speed.mps_to_kph(metersPerSecond);
    }

    public double asKph() {
        return Speed.mps_to_kph(metersPerSecond);
    }

    public double asMetersPerMinute() {
        return metersPerSecond * 60.0 /* seconds in a min */;
    }


    public double asMetersPerSecond() {
        return metersPerSecond;
    }

    public double asMilesPerHour() {
        return Speed.mps_to_mph(metersPerSecond);
    }

    public double asMinutesPerKilometer() {
        // The pace is capped at 99.999 minutes, so a zero or very slow speed returns the cap
        // rather than a huge or infinite value.
        return convertMetersPerSecondToMinutesPerKilometer(metersPerSecond, 99.999);
    }

    public double asMinutesPerMile() {
        return convertMetersPerSecondToMinutesPerMile(metersPerSecond, 99.999);
    }

    public double asMph() {
        return Speed.mps_to_mph(metersPerSecond);
    }

    public double asMps() {
        return metersPerSecond;
    }

    public TimePeriod asTimePeriodPerKilometer() {
        // This keeps the 99.999-minute cap, so a zero speed yields a period just under 100
        // minutes.
        return TimePeriod.fromMinutes(asMinutesPerKilometer());
    }

    public TimePeriod asTimePeriodPerMile() {
        return TimePeriod.fromMinutes(asMinutesPerMile());
    }


    @Override
    public int compareTo(final Speed another) {
        // Double.compare gives a total order, placing NaN last and -0.0 before 0.0, in line with
        // equals.
        return Double.compare(metersPerSecond, another.metersPerSecond);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Speed other = (Speed) obj;
        // Comparing bit patterns makes NaN equal NaN and makes 0.0 differ from -0.0, which matches
        // hashCode.
        if (Double.doubleToLongBits(metersPerSecond) != Double.doubleToLongBits(other.metersPerSecond))
            return false;
        return true;
    }

    public String format(String string) {
        // The argument is a template containing tokens, not a unit name.
        return Speed.formatMetersPerSecond(this, string);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        final long temp;
        temp = Double.doubleToLongBits(metersPerSecond);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public boolean isNegative() {
        return metersPerSecond < 0.0;
    }

    public boolean isPositive() {
        return metersPerSecond > 0.0;
    }


    public boolean isZero() {
        return metersPerSecond == 0.0;
    }

    //
    // OBJECT
    //

    private static final DecimalFormat DF2 = new DecimalFormat("#.00");

    @Override
    public String toString() {
        // DecimalFormat is not thread-safe and DF2 is shared, so access is serialised on it.
        synchronized (DF2) {
            return DF2.format(metersPerSecond) + " mps";
        }
    }

    @Deprecated
    public String toString(String indent) {
        // Writes one labelled unit per line, each prefixed with indent; the last line has no
        // trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append(indent).append(" asKilometersPerHour ").append(asKilometersPerHour()).append('\n');
        sb.append(indent).append(" asMetersPerSecond ").append(asMetersPerSecond()).append('\n');
        sb.append(indent).append(" asMilesPerHour ").append(asMilesPerHour()).append('\n');
        sb.append(indent).append(" asMinutesPerKilometer ").append(asMinutesPerKilometer()).append('\n');
        sb.append(indent).append(" asMinutesPerMile ").append(asMinutesPerMile());
        return sb.toString();
    }

    //
    // CONVERTORS
    //

    public static double convertMetersPerSecondToMinutesPerKilometer(double metersPerSecond, double maxMinutes) {
        // Zero returns maxMinutes instead of dividing. Otherwise 16.6667 is 1000 m over 60 s, so 5
        // m/s gives 3.33 min/km. Math.abs gives a negative speed the same pace as its positive,
        // and Math.min applies the cap, so 0.1 m/s gives 166.7, which is capped to maxMinutes.
        if (metersPerSecond == 0)
            return maxMinutes;
        return Math.min(maxMinutes, 16.6667 / Math.abs(metersPerSecond));
    }

    public static double convertMetersPerSecondToMinutesPerMile(double metersPerSecond, double maxMinutes) {
        if (metersPerSecond == 0)
            return maxMinutes;
        // 26.8224 is 1609.344 m per mile over 60 s, so 4 m/s gives about 6.71 min/mile, with the
        // same zero, sign and cap handling as the per-kilometre form.
        return Math.min(maxMinutes, 26.8224 / Math.abs(metersPerSecond));
    }

    /**
     * Formats a speed given a template.
     * <p>
     * Supported templates
     * <ul>
     * <li>MPS0 - Meters per second truncated to an integer
     * <li>MPS1 - Meters per second, one digit after the decimal
     * <li>MPS2 - Meters per second, two digits after the decimal
     * <li>KPH0 - Kilometers per hour truncated to an integer
     * <li>KPH1 - Kilometers per hour, one digit after the decimal
     * <li>KPH2 - Kilometers per hour, two digits after the decimal
     * <li>MPH0 - Miles per hour truncated to an integer
     * <li>MPH1 - Miles per hour, one digit after the decimal
     * <li>MPH2 - Miles per hour, two digits after the decimal
     * </ul>
     */
    public static String formatMetersPerSecond(Speed speed, String template) {
        // All three units are computed up front, whichever tokens the template uses.
        double kph = speed.asKilometersPerHour();
        double mph = speed.asMilesPerHour();
        double mps = speed.asMetersPerSecond();
        // Tokens match only with square brackets, for example "[KPH1]", and absent tokens leave
        // the text unchanged. Locale.US keeps '.' as the decimal separator whatever the default
        // locale is. The 0-digit forms cast to int, truncating toward zero, so 9.99 prints 9. For
        // example, 10 m/s with "[KPH1] km/h" gives "36.0 km/h".
        return template
                .replace("[MPS0]", String.format(Locale.US, "%d", (int) mps))
                .replace("[MPS1]", String.format(Locale.US, "%.1f", mps))
                .replace("[MPS2]", String.format(Locale.US, "%.2f", mps))
                .replace("[KPH0]", String.format(Locale.US, "%d", (int) kph))
                .replace("[KPH1]", String.format(Locale.US, "%.1f", kph))
                .replace("[KPH2]", String.format(Locale.US, "%.2f", kph))
                .replace("[MPH0]", String.format(Locale.US, "%d", (int) mph))
                .replace("[MPH1]", String.format(Locale.US, "%.1f", mph))
                .replace("[MPH2]", String.format(Locale.US, "%.2f", mph));
    }

    //
    // CREATORS
    //

    public static Speed fromAngularSpeed(AngularSpeed angularSpeed, Circle circle) {
        // Revolutions per minute times metres per revolution gives metres per minute, which the
        // two-argument overload then converts.
        double circumferenceMeters = circle.getCircumference().asMeters();
        return fromAngularSpeed(angularSpeed.asRevolutionsPerMinute(), circumferenceMeters);
    }

    public static Speed fromAngularSpeed(double rpm, double circumferenceMeters) {
        // For example, 60 rpm on a 2 m circumference gives 120 m/min, which is 2 m/s.
        return fromMetersPerMinute(rpm * circumferenceMeters);
    }

    public static Speed fromDistance(Distance delta, TimePeriod timePeriod) {
        // This is plain double division, so a zero-length period gives an infinite or NaN speed
        // rather than an exception.
        double mps = delta.asMeters() / timePeriod.asSeconds();
        return new Speed(mps);
    }

    public static Speed fromKilometersPerHour(final double kph) {
        return new Speed(kph_to_mps(kph));
    }


    public static Speed fromKph(final double kph) {
        return new Speed(kph_to_mps(kph));
    }

    public static Speed fromMetersPerMinute(double mpm) {
        return new Speed(mpm / 60.0);
    }

    public static Speed fromMetersPerSecond(final double mps) {
        return new Speed(mps);
    }

    public static Speed fromMilesPerHour(final double mph) {
        return new Speed(mph_to_mps(mph));
    }

    public static Speed fromMinutesPerKilometer(double minutesPerKilometer) {
        // This inverts the pace without any cap, so 5 min/km gives 3.33 m/s and a pace of zero
        // gives Infinity.
        return new Speed(convertMinutesPerKilometerToMetersPerSecond(minutesPerKilometer));
    }

    public static Speed fromMinutesPerMile(double minutesPerMile) {
        return new Speed(convertMinutesPerMileToMetersPerSecond(minutesPerMile));
    }

    public static Speed fromMph(final double mph) {
        return new Speed(mph_to_mps(mph));
    }

    public static Speed fromMps(final double mps) {
        return new Speed(mps);
    }

    //
    // UNIT CONVERTORS
    //

    @Deprecated
    public static double convertKilometersPerHourToMilesPerHour(double kph) {
        // This uses 0.621371 miles per kilometre, the same factor as kph_to_mph.
        return kph * 0.621371;
    }

    @Deprecated
    public static double convertMetersPerSecondToKilometersPerHour(double mps) {
        return mps * 3.6;
    }

    @Deprecated
    public static double convertMetersPerSecondToMilesPerHour(double mps) {
        // mph_to_mps divides by this same 2.23693629, so a round trip changes the value only by
        // rounding.
        return mps * 2.23693629;
    }

    @Deprecated
    public static double convertMilesPerHourToKilometersPerHour(double mph) {
        return mph * 1.60934;
    }

    @Deprecated
    public static double convertMilesPerHourToMetersPerSecond(double mph) {
        return mph / 2.23693629;
    }

    public static double convertMinutesPerKilometerToMetersPerSecond(double minPerKm) {
        return 16.6667 / minPerKm;
    }

    public static double convertMinutesPerMileToMetersPerSecond(double minPerMile) {
        // 26.8224 is metres per mile divided by 60, so 6.71 min/mile gives about 4 m/s.
        return 26.8224 / minPerMile;
    }

    public static double kph_to_mph(double kph) {
        return kph * 0.621371;
    }

    public static double kph_to_mps(double kph) {
        // 1 km/h is 1000 m per 3600 s, so 36 km/h gives 10 m/s.
        return kph / 3.6;
    }

    public static double mph_to_kph(double mph) {
        return mph * 1.60934;
    }

    public static double mph_to_mps(double mph) {
        return mph / 2.23693629;
    }

    public static double mps_to_kph(double mps) {
        return mps * 3.6;
    }

    public static double mps_to_mph(double mps) {
        return mps * 2.23693629;
    }

}
