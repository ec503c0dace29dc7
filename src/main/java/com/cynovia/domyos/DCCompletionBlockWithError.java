package com.cynovia.domyos;

/**
 * Called instead of DCCompletionBlock when a command is refused, times out or can't be sent.
 */
public interface DCCompletionBlockWithError {
    void completedWithError(DCEquipment equipment, DCError error);
}
