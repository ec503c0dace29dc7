/*
 * Treadmill data request, reported under compatibility mode 2.
 */
package com.cynovia.domyos.commands.treadmill;

public class DCWorkoutModeGetTreadmillDataCommand extends DCGetTreadmillDataCommand {

    @Override
    protected int getCompatibilityModes() {
        return 2;
    }
}
