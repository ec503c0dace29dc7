package com.cynovia.domyos.parameters.bike;

import com.cynovia.domyos.parameters.DCDisplayZoneParameters;

/**
 * Adds nothing to its parent; gives bikes a distinct type.
 */
public class DCBikeDisplayZoneParameters extends DCDisplayZoneParameters {
}
