package com.ralrevio.connector.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects samples for a trimmed mean.
 */
public class ValueList {

    private final List<Double> values;

    public ValueList(int initialCapacity) {
        values = new ArrayList<>(initialCapacity);
    }

    public void add(double value) {
        values.add(value);
    }

    /**
     * Mean after dropping the trimLargest largest and trimSmallest smallest values. Null with fewer
     * than minCount values, or when trimming leaves none.
     */
    public Double getMean(int minCount, int trimLargest, int trimSmallest) {
        if (values.size() < minCount || values.size() <= trimLargest + trimSmallest) {
            return null;
        }
        List<Double> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        List<Double> kept = sorted.subList(trimSmallest, sorted.size() - trimLargest);
        double sum = 0;
        for (double value : kept) {
            sum += value;
        }
        return sum / kept.size();
    }
}
