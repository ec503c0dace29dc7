/*
 * Wraps Context.checkSelfPermission: has tests a single permission, and hasAny is true when at
 * least one of several permissions is granted.
 */
package com.ralrevio.common.android;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks the runtime permissions the app holds.
 */
public class PermissionChecker {

    public static boolean has(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false when no permissions are given, and stops at the first granted one.
     */
    public static boolean hasAny(Context context, String... permissions) {
        for (String permission : permissions) {
            if (has(context, permission)) return true;
        }
        return false;
    }
}
