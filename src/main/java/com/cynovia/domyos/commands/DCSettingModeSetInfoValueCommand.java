/*
 * Reuses the set-info value command but reports compatibility mode 1.
 */
package com.cynovia.domyos.commands;

public class DCSettingModeSetInfoValueCommand extends DCSetInfoValueCommand {

    @Override
    protected int getCompatibilityModes() {
        return 1;
    }

}
