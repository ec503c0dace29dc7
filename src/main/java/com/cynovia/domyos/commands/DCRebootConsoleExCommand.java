/*
 * Variant of the reboot-console command whose only change is returning compatibility modes value
 * 3.
 */
package com.cynovia.domyos.commands;

public class DCRebootConsoleExCommand extends DCRebootConsoleCommand {
    @Override
    protected int getCompatibilityModes() {
        return 3;
    }
}
