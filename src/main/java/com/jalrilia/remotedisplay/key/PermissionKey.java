/*
 * Holds two distinct int request codes for internet and camera permission requests, and cannot be
 * instantiated.
 */
package com.jalrilia.remotedisplay.key;

public class PermissionKey {

    public static final int MY_PERMISSION_REQUEST_INTERNET = 1234;
    public static final int MY_PERMISSION_REQUEST_CAMERA = 5678;

    private PermissionKey() {
    }
}
