/*
 * Makes the current counter view bold and gives it the flash colour. Unlike CounterFlashOff, it
 * changes the view directly, so it must run on the UI thread. A null counter view is skipped.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.graphics.Typeface;

import unnamed.AppResourceIds;

final class CounterFlashOn implements Runnable {

	final PlayActivity activity;
	
	CounterFlashOn(PlayActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		if (activity.currentKinosView != null) {
			activity.currentKinosView.setTypeface(null, Typeface.BOLD);
			activity.currentKinosView.setTextColor(activity.getResources().getColor(AppResourceIds.ColorRes.kinoCounterFlash));
		}
	}
}
