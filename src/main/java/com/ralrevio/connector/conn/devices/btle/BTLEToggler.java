/*
 * Turns the Bluetooth adapter off and back on as one guarded operation. toggleOffOn checks and
 * sets a lock-protected flag, registers a receiver for adapter state broadcasts and disables the
 * adapter. On STATE_OFF the receiver waits mToggleDelayMs on mHandler and then enables the
 * adapter. On STATE_ON it clears the flag and unregisters itself; the delayed overload only
 * schedules the same call.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;

/**
 * Helper class to toggle the BT adapter off/on.
 */
public class BTLEToggler {
	
	private final Logger L;

	private Context mContext;
	
	private final Handler mHandler = Handler.main("BTLEToggler");
	
	/**
	 * Wait in milliseconds between seeing STATE_OFF and calling enable.
	 */
	private final int mToggleDelayMs;
	
	private class MustLock {
		boolean isToggling;
	}
	
	/**
	 * The isToggling flag is shared by toggleOffOn and the receiver, and is read and written only
	 * inside synchronized blocks on this object.
	 */
	private final MustLock ML = new MustLock();

	public BTLEToggler(Context context, int toggleDelayMs) {
		this(context,toggleDelayMs,"BTLEToggler");
	}
	
	public BTLEToggler(Context context, int toggleDelayMs, String TAG) {
		mContext = context;
		mToggleDelayMs = toggleDelayMs;
		L = new Logger(TAG);  
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback, so an intent without the extra ends in the default branch
                // and is only logged.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    	L.i("onReceive STATE_OFF");
                    	
                    	Runnable runnable = new Runnable() {
        					@Override
        					public void run() {
        						BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
        						// Re-checks after the delay; if the adapter is already on again,
        						// enable is skipped and the STATE_ON case finishes the toggle.
        						if (!btAdapter.isEnabled()) {
	        						if (btAdapter.enable()) {
	        		    				L.i("enabling bluetooth");
	        		    			} else {
	        		    				L.e("btAdapter.enable() return false");
	        		    			}
        						} else {
                                    L.e("Unexpected state after STATE_OFF delay");
        						}
        					}
        				};
        				mHandler.postDelayed(runnable, mToggleDelayMs);
                        						
						break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    	L.i("onReceive STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                    	L.i("onReceive STATE_ON");
                    	// Any STATE_ON seen while registered ends the toggle, so a new toggleOffOn
                    	// is accepted; the receiver is then removed and later broadcasts are
                    	// ignored.
                    	synchronized (ML) {
                			ML.isToggling = false;
                		}
                		unregister();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                    	L.i("onReceive STATE_TURNING_ON");
                        break;
                    default:
                    	L.e("onReceive UNKNWON_STATE",state);
                        break;
                }
            }
        }
    };
	
	private void register() {
		 IntentFilter intentFilter = new IntentFilter();
		 // Same action string as BluetoothAdapter.ACTION_STATE_CHANGED, which onReceive checks.
		 intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		 mContext.registerReceiver(mReceiver, intentFilter);
	}
	
	private void unregister() {
		// The platform throws IllegalArgumentException for a receiver that is not registered, so
		// ignoring it lets unregister run more than once.
		try {
			mContext.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			//ignore
		}
	}
	
	/**
	 * Drops the boolean result of toggleOffOn, so a refused toggle shows only in the log.
	 */
	public void toggleOffOn(int delayMs) {
		L.i("toggle delay",delayMs);
		
		Runnable runnable = new Runnable(){
			@Override
			public void run() { 
				toggleOffOn();
			}
		};
		
		mHandler.postDelayed(runnable, delayMs);
	}
	
	/**
	 * Returns true only when disable is accepted; it returns false while a toggle is running, when
	 * the adapter is off, or when disable refuses.
	 */
	public boolean toggleOffOn() {
		L.i("toggle");
		
		synchronized (ML) {
			if (ML.isToggling) {
				L.e("toggle called whilst already toggling");
				return false;
			}
		
			BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
	
			if (!btAdapter.isEnabled()) {
				L.e("toggle called whilst BT is off");
				return false;
			}
			
			// Registered before disable so the STATE_OFF broadcast it causes cannot be missed.
			register();
			
			if (btAdapter.disable()) {
				L.i("toggle disabling bluetooth");
				ML.isToggling = true;
				return true;
			} else {
				L.e("toggle btAdapter.disable() returned false");
				// A failed attempt leaves no receiver behind and the flag stays false.
				unregister();
				return false;
			}
		}
	}
	
}
