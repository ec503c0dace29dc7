package com.ralrevio.common.test.valuegenerators;

/**
 * A simulated value as a function of x (usually a time in ms).
 */
public interface IValueGenerator {

    double get(double x);
}
