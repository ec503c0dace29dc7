package com.ralrevio.connector.conn.devices.btle;

/**
 * What to write to a characteristic's client characteristic configuration descriptor.
 */
public enum BTLECommandSetNotifType {
    DISABLE,
    INDIC,
    NOTIF;

    public boolean isEnabled() {
        return this != DISABLE;
    }
}
