/*
 * Empty subclass that gives the treadmill its own DCDisplayZoneOffParameters type, adding nothing.
 */
package com.cynovia.domyos.parameters.treadmill;

import com.cynovia.domyos.parameters.DCDisplayZoneOffParameters;

public class DCTreadmillDisplayZoneOffParameters extends DCDisplayZoneOffParameters {
}
