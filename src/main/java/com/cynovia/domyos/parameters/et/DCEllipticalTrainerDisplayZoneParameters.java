/*
 * Adds nothing to DCDisplayZoneParameters; gives elliptical trainers a distinct display zone type.
 */
package com.cynovia.domyos.parameters.et;

import com.cynovia.domyos.parameters.DCDisplayZoneParameters;

public class DCEllipticalTrainerDisplayZoneParameters extends DCDisplayZoneParameters {
}
