package com.ralrevio.connector.conn.devices.btle;

/**
 * The answer to queueing a BTLE command.
 */
public enum BTLEQueueResult {
    /** Queued; it runs when the commands before it have. */
    QUEUE_COMMAND_OK,
    /** The device has no such characteristic. */
    CHAR_NOT_FOUND,
    /** The queue takes no commands (not connected). */
    QUEUE_DISABLED;

    public boolean success() {
        return this == QUEUE_COMMAND_OK;
    }
}
