/*
 * Calls the overridable onLocaleChanged hook each time the locale-changed broadcast arrives; the
 * filter subscribes only to that action, and the check in onReceive ignores anything else.
 */
package com.ralrevio.common.intents;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for changes in the locale setting for the device. 
 */
public class LocaleIntentListener extends GlobalIntentListener {

    @Override
    protected final void onReceive(String action, Intent intent) {
        if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            onLocaleChanged();
        }
    }

    @Override
    protected final void populateFilter(IntentFilter intentFilter) {
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
    }

    protected void onLocaleChanged() {
        
    }
}
