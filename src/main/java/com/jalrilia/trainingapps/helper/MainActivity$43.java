package com.jalrilia.trainingapps.helper;

import unnamed.ControlCommand;
import unnamed.ControlListener;

/**
 * Routes up and down presses to one controller at a time.
 */
final class MainActivity$43 implements ControlListener {
	final MainActivity this$0;

	MainActivity$43(MainActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onUp() {
		// The primary controller takes precedence. When both are null, the press is dropped.
		if (this.this$0.primaryController != null) {
			this.this$0.primaryController.handle(ControlCommand.Action.UP);
		} else if (this.this$0.secondaryController != null) {
			this.this$0.secondaryController.handle(ControlCommand.Action.UP);
		}

	}

	@Override
	public final void onDown() {
		if (this.this$0.primaryController != null) {
			this.this$0.primaryController.handle(ControlCommand.Action.DOWN);
		} else if (this.this$0.secondaryController != null) {
			this.this$0.secondaryController.handle(ControlCommand.Action.DOWN);
		}

	}
}
