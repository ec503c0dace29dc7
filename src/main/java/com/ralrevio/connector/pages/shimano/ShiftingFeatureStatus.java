package com.ralrevio.connector.pages.shimano;

/**
 * Status carried by a Shimano gear byte. Gear codes and counts are 1-based, so 0 names no gear;
 * 0xFF is the pages' "not supported" value.
 */
public enum ShiftingFeatureStatus {
    VALID,
    INVALID,
    NOT_SUPPORTED;

    public static ShiftingFeatureStatus fromRawValue(int rawValue) {
        if (rawValue == 0xFF) {
            return NOT_SUPPORTED;
        } else if (rawValue == 0) {
            return INVALID;
        } else {
            return VALID;
        }
    }
}
