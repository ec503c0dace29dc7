package com.ralrevio.connector.firmware;

/**
 * The flash slot a firmware runs from: devices with two slots are upgraded into the other one.
 */
public enum FirmwareLocation {
    A_SIDE,
    B_SIDE,
    UNKNOWN;

    /**
     * A_SIDE and B_SIDE swap; UNKNOWN stays UNKNOWN.
     */
    public FirmwareLocation opposite() {
        switch (this) {
        case A_SIDE: return B_SIDE;
        case B_SIDE: return A_SIDE;
        default:     return UNKNOWN;
        }
    }
}
