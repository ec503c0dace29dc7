/*
 * Empty subclass that gives the rower its own DCSettingModeSetInfoParameters type, adding nothing.
 */
package com.cynovia.domyos.parameters.rower;

import com.cynovia.domyos.commands.DCSettingModeSetInfoParameters;

public class DCRowerSettingModeSetInfoParameters extends DCSettingModeSetInfoParameters {
}
