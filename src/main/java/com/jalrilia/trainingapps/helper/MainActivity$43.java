/*
 * Forwards up and down control events as UP or DOWN commands to primaryController when it is set,
 * otherwise to secondaryController. With neither set, the event is dropped.
 */
package com.jalrilia.trainingapps.helper;

import unnamed.ControlCommand;
import unnamed.ControlListener;

final class MainActivity$43 implements ControlListener {
	final MainActivity mainActivity;

	MainActivity$43(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onUp() {
		// The primary controller takes precedence, so at most one controller receives each event.
		if (this.mainActivity.primaryController != null) {
			this.mainActivity.primaryController.handle(ControlCommand.Action.UP);
		} else if (this.mainActivity.secondaryController != null) {
			this.mainActivity.secondaryController.handle(ControlCommand.Action.UP);
		}

	}

	@Override
	public final void onDown() {
		if (this.mainActivity.primaryController != null) {
			this.mainActivity.primaryController.handle(ControlCommand.Action.DOWN);
		} else if (this.mainActivity.secondaryController != null) {
			this.mainActivity.secondaryController.handle(ControlCommand.Action.DOWN);
		}

	}
}
