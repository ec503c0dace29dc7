package com.ralrevio.connector.pages.shimano;

/**
 * A derailleur adjustment from the gear shifting adjustment page: the current value and its
 * limits, as raw bytes plus the offset that turns each into a signed step.
 */
public class ShimanoAdjustment {

    private final int value;
    private final int min;
    private final int max;

    public ShimanoAdjustment(int rawValue, int rawMin, int rawMax, int offset) {
        value = rawValue + offset;
        min = rawMin + offset;
        max = rawMax + offset;
    }

    @Override
    public String toString() {
        return "ShimanoAdjustment [" + value + " (" + min + ".." + max + ")]";
    }
}
