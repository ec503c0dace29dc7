/*
 * Receives a bare success signal or the classified forgotten-password error.
 */
package com.jalrilia.api.helper.rx;

public interface UserForgottenPasswordInterface {
    void onForgottenPasswordSuccess();
    void onForgottenPasswordError(UserForgottenPassword.FORGOTTEN_PASSWORD_ERROR_TYPE errorType);
}
