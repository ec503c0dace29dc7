/*
 * Wires the activity's displayHelper session to the activity and the activity's end listener. It
 * then gives the session a new PlayEventHandler built from both, so displayHelper must already
 * exist when this runs.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import unnamed.PlayEventHandler;
import unnamed.PlaySession;

final class PlaySessionInitializer implements Runnable {

	final PlayActivity activity;
	
	PlaySessionInitializer(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		PlaySession session = activity.displayHelper;
		session.activity = activity;
		session.listener = activity.endListener;
		session.eventHandler = new PlayEventHandler(activity, session);
	}
}
