/*
 * Shared values: slope bounds, wheel-circumference keys and file name, a default stride
 * coefficient and an energy conversion factor.
 */
package com.jalrilia.trainingapps.equipment.helper;

public class Constants {

    public final static float MIN_SLOPE = -8.5f;
    public final static float MAX_SLOPE = 15f;

    public final static String WHEEL_CIRCUMFERENCE_PERSONALIZED = "wheel_circumference_personalized";
    public final static String WHEEL_CIRCUMFERENCE_LIST_FILENAME = "wheel_circumference";

    public final static int BITGYM_DEFAULT_STRIDE_EFFORT_COEFFICIENT = 21;

    /**
     * One kilocalorie is 4.1868 kilojoules, so kcal = kJ / 4.1868.
     */
    public final static float KJOULE_TO_KCAL = 4.1868f;
}
