package com.jalrilia.api.helper;

/**
 * Listener to get user status
 *
 */
public interface UserListener {

    /**
     * Called when a user is connected
     *
     * @param firstConnexion flag passed by the caller of the connection
     */
    void onConnected(boolean firstConnexion);

    /**
     * Called when a connexion failed
     */
    void onConnectError();

    /**
     * Called when code has been successfully received
     *
     * @param code Code
     */
    void onCodeSuccess(String code);

    /**
     * Called when code has not been received
     */
    void onCodeError();

}
