package com.ralrevio.connector.conn.stacks.btle;

/**
 * A value read from a device's manufacturer specific advertising data.
 */
public class BTLEAdvDataValue {

    public enum Type {
        /**
         * The Bluetooth SIG company identifier that starts the manufacturer specific data, as an
         * Integer.
         */
        COMPANY_ID
    }
}
