package com.jalrilia.trainingapps.helper.ui.dialog

/**
 * Answers of ContestModeDialog: the validated form (the second custom field is not passed), or
 * the back key, which dismisses the dialog without validating.
 */
interface ContestModeDialogInterface {
    fun onValidated(
        mandatoryFields: Boolean,
        customFieldEnabled: Boolean,
        gender: Int,
        firstName: String,
        lastName: String,
        email: String,
        optIn: Boolean,
        customFieldName: String,
        customField: String
    )

    fun onBackPressed()
}
