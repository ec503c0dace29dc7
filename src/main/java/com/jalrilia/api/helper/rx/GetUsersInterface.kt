/*
 * Callback pair that GetUsers uses to report a parsed user list or a failure.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.UserObject

interface GetUsersInterface {
    fun onGetUsersSuccess(usersObjectList: List<UserObject>)

    fun onGetUsersError()
}
