/*
 * Shows the "please push start" string through the activity's showMessage, passing false as its
 * flag.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import unnamed.AppResourceIds;

final class PushStartMessageTask implements Runnable {

	final PlayActivity activity;
	
	PushStartMessageTask(PlayActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void run() {
		activity.showMessage(activity.getString(AppResourceIds.StringRes.bh_please_push_start), false);
	}
}
