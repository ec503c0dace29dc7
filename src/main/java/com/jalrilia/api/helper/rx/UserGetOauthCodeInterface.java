/*
 * Callbacks through which UserGetOauthCode reports the fetched OAuth code or a failure.
 */
package com.jalrilia.api.helper.rx;

public interface UserGetOauthCodeInterface {
    void onGetOauthCodeSuccess(String oauthCode);
    void onGetOauthCodeError();
}
