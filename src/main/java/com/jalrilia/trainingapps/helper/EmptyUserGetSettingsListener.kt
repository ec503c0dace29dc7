/*
 * Implements UserGetSettingsInterface with empty callbacks, so a settings request's success and
 * failure are both ignored.
 */
package com.jalrilia.trainingapps.helper

import com.jalrilia.api.helper.rx.UserGetSettingsInterface

class EmptyUserGetSettingsListener : UserGetSettingsInterface {
    override fun onGetSettingsSuccess() {

    }

    override fun onGetSettingsError() {

    }
}
