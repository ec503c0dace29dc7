package com.cynovia.domyos;

/**
 * Called once the equipment has taken a command.
 */
public interface DCCompletionBlock {
    void completed(DCEquipment equipment);
}
