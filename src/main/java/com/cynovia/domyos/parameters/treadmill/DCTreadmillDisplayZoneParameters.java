/*
 * Adds nothing to DCDisplayZoneParameters; gives treadmills a distinct display zone type.
 */
package com.cynovia.domyos.parameters.treadmill;

import com.cynovia.domyos.parameters.DCDisplayZoneParameters;

public class DCTreadmillDisplayZoneParameters extends DCDisplayZoneParameters {
}
