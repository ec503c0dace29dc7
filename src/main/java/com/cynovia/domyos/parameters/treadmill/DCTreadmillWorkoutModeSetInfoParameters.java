/*
 * Converts treadmill speed and incline floats into the integer tenths encoding held by inherited
 * workout-mode fields.
 */
package com.cynovia.domyos.parameters.treadmill;

public class DCTreadmillWorkoutModeSetInfoParameters extends DCWorkoutModeSetInfoParameters {
    // ==================================
    // Getter And Setter
    // ==================================
    public void setCurrentSpeedKmPerHour(float speedMPerH) {
        // Stores tenths and truncates the rest, so 12.37 is stored as 123.
        mCurrentSpeedKmPerHour = (int) (speedMPerH * 10);
    }

    // Positive inclines are offset by 1000, negative ones are stored as their magnitude
    public void setTargetInclinePercentage(float inclinePercentage) {
        if (inclinePercentage == 0) {
            mTargetInclinePercentage = 0;
        } else if (inclinePercentage > 0) {
            // For example, 2.5 becomes 25 + 1000 = 1025.
            mTargetInclinePercentage = (int) ((inclinePercentage * 10) + 1000);
        } else {
            // For example, -2.5 becomes 25, so only the 1000 offset on positives tells the two
            // signs apart.
            mTargetInclinePercentage = (int) ((inclinePercentage * -1) * 10);
        }
    }
}
