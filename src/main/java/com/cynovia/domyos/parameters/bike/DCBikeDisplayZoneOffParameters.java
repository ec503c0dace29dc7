package com.cynovia.domyos.parameters.bike;

import com.cynovia.domyos.parameters.DCDisplayZoneOffParameters;

/**
 * Adds nothing to its parent; gives bikes a distinct type.
 */
public class DCBikeDisplayZoneOffParameters extends DCDisplayZoneOffParameters {
}
