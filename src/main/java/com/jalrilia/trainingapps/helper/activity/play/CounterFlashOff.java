/*
 * Puts the current counter view back to normal weight and the default counter colour. It posts the
 * change through runOnUiThread, so it can be run from any thread. It does nothing when no counter
 * view is set.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.graphics.Typeface;

import unnamed.AppResourceIds;

final class CounterFlashOff implements Runnable {

	final PlayActivity activity;
	
	CounterFlashOff(PlayActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.currentKinosView != null) {
					activity.currentKinosView.setTypeface(null, Typeface.NORMAL);
					activity.currentKinosView.setTextColor(activity.getResources().getColor(AppResourceIds.ColorRes.kinoCounterDefault));
				}
			}
		});		
	}
}
