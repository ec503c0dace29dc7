/*
 * Immutable area held in square metres, created only through `fromSquareMeters` and counted per
 * allocation.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

/**
 * Object storing an area quantity.
 */
public class Area {

    private static final String TAG = "Area";

    private final static LogCounter sAllocCounter = new LogCounter(TAG, 100);
    /**
     * Declared after `sAllocCounter` because its constructor increments that counter during static
     * initialisation.
     */
    public static final Area ZERO = new Area(0);
    private final double meters2;

    private Area(double meters2) {
        sAllocCounter.increment();

        this.meters2 = meters2;
    }

    public double asSquareMeters() {
        return meters2;
    }

    @Override
    public String toString() {
        return "Area [" + meters2 + "m2]";
    }

    public static Area fromSquareMeters(double meters2) {
        return new Area(meters2);
    }

}
