/*
 * Receives the sign-in response object on success, or a detail-free error.
 */
package com.jalrilia.api.helper.rx

import org.json.JSONObject

interface UserSignInInterface {
    fun onConnected(response: JSONObject)
    fun onError()
}
