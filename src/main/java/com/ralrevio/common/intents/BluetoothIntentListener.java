/*
 * Reports Bluetooth adapter state changes: start seeds the previous state from the adapter's
 * current state, and each state-changed broadcast passes the new and previous states to
 * onBtleStateChanged before the new one is stored.
 */
package com.ralrevio.common.intents;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Listens for changes in BTLE state
 */
public class BluetoothIntentListener extends GlobalIntentListener {
    
    private static final Logger L = new Logger("BluetoothIntentListener");
    
    public static class BtleState {

        public static final int UNKNOWN = -1;
        /**
         * These four codes equal BluetoothAdapter's STATE_OFF, STATE_TURNING_ON, STATE_ON and
         * STATE_TURNING_OFF values, which lets onReceive pass the broadcast's raw state extra
         * through unchanged.
         */
        public static final int DISABLED = 10;
        public static final int ENABLING = 11;
        public static final int ENABLED = 12;
        public static final int DISABLING = 13;

        @Retention(RetentionPolicy.SOURCE)
        public @interface BtleStateEnum {}

        public static boolean enabled(@BtleStateEnum int btleState) {
            return btleState == ENABLED;
        }
    }

    /**
     * Last known state, so each callback can report the transition; it keeps its earlier value,
     * UNKNOWN at first, when start finds no adapter.
     */
    private int prevState = BtleState.UNKNOWN;

    @Override
    public void start(Context context) {
        super.start(context);

        final BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            // super.start has already run, so without an adapter only the seeding is skipped.
            return;
        }

        switch (btAdapter.getState()) {
            case BluetoothAdapter.STATE_OFF:
                prevState = BtleState.DISABLED;
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                prevState = BtleState.DISABLING;
                break;
            case BluetoothAdapter.STATE_ON:
                prevState = BtleState.ENABLED;
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                prevState = BtleState.ENABLING;
                break;
            default:
                prevState = BtleState.UNKNOWN;
        }
    }
    
    @Override
    protected final void onReceive(String action, Intent intent) {
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            @BtleState.BtleStateEnum int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BtleState.UNKNOWN);
            // The hook runs before prevState is overwritten, so a switch from 10 to 12 reaches it
            // as (12, 10).
            onBtleStateChanged(state, prevState);
            prevState = state;
        }
    }
    
    @Override
    protected final void populateFilter(IntentFilter intentFilter) {
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    protected void onBtleStateChanged(@BtleState.BtleStateEnum int btleState, @BtleState.BtleStateEnum int lastBtleState) {
        
    }
    
}
