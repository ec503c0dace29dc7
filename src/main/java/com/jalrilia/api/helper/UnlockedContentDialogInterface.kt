package com.jalrilia.api.helper

/**
 * Interface for the result of the UnlockedContentDialog
 */
interface UnlockedContentDialogInterface {
    /**
     * Called when the user chooses to open the unlocked content.
     */
    fun onOpenClicked()
    fun onCancelled()
}
