package com.cynovia.domyos.parameters.bike;

import com.cynovia.domyos.parameters.treadmill.DCWorkoutModeSetInfoParameters;

public class DCBikeWorkoutModeSetInfoParameters extends DCWorkoutModeSetInfoParameters {
    // ==================================
    // Getter And Setter
    // ==================================

    public void setTorqueResistanceLevel(int torqueResistanceLevel) {
        // Narrowed to a byte, as for rowers.
        mTorqueResistanceLevel = (byte) torqueResistanceLevel;
    }
}
