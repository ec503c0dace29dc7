/*
 * Maps a seek bar's integer progress from 0 to 3000 onto a double from 0.06 to 16.0 and back.
 * Below the midpoint 1500, which maps to 1.0, the scale is steep; above it each unit is worth
 * 0.01.
 */
package com.jalrilia.remotedisplay.converter;

/**
 * Class provide methods to convert SeekBar's int value to double value and vice-versa.
 *
 */
public class ConverterSeekBar {

    public static final Integer DEFAULT_PROGRESS_INT = 1500;
    public static final Double DEFAULT_PROGRESS_DOUBLE = 1.0;
    public static final Integer DEFAULT_MIN_VALUE_INT = 0;
    public static final Double DEFAULT_MIN_VALUE_DOUBLE = 0.06D;
    public static final Integer DEFAULT_MAX_VALUE_INT = 3000;
    public static final Double DEFAULT_MAX_VALUE_DOUBLE = 16.0D;


    private ConverterSeekBar() {
    }

    /**
     * Input outside the range is clamped to its ends, and a null argument throws
     * NullPointerException on unboxing. For example, 750 gives 0.06 + 750/1595 ≈ 0.5302, rounded
     * to 0.53, and 2000 gives 1.0 + 500/100 = 6.0.
     */
    public static Double convertToDouble(Integer intValue) {
        double calculateValue;
        if (intValue <= DEFAULT_MIN_VALUE_INT) {
            calculateValue = DEFAULT_MIN_VALUE_DOUBLE;
        } else if (intValue >= DEFAULT_MAX_VALUE_INT) {
            calculateValue = DEFAULT_MAX_VALUE_DOUBLE;
        } else if (intValue < DEFAULT_PROGRESS_INT) {
            calculateValue = DEFAULT_MIN_VALUE_DOUBLE + intValue / 1595.0;
        } else if (intValue > DEFAULT_PROGRESS_INT) {
            calculateValue = DEFAULT_PROGRESS_DOUBLE + ((intValue - DEFAULT_PROGRESS_INT) / 100.0);
        } else {
            calculateValue = DEFAULT_PROGRESS_DOUBLE;
        }
        return roundToTwoPlaces(calculateValue);
    }

    /**
     * Works as the inverse of convertToDouble. Below 1.0 the cast truncates, so 0.53 gives 0.47 ×
     * 1595 = 749.65, which becomes 749 rather than 750. Above 1.0 the value is rounded, so 6.0
     * gives 2000.
     */
    public static Integer convertToInteger(Double doubleValue) {
        int calculateValue;
        if (doubleValue <= DEFAULT_MIN_VALUE_DOUBLE) {
            calculateValue = DEFAULT_MIN_VALUE_INT;
        } else if (doubleValue >= DEFAULT_MAX_VALUE_DOUBLE) {
            calculateValue = DEFAULT_MAX_VALUE_INT;
        } else if (doubleValue < DEFAULT_PROGRESS_DOUBLE) {
            calculateValue = (int) ((doubleValue - DEFAULT_MIN_VALUE_DOUBLE) * 1595.0);
        } else if (doubleValue > DEFAULT_PROGRESS_DOUBLE) {
            calculateValue = (int) Math.round(DEFAULT_PROGRESS_INT + (doubleValue - DEFAULT_PROGRESS_DOUBLE) * 100.0);
        } else {
            calculateValue = DEFAULT_PROGRESS_INT;
        }
        return calculateValue;
    }

    /**
     * Rounds half up to hundredths; for example 0.5302 becomes 53.02, then 53, then 0.53.
     */
    private static double roundToTwoPlaces(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
