/*
 * Decides when to ask for an app rating, using counters and answer flags kept in default
 * SharedPreferences. init must receive a Context before anything works; before that and after
 * release, reads return 0 or false and writes are skipped or report false. tryToAdd counts long
 * trainings, shouldShow turns the count into a prompt level, and the setClicked methods and
 * setCountAtLastRate record the user's answer.
 */
package com.jalrilia.kinomapcommon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrilia.kinomapcommon.constants.PrefConstants;

public class RateAppManager {

    // Values returned by shouldShow
    public static final int SHOW_NONE = 0, SHOW_PRE_RATE = 1, SHOW_RATE = 2;

    private static RateAppManager instance;

    private SharedPreferences pref;

    private RateAppManager() {
    }

    public static RateAppManager getInstance() {
        if (instance == null) {
            instance = new RateAppManager();
        }

        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public void release() {
        pref = null;
    }

    public int shouldShow() {
        // Once Yes or No has been recorded, no prompt is ever shown again.
        if (!canShowRate()) {
            return SHOW_NONE;
        }

        int countTrainings = getCountTrainingsForRate();

        // A zero count never prompts, and after setCountAtLastRate stores the current count,
        // nothing is shown until more trainings are added. After Later, count 15 gives SHOW_RATE
        // because 15 % 3 == 0, count 10 gives SHOW_PRE_RATE, and count 7 gives SHOW_NONE.
        if (countTrainings > 0 && countTrainings > getCountAtLastRate()) {
            // After "later", ask directly every 3 trainings; otherwise pre-rate every 5
            if (hadClickedLater() && countTrainings % 3 == 0) {
                return SHOW_RATE;
            } else if (countTrainings % 5 == 0) {
                return SHOW_PRE_RATE;
            }
        }

        return SHOW_NONE;
    }

    public void tryToAdd(long duration) {
        if (pref == null) {
            return;
        }

        // Integer division by 60: 600 gives 10 and counts, while 599 gives 9 and does not.
        long durationInMinutes = duration / 60;

        if (durationInMinutes >= 10) {
            // Reads the stored counter and writes it back plus one.
            pref.edit().putInt(PrefConstants.RATE_APP_COUNT_TRAININGS, getCountTrainingsForRate() + 1).apply();
        }
    }

    private int getCountTrainingsForRate() {
        return pref != null ? pref.getInt(PrefConstants.RATE_APP_COUNT_TRAININGS, 0) : 0;
    }

    private boolean canShowRate() {
        return !hadClickedYes() && !hadClickedNo();
    }

    /**
     * Returns false when init has not run, so the caller can tell the answer was not saved;
     * setClickedNo and setClickedLater behave the same way.
     */
    public boolean setClickedYes() {
        if (pref == null) {
            return false;
        }

        pref.edit().putBoolean(PrefConstants.RATE_APP_CLICKED_YES, true).apply();

        return true;
    }

    private boolean hadClickedYes() {
        return pref != null && pref.getBoolean(PrefConstants.RATE_APP_CLICKED_YES, false);
    }

    public boolean setClickedNo() {
        if (pref == null) {
            return false;
        }

        pref.edit().putBoolean(PrefConstants.RATE_APP_CLICKED_NO, true).apply();

        return true;
    }

    private boolean hadClickedNo() {
        return pref != null && pref.getBoolean(PrefConstants.RATE_APP_CLICKED_NO, false);
    }

    public boolean setClickedLater() {
        if (pref == null) {
            return false;
        }

        pref.edit().putBoolean(PrefConstants.RATE_APP_CLICKED_LATER, true).apply();

        return true;
    }

    private boolean hadClickedLater() {
        return pref != null && pref.getBoolean(PrefConstants.RATE_APP_CLICKED_LATER, false);
    }

    public void setCountAtLastRate() {
        if (pref == null) {
            return;
        }

        // Saves the current count so shouldShow stays silent until the count grows past it.
        pref.edit().putInt(PrefConstants.RATE_APP_COUNT_AT_LAST_RATE, getCountTrainingsForRate()).apply();
    }

    private int getCountAtLastRate() {
        return pref != null ? pref.getInt(PrefConstants.RATE_APP_COUNT_AT_LAST_RATE, 0) : 0;
    }
}
