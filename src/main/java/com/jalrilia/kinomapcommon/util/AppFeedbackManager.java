/*
 * Tracks whether the app feedback prompt may appear. A flag persisted in default SharedPreferences
 * records that the prompt was shown, and an in-memory shouldShow flag on the lazily created single
 * instance holds a request that lasts only for the current process.
 */
package com.jalrilia.kinomapcommon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrilia.kinomapcommon.constants.PrefConstants;

public class AppFeedbackManager {
    private static AppFeedbackManager instance;

    private boolean shouldShow;

    /**
     * Created on first use; the shouldShow field lives only as long as this instance.
     */
    public static AppFeedbackManager getInstance() {
        if (instance == null) {
            instance = new AppFeedbackManager();
        }

        return instance;
    }

    public boolean canShow(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Showing is allowed until setShown stores true; with no stored value, the false default
        // makes this return true.
        return !prefs.getBoolean(PrefConstants.APP_FEEDBACK_SHOW, false);
    }

    public void setShown(Context context, boolean isShown) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        prefs.edit().putBoolean(PrefConstants.APP_FEEDBACK_SHOW, isShown).apply();
    }

    public boolean shouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }
}
