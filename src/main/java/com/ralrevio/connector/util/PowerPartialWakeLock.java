package com.ralrevio.connector.util;

import android.content.Context;
import android.os.PowerManager;

import com.ralrevio.common.log.Log;

/**
 * Manages a PowerPartial WakeLock Provide feedback on unexpected behaviours
 * 
 */
public class PowerPartialWakeLock {
	
	/**
	 * The wake lock is created lazily on the first successful acquire and is never cleared
	 * afterwards. All access goes through synchronized(lock).
	 */
	private static class MustLock {
		PowerManager.WakeLock wakeLock;
	}

	private final MustLock lock = new MustLock();
	
	private final String mName;
	private final String mTag;
	
	public PowerPartialWakeLock(String name) {
		this.mName = name;
		mTag = "PowerPartialWakeLock-" + mName;
	}
	
	/**
	 * Acquire the wakelock unless it is already held
	 * 
	 * @param context
	 * @return true iff successful or already held
	 */
	public boolean acquire(Context context) {
		synchronized (lock) {
			if (lock.wakeLock == null) {
				// The context is used only while no wake lock exists yet. Later calls ignore it.
				PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				if (powerManager == null) {
					Log.e(mTag, "acquire no PowerManager");
					return false;
				} else {
					lock.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, mName);
					
					if (lock.wakeLock != null) {
						// continue ...
					} else {
						Log.e(mTag, "acquire newWakeLock FAILED");
						return false;
					}
				}
			}
			
			// Android wake locks are reference counted by default, so each extra acquire would
			// need its own release. Acquiring only when not held keeps a single release
			// sufficient.
			if (lock.wakeLock.isHeld()) {
				Log.v(mTag, "acquire already acquired");
			} else {
				Log.i(mTag, "acquire");
				lock.wakeLock.acquire();
			}
			
			return true;
		}
	}
	
	/**
	 * Acquire or release the wakelock depending on the value of heldWant
	 * 
	 * @param context
	 * @param heldWant
	 */
	public void acquire(Context context, boolean heldWant) {
		synchronized (lock) {
			// Java monitors are reentrant, so isHeld, acquire and release can take the same lock
			// again from inside this block.
			boolean heldPrev = isHeld();
			
			if (heldPrev == heldWant) {
				Log.v(mTag, "acquire", heldWant, "nothing to do");
			} else {
				if (heldWant) {
					// A failed acquire is only logged; this overload gives the caller no result.
					acquire(context);
				} else {
					release();
				}
			}
		}
	}
	
	/**
	 * @return true if the WakeLock is currently held
	 */
	public boolean isHeld() {
		synchronized (lock) {
			if (lock.wakeLock == null) {
				return false;
			} else {
				return lock.wakeLock.isHeld();
			}
		}
	}
	

	/**
	 * release the wakelock iff it is held
	 */
	public void release() {
		synchronized (lock) {
			// Releasing before any acquire only logs a warning.
			if (lock.wakeLock == null) {
				Log.w(mTag, "release never acquired");
			} else {
				if (lock.wakeLock.isHeld()) {
					Log.i(mTag, "release");
					lock.wakeLock.release();
				} else {
					Log.v(mTag, "release already released");
				}
			}
		}
	}
}
