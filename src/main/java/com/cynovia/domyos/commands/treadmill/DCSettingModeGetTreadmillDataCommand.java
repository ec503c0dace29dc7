/*
 * Treadmill data request, reported under compatibility mode 1.
 */
package com.cynovia.domyos.commands.treadmill;

public class DCSettingModeGetTreadmillDataCommand extends DCGetTreadmillDataCommand {

    @Override
    protected int getCompatibilityModes() {
        return 1;
    }
}
