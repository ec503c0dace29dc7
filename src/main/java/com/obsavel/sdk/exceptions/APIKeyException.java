package com.obsavel.sdk.exceptions;

/** The SDK was not given a valid API key. */
public class APIKeyException extends Exception {
    public APIKeyException(String message) {
        super(message);
    }
}
