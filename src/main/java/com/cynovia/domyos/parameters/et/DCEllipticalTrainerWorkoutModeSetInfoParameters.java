/*
 * Adds torque-resistance and watt setters to the shared workout-mode parameters, writing into
 * inherited fields.
 */
package com.cynovia.domyos.parameters.et;

import com.cynovia.domyos.parameters.treadmill.DCWorkoutModeSetInfoParameters;

public class DCEllipticalTrainerWorkoutModeSetInfoParameters extends DCWorkoutModeSetInfoParameters {
    // ==================================
    // Getter And Setter
    // ==================================
    public void setTorqueResistanceLevel(int torqueResistanceLevel) {
        // The narrowing cast keeps only the low eight bits, so 300 is stored as 44.
        mTorqueResistanceLevel = (byte) torqueResistanceLevel;
    }

    public void setWatt(int watt) {
        mWatt = watt;
    }
}
