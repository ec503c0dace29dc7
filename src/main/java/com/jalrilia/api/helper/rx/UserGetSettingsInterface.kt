/*
 * Result callbacks for UserGetSettings: success once settings are stored, error otherwise.
 */
package com.jalrilia.api.helper.rx

interface UserGetSettingsInterface {
    fun onGetSettingsSuccess()
    fun onGetSettingsError()
}
