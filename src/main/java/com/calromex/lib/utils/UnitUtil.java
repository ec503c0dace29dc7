/*
 * Static converters between metric and imperial units. Each pair multiplies by one factor and
 * divides by that same factor, so a round trip returns the input, apart from floating-point
 * rounding.
 */
package com.calromex.lib.utils;

public class UnitUtil {
    public static double km2mile(double km) {
        return km * 0.62137d;
    }

    public static double mile2km(double mile) {
        return mile / 0.62137d;
    }

    public static double kg2pound(double kg) {
        return kg * 2.20462d;
    }

    public static double pound2kg(double pound) {
        return pound / 2.20462d;
    }

    public static double cm2inch(double cm) {
        return cm * 0.3937d;
    }

    public static double inch2cm(double inch) {
        return inch / 0.3937d;
    }
}
