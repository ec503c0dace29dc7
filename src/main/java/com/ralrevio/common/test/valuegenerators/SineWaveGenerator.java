package com.ralrevio.common.test.valuegenerators;

/**
 * Swings between min (at x = 0) and max (at half the period) along a sine wave.
 */
public class SineWaveGenerator implements IValueGenerator {

    private final double min;
    private final double max;
    private final double period;

    public SineWaveGenerator(double min, double max, double period) {
        this.min = min;
        this.max = max;
        this.period = period;
    }

    @Override
    public double get(double x) {
        final double phase = 2 * Math.PI * x / period;
        return min + (max - min) * (1 - Math.cos(phase)) / 2;
    }
}
