/*
 * Wraps a length in an immutable value that stores only meters. Each factory converts its input to
 * meters through the static unit helpers, and each as* accessor converts back, so add, subtract,
 * compareTo, equals and hashCode all work on that one double. Text output goes through
 * formatMeters, which fills bracketed placeholders in a template the caller supplies. formatKm and
 * formatMile choose one of two templates by the size of the distance. The shared static
 * DecimalFormat instances are locked around each use.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Immutable unit of length.
 */
public class Distance implements Comparable<Distance> {

    private static final String TAG = "Distance";

    /**
     * Keeps at most one decimal and drops trailing zeros, so 12.0 formats as "12" and 12.34 as
     * "12.3"; the "##" integer part does not cap the number of integer digits.
     */
    private static final DecimalFormat DF1 = new DecimalFormat("##.#");

    private static final DecimalFormat DF2 = new DecimalFormat("##.##");

    /**
     * Always prints two decimals and no leading zero, so 0.5 becomes ".50"; only toString uses it.
     */
    private static final DecimalFormat DF2a = new DecimalFormat("#.00");

    /**
     * Keeps at most three decimals with trailing zeros dropped, so 1.2 formats as "1.2" and
     * 1.23456 as "1.235".
     */
    private static final DecimalFormat DF3 = new DecimalFormat("##.###");

    private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

    /**
     * This is the only state. No range check is made, so negative, infinite or NaN values are kept
     * exactly as given.
     */
    private final double meters;

    private Distance(double meters) {
        // Every instance is counted, including ZERO and each result of add and subtract.
        sAllocCounter.increment();
        this.meters = meters;
    }

    public Distance add(Distance other) {
        // Returns a new instance and leaves both operands unchanged; a null argument throws
        // NullPointerException when its field is read.
        return fromMeters(meters + other.meters);
    }

    public double asCentimeters() {
        return m_to_cm(meters);
    }

    public double asCm() {
        return m_to_cm(meters);
    }

    public double asDecameters() {
        // 25 m gives 2.5 decameters.
        return meters / 10d;
    }

    public double asFeet() {
        return m_to_ft(meters);
    }

    public double asFt() {
        return m_to_ft(meters);
    }

    public double asIn() {
        return m_to_in(meters);
    }

    public double asInches() {
        return m_to_in(meters);
    }

    public double asKilometers() {
        return m_to_km(meters);
    }

    public double asKm() {
        return m_to_km(meters);
    }

    public double asM() {
        return meters;
    }

    public double asMeters() {
        return meters;
    }

    public double asMi() {
        return m_to_mi(meters);
    }

    public double asMiles() {
        return m_to_mi(meters);
    }

    public double asMillimeters() {
        return m_to_mm(meters);
    }

    public double asMm() {
        return m_to_mm(meters);
    }

    @Override
    public int compareTo(Distance another) {
        // Double.compare orders -0.0 before 0.0 and treats NaN as larger than every value. This
        // matches equals, which also separates the two zeros and treats NaN as equal to itself.
        return Double.compare(meters, another.meters);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Distance other = (Distance)obj;

        // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, which keeps
        // equals consistent with hashCode and compareTo.
        return Double.doubleToLongBits(meters) == Double.doubleToLongBits(other.meters);
    }

    public String format(String format) {
        return formatMeters(this, format);
    }

    public String formatKm(String f1km, String f1m) {
        // The threshold is inclusive, so 999.9 m uses f1m and exactly 1000 m uses f1km.
        return meters >= 1000 ? formatMeters(this, f1km) : formatMeters(this, f1m);
    }

    public String formatMile(String f1mi, String f1ft) {
        // The threshold is one mile, 1609.344 m, so 1609 m uses f1ft and 1609.344 m uses f1mi.
        return meters >= mi_to_m(1) ? formatMeters(this, f1mi) : formatMeters(this, f1ft);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp = Double.doubleToLongBits(meters);
        // XORs the high and low 32 bits of the double's bit pattern into an int. Equal bit
        // patterns, as required by equals, therefore always give equal hashes.
        return prime * result + (int)(temp ^ (temp >>> 32));
    }

    public boolean isPositive() {
        // Zero, negative values and NaN all return false.
        return meters > 0d;
    }

    public Distance subtract(Distance other) {
        // The result can be negative when other is longer; it is not clamped at zero.
        return fromMeters(meters - other.meters);
    }

    @Override
    public String toString() {
        // DecimalFormat is not thread-safe, so the shared instance is locked for the call; 3.456 m
        // gives "3.46 meters".
        synchronized (DF2a) {
            return DF2a.format(meters) + " " + "meters";
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // / LEGACY CONVERSIONS (DEPRECATED)
    // //////////////////////////////////////////////////////////////////////////////////

    /** @deprecated */
    @Deprecated
    public static double convertInchesToMeters(double inches) {
        // Goes through centimeters: 10 in gives 25.4 cm, and 25.4 / 100 gives 0.254 m.
        return in_to_cm(inches) / 100;
    }

    /** @deprecated */
    @Deprecated
    public static double convertMetersToInches(double meters) {
        return cm_to_in(meters * 100);
    }

    public static String formatMeters(Distance dist, String f) {
        // Raw values

        final double kilometers = dist.asKilometers();
        // All four values are computed before any replacement, even when the template uses none of
        // them.
        final double miles = dist.asMiles();
        final double meters = dist.asMeters();
        final double feet = dist.asFeet();

        // Replacement is literal, not regex. No token is a substring of another, because "[M1]"
        // never matches inside "[M1-]" or "[KM1]", so the order of the calls does not matter.
        // Tokens that are not recognised stay in the output. The fixed tokens use Locale.US so the
        // decimal point is always '.'. The "0" tokens cut toward zero with an int cast, so 1999.9
        // m gives [KM0] "1" while [KM1] gives "2.0".
        String replaced = f
                // Fixed-precision values
                .replace("[M0]", String.format(Locale.US, "%d", (int)meters))
                .replace("[M1]", String.format(Locale.US, "%.1f", meters))
                .replace("[M2]", String.format(Locale.US, "%.2f", meters))
                .replace("[KM0]", String.format(Locale.US, "%d", (int)kilometers))
                .replace("[KM1]", String.format(Locale.US, "%.1f", kilometers))
                .replace("[KM2]", String.format(Locale.US, "%.2f", kilometers))
                .replace("[MI0]", String.format(Locale.US, "%d", (int)miles))
                .replace("[MI1]", String.format(Locale.US, "%.1f", miles))
                .replace("[MI2]", String.format(Locale.US, "%.2f", miles))
                .replace("[FT0]", String.format(Locale.US, "%d", (int)feet))
                .replace("[FT1]", String.format(Locale.US, "%.1f", feet))
                .replace("[FT2]", String.format(Locale.US, "%.2f", feet));

        // Trimmed values

        synchronized (DF1) {
            // The trimmed tokens use the shared DecimalFormat symbols of the default locale
            // instead of Locale.US. With "[KM1-] km", 1234.5 m gives "1.2 km" and 1000 m gives "1
            // km".
            replaced = replaced.replace("[M1-]", DF1.format(meters))
                    .replace("[KM1-]", DF1.format(kilometers))
                    .replace("[MI1-]", DF1.format(miles)).replace("[FT1-]", DF1.format(feet));
        }

        // Rounds to at most two decimals with trailing zeros dropped, so 1.5 miles gives [MI2-]
        // "1.5".
        synchronized (DF2) {
            replaced = replaced.replace("[M2-]", DF2.format(meters))
                    .replace("[KM2-]", DF2.format(kilometers))
                    .replace("[MI2-]", DF2.format(miles)).replace("[FT2-]", DF2.format(feet));
        }

        // Rounds to at most three decimals, so 1234.5 m gives [KM3-] "1.234" or "1.235" under
        // DecimalFormat's default half-even rounding.
        synchronized (DF3) {
            replaced = replaced.replace("[M3-]", DF3.format(meters))
                    .replace("[KM3-]", DF3.format(kilometers))
                    .replace("[MI3-]", DF3.format(miles)).replace("[FT3-]", DF3.format(feet));
        }

        return replaced;
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // / FROM
    // //////////////////////////////////////////////////////////////////////////////////

    public static Distance fromCentimeters(double centimeters) {
        // 150 cm gives 1.5 m.
        return new Distance(cm_to_m(centimeters));
    }

    public static Distance fromCm(double centimeters) {
        return new Distance(cm_to_m(centimeters));
    }

    public static Distance fromDecameters(double decameters) {
        // 3 decameters gives 30 m.
        return new Distance(decameters * 10d);
    }

    public static Distance fromInches(double inches) {
        return new Distance(in_to_m(inches));
    }

    public static Distance fromKilometers(double kilometers) {
        return new Distance(km_to_m(kilometers));
    }

    public static Distance fromKm(int kilometers) {
        // The int argument widens to double inside km_to_m, so the result matches fromKm((double)
        // kilometers).
        return new Distance(km_to_m(kilometers));
    }

    public static Distance fromKm(double kilometers) {
        return new Distance(km_to_m(kilometers));
    }

    public static Distance fromM(double meters) {
        return new Distance(meters);
    }

    public static Distance fromMeters(double meters) {
        return new Distance(meters);
    }

    public static Distance fromMiles(double miles) {
        return new Distance(mi_to_m(miles));
    }

    public static Distance fromMillimeters(double millimeters) {
        return new Distance(mm_to_m(millimeters));
    }

    public static Distance fromMm(double millimeters) {
        return new Distance(mm_to_m(millimeters));
    }

    public static Distance fromSpeed(Speed speed, TimePeriod duration) {
        // Multiplies the speed in meters per second by the duration in seconds; a speed of 5 for
        // 60 seconds gives 300 m.
        return fromMeters(speed.asMetersPerSecond() * duration.asSeconds());
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // / STATIC
    // //////////////////////////////////////////////////////////////////////////////////

    public static double in_to_m(double inches) {
        // 12 in gives 30.48 cm, which gives 0.3048 m.
        return in_to_cm(inches) / 100d;
    }

    public static double m_to_in(double meters) {
        // 1 m gives 100 cm, which gives about 39.37 in.
        return cm_to_in(m_to_cm(meters));
    }

    public static double cm_to_in(double centimeters) {
        // Divides by 2.54 cm per inch, so 5.08 cm gives 2 in.
        return centimeters / 2.54d;
    }

    public static double cm_to_m(double centimeters) {
        return centimeters / 100d;
    }

    /** @deprecated Use cm_to_in */
    @Deprecated
    public static double convertCentimetersToInches(double centimeters) {
        return centimeters / 2.54d;
    }

    /** @deprecated Use cm_to_m */
    @Deprecated
    public static double convertCentimetersToMeters(double centimeters) {
        return centimeters / 100d;
    }

    /** @deprecated Use in_to_cm */
    @Deprecated
    public static double convertInchesToCentimeters(double inches) {
        return inches * 2.54d;
    }

    /** @deprecated Use km_to_m */
    @Deprecated
    public static double convertKilometersToMeters(double kilometers) {
        return kilometers * 1000d;
    }

    /** @deprecated Use m_to_cm */
    @Deprecated
    public static double convertMetersToCentimeters(double meters) {
        return meters * 100d;
    }

    /** @deprecated Use m_to_ft */
    @Deprecated
    public static double convertMetersToFeet(double meters) {
        return meters * 3.2808399d;
    }

    /** @deprecated Use m_to_km */
    @Deprecated
    public static double convertMetersToKilometers(double meters) {
        return meters / 1000d;
    }

    /** @deprecated Use m_to_mi */
    @Deprecated
    public static double convertMetersToMiles(double meters) {
        return meters / 1609.344d;
    }

    /** @deprecated Use m_to_mm */
    @Deprecated
    public static double convertMetersToMillimeters(double meters) {
        return meters * 1000d;
    }

    /** @deprecated Use mi_to_m */
    @Deprecated
    public static double convertMilesToMeters(double miles) {
        return miles * 1609.344d;
    }

    /** @deprecated Use mm_to_m */
    @Deprecated
    public static double convertMillimetersToMeters(double millimeters) {
        return millimeters / 1000d;
    }

    /** @deprecated Use in_to_cm */
    @Deprecated
    public static double convertsInchesToCentimeter(double inches) {
        return inches * 2.54d;
    }

    public static double in_to_cm(double inches) {
        return inches * 2.54d;
    }

    public static double km_to_m(double kilometers) {
        return kilometers * 1000d;
    }

    public static double m_to_cm(double meters) {
        return meters * 100d;
    }

    public static double m_to_ft(double meters) {
        // Multiplies by about 3.28084 ft per meter, so 100 m gives about 328.08 ft.
        return meters * 3.2808399d;
    }

    public static double m_to_km(double meters) {
        return meters / 1000d;
    }

    public static double m_to_mi(double meters) {
        // Divides by 1609.344 m per international mile, so 5000 m gives about 3.107 mi.
        return meters / 1609.344d;
    }

    public static double m_to_mm(double meters) {
        return meters * 1000d;
    }

    public static double mi_to_m(double miles) {
        return miles * 1609.344d;
    }

    public static double mm_to_m(double millimeters) {
        return millimeters / 1000d;
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // / CONSTANTS
    // //////////////////////////////////////////////////////////////////////////////////

    public final static Distance ZERO = Distance.fromMeters(0);

}
