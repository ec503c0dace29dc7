/*
 * A thin wrapper over one private SharedPreferences file. Getters fall back to the default given,
 * and each put or clear is saved with apply, so a read made right after it in this process sees
 * the new value while the disk write happens later.
 */
package com.ralrevio.common.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file.
 */
public class Prefs {

    /**
     * Android returns the same instance for the same name within a process, so two Prefs with the
     * same name share their data.
     */
    private final SharedPreferences mPrefs;

    public Prefs(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** null when the key is not set. */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Empties the whole file, not only the keys this class wrote.
     */
    public void clearAll() {
        mPrefs.edit().clear().apply();
    }
}
