/*
 * Callback pair that receives a parsed profile or a bare failure signal.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.UserObject

interface GetProfileInterface {
    fun onGetProfileSuccess(userObject: UserObject)
    fun onGetProfileError()
}
