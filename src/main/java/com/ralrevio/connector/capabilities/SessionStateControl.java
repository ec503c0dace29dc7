package com.ralrevio.connector.capabilities;

/**
 * Starts, stops and laps a recording session on the device.
 */
public interface SessionStateControl extends Capability {

    public enum SessionStateCommandType {
        START,
        STOP,
        LAP;
    }

    /**
     * True when the command was handed to the device, not when the device acknowledged it.
     */
    public boolean sendSessionStateCommand(SessionStateCommandType command);
}
