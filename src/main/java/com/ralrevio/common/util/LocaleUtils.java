package com.ralrevio.common.util;

import java.util.Locale;

/**
 * Handles platforms where Locale.getDefault() can return a null.
 */
public class LocaleUtils {
    
    /**
     * Safe version of Locale.getDefault(); falls back to Locale.US.
     */
    public static Locale getDefault() {
        Locale locale = Locale.getDefault();
        // Falls back to Locale.US so callers never receive a null locale.
        return (locale != null) ? locale : Locale.US;
    }

    public static final Locale US = Locale.US;
    
}
