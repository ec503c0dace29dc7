package com.elrotor.sdk;

/**
 * 设备错误。The native layer reports 0 for no error; its other codes are not known in this
 * tree, so they all map to UNKNOWN.
 */
public enum SWDeviceError {
    NO_ERROR,
    UNKNOWN;

    public static SWDeviceError getByCppError(int cppError) {
        return cppError == 0 ? NO_ERROR : UNKNOWN;
    }
}
