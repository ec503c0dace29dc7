/*
 * Holds two fixed values and rejects a null in either at construction, so code reading first or
 * second never needs a null check.
 */
package com.ralrevio.common.util;

/**
 * Two values, neither of them null.
 */
public class PairNonNull<F, S> {

    public final F first;
    public final S second;

    public PairNonNull(F first, S second) {
        if (first == null || second == null) {
            throw new IllegalArgumentException("null in PairNonNull");
        }
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "[" + first + ", " + second + "]";
    }
}
