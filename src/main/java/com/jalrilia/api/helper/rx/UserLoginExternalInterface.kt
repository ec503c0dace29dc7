/*
 * Callbacks shared by the Facebook, Google and Strava login requests: the raw reply or a failure.
 */
package com.jalrilia.api.helper.rx

import org.json.JSONObject

interface UserLoginExternalInterface {

    fun onConnected(response: JSONObject)

    fun onError()

}
