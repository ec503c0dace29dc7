/*
 * Callbacks for UserSignUp: the JSON reply on success, or a SIGNUP_ERROR_TYPE.
 */
package com.jalrilia.api.helper.rx;

import org.json.JSONObject;

public interface UserSignUpInterface {
    void onSignUpSucces(JSONObject jsonObject);
    void onSignUpError(UserSignUp.SIGNUP_ERROR_TYPE errorType);
}
