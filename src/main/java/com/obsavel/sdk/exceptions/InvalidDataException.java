package com.obsavel.sdk.exceptions;

/** A frame from the device is too short or malformed. */
public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
