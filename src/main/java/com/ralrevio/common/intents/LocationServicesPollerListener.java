/*
 * Repeatedly polls a Poller, built with an interval of 2000, for whether location services allow
 * Bluetooth LE use, and reports only changes to a subclass hook. The first poll after start just
 * records a baseline. Later polls compare against it and call onLocationServicesStateChanged when
 * the value flips. stop clears the context and the baseline, so a later start begins with a fresh
 * baseline.
 */
package com.ralrevio.common.intents;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.util.btle.BTLEChecker;

/**
 * Minimal code to only listen to Location Services/GPS changes.
 */
public abstract class LocationServicesPollerListener {

    private Context mContext;
    
    private Boolean mLocationServiceEnabled = null;
    
    private final Poller mPoller = new Poller(2000, "LocationServicesPollerListener") {

        @Override
        protected void onPoll() {
            // A poll that runs after stop finds no context and halts the poller.
            if (mContext == null) {
                stop();
                return;
            }

            boolean locationServiceEnabled = BTLEChecker.isLocationServiceForBtleOk(mContext);

            boolean stateChanged = false;
            
            if ((mLocationServiceEnabled != null) && mLocationServiceEnabled != locationServiceEnabled) {
                stateChanged = true;
            }
            
            mLocationServiceEnabled = locationServiceEnabled;

            if (stateChanged) {
                onLocationServicesStateChanged(mLocationServiceEnabled);
            }
        }
    };
    
    public void start(@NonNull Context context) {
        mContext = context;
        mPoller.start(true);
    }

    public void stop() {
        mContext = null;
        mLocationServiceEnabled = null;
        mPoller.stop();
    }

    protected abstract void onLocationServicesStateChanged(boolean locationServiceEnabled);
}
