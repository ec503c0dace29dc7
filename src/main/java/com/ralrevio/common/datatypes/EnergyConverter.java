package com.ralrevio.common.datatypes;

/**
 * Energy unit conversions.
 */
public class EnergyConverter {

    /** Food calories (kcal) to joules: 1 kcal = 4184 J. */
    public static double Cal_to_metabolicJoules(double cal) {
        return cal * 4184;
    }
}
