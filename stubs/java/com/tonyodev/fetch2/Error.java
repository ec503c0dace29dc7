// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN(-1), NONE(0), FILE_NOT_CREATED(1), REQUEST_NOT_SUCCESSFUL(15), UNKNOWN_IO_ERROR(16);

    private final int value;
    // as in Fetch2, the last failure's details ride on the value
    private String httpResponse;
    private Throwable throwable;

    Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getHttpResponse() {
        return httpResponse;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    Error with(String httpResponse, Throwable throwable) {
        this.httpResponse = httpResponse;
        this.throwable = throwable;
        return this;
    }

    public static Error valueOf(int value) {
        for (Error error : values()) {
            if (error.value == value) return error;
        }
        return UNKNOWN;
    }
}
