/*
 * Static helpers that turn distance and speed into rounded seconds, and weight and time into
 * calories.
 */
package com.calromex.lib.utils;

public class SportUtil {
    public static final int getTime(double distance, double speed) {
        double time = distance / speed;
        // Distance over speed gives hours, and times 3600 gives seconds, so 5 over 10 is 0.5
        // hours, which gives 1800.
        return (int)Math.round(time * 60 * 60);
    }

    public static final double getCalorie(double weight, int time) {
        return (weight * time * 30) / 24d;
    }
}
