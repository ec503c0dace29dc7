/*
 * Stores a percentage as a fraction in an immutable value. fromPercent(25) stores 0.25, and
 * asPercent multiplies by 100 to give 25 again.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

/**
 * Immutable percentage.
 */
public class Percent {

    private static final String TAG = "Percent";
    private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

    private final double fraction;

    private Percent(double fraction) {
        sAllocCounter.increment();
        this.fraction = fraction;
    }

    public double asFraction() {
        return fraction;
    }

    public double asPercent() {
        return fraction * 100d;
    }

    @Override
    public String toString() {
        // Prints the stored fraction, not the percentage, so 25% shows as "Percent [0.25]".
        return "Percent [" + fraction + "]";
    }

    public static Percent fromFraction(double fraction) {
        return new Percent(fraction);
    }

    public static Percent fromPercent(double percent) {
        return new Percent(percent / 100d);
    }

    /**
     * Comes after sAllocCounter so that the constructor's counter call finds the counter
     * initialised.
     */
    public final static Percent ZERO = new Percent(0);
}
