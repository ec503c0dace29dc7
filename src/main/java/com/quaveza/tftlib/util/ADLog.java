/*
 * Formats the message with String.format, then logs it at info level through android.util.Log.
 */
package com.quaveza.tftlib.util;

import android.util.Log;

public class ADLog {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
