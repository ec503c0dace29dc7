/*
 * Empty subclass that gives the treadmill its own DCSettingModeSetInfoParameters type.
 */
package com.cynovia.domyos.parameters.treadmill;

import com.cynovia.domyos.commands.DCSettingModeSetInfoParameters;

public class DCTreadmillSettingModeSetInfoParameters extends DCSettingModeSetInfoParameters {
}
