/*
 * Holds a force in an immutable value stored as newtons, with bit-pattern equality and hashing and
 * a two-decimal toString.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

/**
 * Immutable unit of force.
 */
public class Force {

    private static final String TAG = "Force";

    private static final DecimalFormat DF2 = new DecimalFormat("#.00");

    private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

    private final double newtons;

    private Force(double newtons) {
        sAllocCounter.increment();
        this.newtons = newtons;
    }

    public double asNewtons() {
        return newtons;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Force other = (Force)obj;

        // Bit patterns make NaN equal to itself and keep 0.0 and -0.0 apart, which stays
        // consistent with hashCode.
        return Double.doubleToLongBits(newtons) == Double.doubleToLongBits(other.newtons);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp = Double.doubleToLongBits(newtons);
        return prime * result + (int)(temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        // The shared DecimalFormat is locked because it is not thread-safe; 12.345 N gives "12.35
        // N" or "12.34 N" depending on rounding of the stored double.
        synchronized (DF2) {
            return DF2.format(newtons) + " N";
        }

    }

    public static Force fromNewtons(double newtons) {
        return new Force(newtons);
    }

    /**
     * Declared after sAllocCounter so that the counter exists when this constructor runs during
     * class initialisation.
     */
    public final static Force ZERO = new Force(0);

}
