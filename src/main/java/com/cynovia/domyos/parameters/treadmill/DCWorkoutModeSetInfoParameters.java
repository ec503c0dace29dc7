/*
 * Workout-mode parameters that the treadmill, elliptical and rower classes extend, with setters
 * for two inherited LED fields.
 */
package com.cynovia.domyos.parameters.treadmill;

import com.cynovia.domyos.parameters.DCSetInfoParameters;

public class DCWorkoutModeSetInfoParameters extends DCSetInfoParameters {
    // ==================================
    // Getter And Setter
    // ==================================
    public void setHeartRateLedColor(int heartRateLedColor) {
        mHeartRateLedColor = (byte) heartRateLedColor;
    }
    public void setBtLedSwitch(boolean isBtLedOn) {
        // Encodes on as 1 and off as 0 in a single byte.
        mBtLedSwitch = (byte) ((isBtLedOn ? 1 : 0) & 0xFF);
    }
}
