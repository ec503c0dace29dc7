/*
 * Averages the last size samples in a circular buffer, keeping a running total by subtracting the
 * sample being overwritten. avg() always divides by size, so unfilled slots count as zero: with
 * size 4, one add(8) gives 2.
 */
package com.ralrevio.common.avg;

/**
 * Simple rolling average.
 */
public class RollAvg {
    private final int size;
    private final double[] samples;
    private int index = 0;
    private double total = 0;
    
    public RollAvg(int size) {
        this.size = size;
        this.samples = new double[size];
        for (int i = 0; i < size; i++) {
            samples[i] = 0.0d;
        }
    }
    
    public RollAvg add(double sample) {
        total -= samples[index];
        samples[index] = sample;
        total += sample;
        index++;
        if (index == size) {
            index = 0;
        }
        return this;
    }
    
    public double avg() {
        return total / size;
    }
}
