package com.ralrevio.connector.capabilities;

/**
 * State of an optical (muscle oxygen) reading. Only VALID readings are measurements.
 */
public enum OpticalMeasurementState {
    VALID,
    AMBIENT_LIGHT_TOO_HIGH,
    INVALID;
}
