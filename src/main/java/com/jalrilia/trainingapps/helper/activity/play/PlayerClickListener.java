/*
 * Forwards a click on whatever view it is attached to to the activity's onPlayerClicked, without
 * looking at which view was clicked.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.view.View;

final class PlayerClickListener implements View.OnClickListener {

	final PlayActivity activity;
	
	PlayerClickListener(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onPlayerClicked();
	}
}
