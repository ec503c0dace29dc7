package com.ralrevio.crux.utility;

import com.ralrevio.crux.CruxObject;

/**
 * Passes the log level on to the native crux library, when it is loaded.
 */
public abstract class CruxLogger extends CruxObject {

    public static void setLogLevel(int level) {
        if (CRUX_OK) {
            set_log_level(level);
        }
    }

    private static native void set_log_level(int level);
}
