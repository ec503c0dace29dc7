/*
 * Holds energy in an immutable value stored as joules and created only through the two factories.
 * Kilojoule input and output are scaled by 1000, and equality and hashing use the double's bit
 * pattern.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

/**
 * Immutable unit of energy.
 */
public class Energy {

    private static final String TAG = "Energy";

    /**
     * Always prints two decimals with no leading zero, so 0.5 J gives ".50 joules".
     */
    private static final DecimalFormat DF2 = new DecimalFormat("#.00");

    private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

    private final double joules;

    private Energy(double joules) {
        sAllocCounter.increment();
        this.joules = joules;
    }

    public double asJoules() {
        return joules;
    }

    public double asKilojoules() {
        // 2500 J gives 2.5 kJ.
        return joules / 1000d;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Energy other = (Energy)obj;

        // Bit-pattern comparison makes NaN equal to itself and 0.0 unequal to -0.0, which matches
        // hashCode.
        return Double.doubleToLongBits(joules) == Double.doubleToLongBits(other.joules);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp = Double.doubleToLongBits(joules);
        return prime * result + (int)(temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        // DecimalFormat is not thread-safe, so the shared instance is locked while it formats.
        synchronized (DF2) {
            return DF2.format(joules) + " joules";
        }
    }

    public static Energy fromJoules(double joules) {
        return new Energy(joules);
    }

    public static Energy fromKilojoules(double kilojoules) {
        return new Energy(kilojoules * 1000d);
    }

    /**
     * Static fields initialise in textual order, and this line comes after sAllocCounter. The
     * constructor's increment call therefore finds the counter already created; declared earlier,
     * it would hit null during class initialisation.
     */
    public final static Energy ZERO = new Energy(0);
}
