/*
 * On each connectivity broadcast, reads the active network's state from ConnectivityManager rather
 * than from the intent, and treats a missing manager or network as DISCONNECTED. Hooks fire only
 * when that state differs from the last one seen: onNetworkConnectionStateChanged gets the new and
 * previous states, and onNetworkConnected also fires on a change into CONNECTED.
 */
package com.ralrevio.common.intents;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * Listens for changes in the network connection.
 */
public class NetworkIntentListener extends GlobalIntentListener {

    /**
     * Starts as UNKNOWN, so the first broadcast that reports any other state triggers the hooks.
     */
    private State state = State.UNKNOWN;

    @Override
    protected final void onReceive(String action, Intent intent) {
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Context context = getStartContext();
            if (context == null)
                return;

            State state;

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    state = networkInfo.getState();
                    // A null state is folded into UNKNOWN so the comparison below stays on enum
                    // values.
                    if (state == null) {
                        state = State.UNKNOWN;
                    }
                } else {
                    state = State.DISCONNECTED;
                }
            } else {
                state = State.DISCONNECTED;
            }

            if (this.state != state) {
                // Captured before the field is updated, so a change from UNKNOWN to CONNECTED
                // reaches the hook as (CONNECTED, UNKNOWN) and also calls onNetworkConnected.
                final State previousState = this.state;
                onNetworkConnectionStateChanged(state, previousState);

                if (state == State.CONNECTED) {
                    onNetworkConnected();
                }

                this.state = state;
            }

        }
    }

    @Override
    protected final void populateFilter(IntentFilter intentFilter) {
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    protected void onNetworkConnected() {

    }

    protected void onNetworkConnectionStateChanged(State state, State previousState) {

    }
}
