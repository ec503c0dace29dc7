package com.cynovia.domyos.parameters.bike;

/**
 * A clock shown in display zone 1: minutes and seconds, or hours and minutes.
 */
public class DCClockDisplayZone1Parameter {
    private final int mFirst;
    private final int mSecond;

    public DCClockDisplayZone1Parameter(int first, int second) {
        mFirst = first;
        mSecond = second;
    }
}
