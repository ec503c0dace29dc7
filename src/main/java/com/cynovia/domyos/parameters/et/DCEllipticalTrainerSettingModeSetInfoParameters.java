/*
 * Empty subclass that gives the elliptical trainer its own DCSettingModeSetInfoParameters type.
 */
package com.cynovia.domyos.parameters.et;

import com.cynovia.domyos.commands.DCSettingModeSetInfoParameters;

public class DCEllipticalTrainerSettingModeSetInfoParameters extends DCSettingModeSetInfoParameters {
}
