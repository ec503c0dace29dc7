/*
 * Names the four remote switches and maps each one to the matching generic button position, using
 * the LEFT_1, LEFT_2, RIGHT_1 and RIGHT_2 constants.
 */
package com.ralrevio.connector.pages.shimano;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ButtonInput;

public enum ShimanoRemoteSwitch {

	RIGHT_ONE, LEFT_ONE, RIGHT_TWO, LEFT_TWO;

	public static final ShimanoRemoteSwitch[] VALUES = values();

	public ButtonInput.ButtonPosition asButtonInputPosition() {
		switch (this) {
		case LEFT_ONE:
			return ButtonInput.ButtonPosition.LEFT_1;
		case LEFT_TWO:
			return ButtonInput.ButtonPosition.LEFT_2;
		case RIGHT_ONE:
			return ButtonInput.ButtonPosition.RIGHT_1;
		case RIGHT_TWO:
			return ButtonInput.ButtonPosition.RIGHT_2;
		// No current constant reaches this branch. If one did, it would log an assertion and fall
		// back to LEFT_1 instead of throwing.
		default:
			Logger.assert_(name());
			return ButtonInput.ButtonPosition.LEFT_1;
		}
	}
}
