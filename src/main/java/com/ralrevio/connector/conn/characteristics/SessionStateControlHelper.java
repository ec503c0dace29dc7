package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.SessionStateControl;

/**
 * Base of the helpers that start, stop and lap a session on the device.
 */
public abstract class SessionStateControlHelper extends CharacteristicHelper implements SessionStateControl {

    public SessionStateControlHelper(Observer observer) {
        super(observer);
    }
}
