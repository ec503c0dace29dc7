package com.jalrilia.api.helper.util.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The birth date preference. Dates are kept as yyyy.MM.dd text, e.g. "2004.12.12".
 */
public class UserDateDialogPreference extends DialogPreference {

    public UserDateDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stored form, yyyy.MM.dd. Formatting anything but a Date or a number throws
     * IllegalArgumentException.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    }

    public static SimpleDateFormat formatter() {
        return getDateFormat();
    }
}
