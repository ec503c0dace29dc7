/*
 * Callbacks for UserRecoveryPassword: the raw JSON reply on success, or a failure.
 */
package com.jalrilia.api.helper.rx;

import org.json.JSONObject;

public interface UserRecoveryPasswordInterface {
    void onRecoveryPasswordSuccess(JSONObject json);
    void onRecoveryPasswordError();
}
