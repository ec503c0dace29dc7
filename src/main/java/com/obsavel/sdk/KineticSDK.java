package com.obsavel.sdk;

import com.obsavel.sdk.exceptions.APIKeyException;

/** Entry point of the Kinetic SDK: it must be initialized with the app's API key before use. */
public final class KineticSDK {
    private KineticSDK() {
    }

    public static void initialize(String apiKey) throws APIKeyException {
        AuthManager.INSTANCE.setAPIKey(apiKey);
    }
}
