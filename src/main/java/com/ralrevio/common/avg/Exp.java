package com.ralrevio.common.avg;

/**
 * Exponential smoothing: each sample moves the value by (1 - weight) of the difference, so a
 * larger weight smooths more. The first sample is taken as it is.
 */
public class Exp {
    private final double weight;
    private Double value = null;

    public Exp(double weight) {
        this.weight = weight;
    }

    public Exp add(double sample) {
        value = value == null ? sample : weight * value + (1 - weight) * sample;
        return this;
    }

    /** 0 before the first sample. */
    public double get() {
        return value == null ? 0 : value;
    }
}
