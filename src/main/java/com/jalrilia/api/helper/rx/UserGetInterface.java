/*
 * Receives the user's email, which may be empty, or a bare error signal.
 */
package com.jalrilia.api.helper.rx;

public interface UserGetInterface {
    void onUserGetSuccess(String email);
    void onUserGetError();
}
