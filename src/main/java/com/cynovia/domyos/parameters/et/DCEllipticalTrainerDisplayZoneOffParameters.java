/*
 * Empty subclass that gives the elliptical trainer its own DCDisplayZoneOffParameters type, adding
 * nothing.
 */
package com.cynovia.domyos.parameters.et;

import com.cynovia.domyos.parameters.DCDisplayZoneOffParameters;

public class DCEllipticalTrainerDisplayZoneOffParameters extends DCDisplayZoneOffParameters {
}
