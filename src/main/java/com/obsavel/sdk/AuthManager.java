package com.obsavel.sdk;

import com.obsavel.sdk.exceptions.APIKeyException;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the API key the SDK was initialized with; every frame builder and parser checks it first.
 * The key the SDK accepts is not in the code (hidden value, left blank), so no key passes.
 */
public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();

    private static final String VALID_KEY = "";

    private String apiKey;
    /** Device ids that frames were read from, with the product they came through. */
    private final Map<String, String> devices = new HashMap<>();

    private AuthManager() {
    }

    synchronized void setAPIKey(String key) throws APIKeyException {
        if (key == null || key.isEmpty() || !key.equals(VALID_KEY)) {
            throw new APIKeyException("Invalid API Key");
        }
        apiKey = key;
    }

    public synchronized void validate() throws APIKeyException {
        if (apiKey == null) {
            throw new APIKeyException("The Kinetic SDK was not initialized with a valid API key");
        }
    }

    public synchronized void markDevice(String product, String deviceId) {
        devices.put(deviceId, product);
    }

    /** Two lowercase hex digits per byte, e.g. {0x0A, (byte) 0xFF} gives "0aff". */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }
}
