/*
 * Registers and unregisters the shared receiver on the context given to start, so subclasses
 * receive system-wide broadcasts, and offers a helper that sends an intent as an ordinary
 * broadcast.
 */
package com.ralrevio.common.intents;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

/**
 * Listens for intents broadcast across all apps.
 */
public abstract class GlobalIntentListener extends IntentListener {

    @Override
    protected void registerReceiver(@NonNull IntentFilter intentFilter) {
        Context context = getStartContext();
        // A null start context means the listener is not running, so registration is skipped.
        if (context != null) {
            context.registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    protected void unregisterReceiver() {
        Context context = getStartContext();
        if (context != null) {
            context.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Sends this broadcast globally.
     */
    public static void sendGlobalBroadcast(@NonNull Context context, @NonNull Intent intent) {
        context.sendBroadcast(intent);
    }
}
