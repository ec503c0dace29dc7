/*
 * Outcome callbacks for the settings upload; errors carry a GetSettingsErrorType.
 */
package com.jalrilia.api.helper.rx

interface UserSetSettingsInterface {
    fun onSetSettingsSuccess()
    fun onSetSettingsError(type: UserSetSettings.GetSettingsErrorType)
}
