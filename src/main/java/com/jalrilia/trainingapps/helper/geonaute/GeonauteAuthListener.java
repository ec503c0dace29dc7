package com.jalrilia.trainingapps.helper.geonaute;

/**
 * Results of the Geonaute sign-in, on the main thread.
 */
public interface GeonauteAuthListener {
    void onConnected(String jalriliaAccessToken);

    void onConnectError();

    void onUserInfoRefreshed();

    void onUserInfoRefreshedError();
}
