/*
 * Stores BTLE connection tuning settings in a Prefs store and implements the getters that
 * BTLEGattCfg requires. Each getter works out a default, sometimes from Build.MANUFACTURER or
 * Build.MODEL, and passes it with a fixed key to mPrefs. Each setter logs the value and writes it
 * under that same key. A getter and its setter must therefore use identical key strings. reset
 * clears the whole store with one call.
 */
package com.ralrevio.connector;

import android.content.Context;
import android.os.Build;

import com.ralrevio.common.android.Prefs;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.devices.btle.BTLEGattCfg;

/**
 * Utility for persisting hardware connector configuration data.
 */
public class HardwareConnectorCfg implements BTLEGattCfg {

    private static final String TAG = "HardwareConnectorCfg";

    /**
     * This is the single backing store for every setting in the class. A misspelled key in a
     * getter or setter would silently split one setting into two.
     */
    private final Prefs mPrefs;

    public HardwareConnectorCfg(Context context) {
        // TAG is passed to Prefs as well as used as the log tag, so changing it affects both.
        mPrefs = new Prefs(context, TAG);
    }

    @Override
    public int getBtleConnectionEventDelayMs() {
        // The default depends on an exact, case-sensitive String switch match. For example,
        // "RalreVio" gives 0 ms, while any other value, including "ralrevio", gives 2000 ms.
        int def;
        switch (Build.MANUFACTURER) {
            case "RalreVio":
                // No delay on Wahoo's own devices
                def = 0;
                break;
            default:
                // 2 second delay on all other devices
                def = 2000;
                break;
        }

        return mPrefs.getInt("btleConnectionEventDelayMs", def);
    }

    public void setBtleConnectionEventDelayMs(int ms) {
        Log.i(TAG, "setBtleConnectionEventDelayMs", ms);
        mPrefs.putInt("btleConnectionEventDelayMs", ms);
    }

    @Override
    public BTLEGattCfgGattRefreshMode getBtleGattRefreshMode() {
        // The fallback is used twice: its code is the default for the stored int, and the constant
        // itself is handed to fromCode.
        BTLEGattCfgGattRefreshMode fallback = BTLEGattCfgGattRefreshMode.REFRESH_ON_DFU_IMMINENT_DISCONNECT;
        int code = mPrefs.getInt("btleGattRefreshMode", fallback.getCode());
        return BTLEGattCfgGattRefreshMode.fromCode(code, fallback);
    }

    public void setBtleGattRefreshMode(BTLEGattCfgGattRefreshMode mode) {
        Log.i(TAG, "setBtleGattRefreshMode", mode);
        // The mode is persisted as its int code rather than its name, so existing codes must stay
        // fixed for stored values to map back.
        mPrefs.putInt("btleGattRefreshMode", mode.getCode());
    }

    @Override
    public int getBtleLargeMtuPacketSize() {
        // The listed Build.MODEL strings get a default of 0, and every other model gets 253.
        // Matching is exact string equality, so a model string with any extra suffix falls to the
        // default branch.
        int hasMotionsMtuPacketSize;

        // Large MTU is disabled on these models
        switch (Build.MODEL) {
            case "Lenovo X3a40":
                hasMotionsMtuPacketSize = 0;
                break;
            case "XT1575":
                hasMotionsMtuPacketSize = 0;
                break;
            case "ONE A2003":
            case "ONE A2005":
            case "Mi-4c":

                hasMotionsMtuPacketSize = 0;

                break;

            default:
                hasMotionsMtuPacketSize = 253;
                break;

        }

        return mPrefs.getInt("btleLargeMtuPacketSize", hasMotionsMtuPacketSize);
    }

    public void setBtleLargeMtuPacketSize(int packetSize) {
        Log.i(TAG, "setBtleLargeMtuPacketSize", packetSize);
        mPrefs.putInt("btleLargeMtuPacketSize", packetSize);
    }

    @Override
    public boolean isBtleAutoConnect() {
        return mPrefs.getBoolean("isBtleAutoConnect", false);
    }

    public void setBtleAutoConnect(boolean enable) {
        Log.i(TAG, "setBtleAutoConnect", enable);
        mPrefs.putBoolean("isBtleAutoConnect", enable);
    }

    @Override
    public boolean isBtlePreDiscoveryRequired() {
        // Unlike the other two boolean settings, this one defaults to true.
        return mPrefs.getBoolean("isBtlePreDiscoveryRequired", true);
    }

    public void setBtlePreDiscoveryRequired(boolean enable) {
        Log.i(TAG, "setBtlePreDiscoveryRequired", enable);
        mPrefs.putBoolean("isBtlePreDiscoveryRequired", enable);
    }

    @Override
    public boolean isBtleToggleOnCharChangeImminent() {
        return mPrefs.getBoolean("isBtleToggleOnCharChangeImminent", false);
    }

    public void setBtleToggleOnCharChangeImminent(boolean enable) {
        Log.i(TAG, "setBtleToggleOnCharChangeImminent", enable);
        mPrefs.putBoolean("isBtleToggleOnCharChangeImminent", enable);
    }

    public void reset() {
        Log.i(TAG, "reset");
        // This wipes every setting of this class in one call instead of key by key.
        mPrefs.clearAll();
    }

}
