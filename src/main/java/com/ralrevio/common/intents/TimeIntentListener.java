/*
 * Routes the device clock-set broadcast to onTimeChanged and the time zone broadcast to
 * onTimeZoneChanged; both hooks do nothing unless a subclass overrides them, and the filter
 * subscribes to exactly these two actions.
 */
package com.ralrevio.common.intents;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for time changes to the device. 
 */
public class TimeIntentListener extends GlobalIntentListener {

    @Override
    protected final void onReceive(String action, Intent intent) {
        if (action.equals(Intent.ACTION_TIME_CHANGED)) {
            onTimeChanged();
        } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            onTimeZoneChanged();
        }
    }

    @Override
    protected final void populateFilter(IntentFilter intentFilter) {
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    }

    protected void onTimeChanged() {
        
    }
    
    protected void onTimeZoneChanged() {
        
    }
}
