/*
 * Decodes one status byte that packs four two-bit switch fields into a SwitchState for each
 * Shimano remote switch. For each switch, the constructor calls readSwitchState, which picks that
 * switch's mask and shift and hands the extracted code to SwitchState.fromCode. getSwitchState
 * then returns the stored state. equals and hashCode cover all four states, so inputs decoded from
 * the same byte are equal.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

/**
 * The state of each remote switch is encoded in two bits of the switch status byte.
 */
public class RemoteSwitchInput {

	public enum SwitchState {
		PRESS(0), RELEASE(1), CONTINUE(2), NO_SWITCH(3);

		private static final SwitchState[] VALUES = SwitchState.values();

		private final int mCode;

		private SwitchState(int code) {
			mCode = code;
		}

		private boolean equals(int code) {
			return code == mCode;
		}

		/**
		 * A two-bit field yields only 0 to 3, and each of those has a constant. Any other code
		 * falls back to NO_SWITCH, so null is never returned.
		 */
		public static SwitchState fromCode(int code) {
			SwitchState rv = SwitchState.NO_SWITCH;
			for (SwitchState candidate : VALUES) {
				if (candidate.equals(code)) {
					rv = candidate;
					break;
				}
			}
			return rv;
		}

		public int getCode() {
			return mCode;
		}
	}

	/**
	 * Right one uses bits 0-1, left one bits 2-3, right two bits 4-5 and left two bits 6-7. Each
	 * mask lines up with its shift below.
	 */
	private static final int MASK_SWITCH_RIGHT_ONE = 0x03;
	private static final int MASK_SWITCH_LEFT_ONE = 0x0C;
	private static final int MASK_SWITCH_RIGHT_TWO = 0x30;
	private static final int MASK_SWITCH_LEFT_TWO = 0xC0;

	private static final int SHIFT_SWITCH_RIGHT_ONE = 0;
	private static final int SHIFT_SWITCH_LEFT_ONE = 2;
	private static final int SHIFT_SWITCH_RIGHT_TWO = 4;
	private static final int SHIFT_SWITCH_LEFT_TWO = 6;

	private static SwitchState readSwitchState(ShimanoRemoteSwitch shimanoRemoteSwitch, int switchStatus) {
		int switchMask;
		int switchShift;
		switch (shimanoRemoteSwitch) {
		case LEFT_ONE:
			switchMask = MASK_SWITCH_LEFT_ONE;
			switchShift = SHIFT_SWITCH_LEFT_ONE;
			break;
		case LEFT_TWO:
			switchMask = MASK_SWITCH_LEFT_TWO;
			switchShift = SHIFT_SWITCH_LEFT_TWO;
			break;
		case RIGHT_ONE:
			switchMask = MASK_SWITCH_RIGHT_ONE;
			switchShift = SHIFT_SWITCH_RIGHT_ONE;
			break;
		case RIGHT_TWO:
			switchMask = MASK_SWITCH_RIGHT_TWO;
			switchShift = SHIFT_SWITCH_RIGHT_TWO;
			break;
		default:
			switchMask = 0;
			switchShift = 0;
		}

		return SwitchState.fromCode(MessageUtils.numberFromBits(switchStatus, switchMask, switchShift));
	}

	private SwitchState mRightSwitch1State;
	private SwitchState mLeftSwitch1State;
	private SwitchState mRightSwitch2State;
	private SwitchState mLeftSwitch2State;

	/**
	 * Example: 0x1B, binary 00011011, gives right one code 3 (NO_SWITCH), left one 2 (CONTINUE),
	 * right two 1 (RELEASE) and left two 0 (PRESS).
	 */
	public RemoteSwitchInput(int switchStatus) {
		mRightSwitch1State = RemoteSwitchInput.readSwitchState(ShimanoRemoteSwitch.RIGHT_ONE, switchStatus);
		mLeftSwitch1State = RemoteSwitchInput.readSwitchState(ShimanoRemoteSwitch.LEFT_ONE, switchStatus);
		mRightSwitch2State = RemoteSwitchInput.readSwitchState(ShimanoRemoteSwitch.RIGHT_TWO, switchStatus);
		mLeftSwitch2State = RemoteSwitchInput.readSwitchState(ShimanoRemoteSwitch.LEFT_TWO, switchStatus);
	}

	public SwitchState getSwitchState(ShimanoRemoteSwitch shimanoRemoteSwitch) {
		switch (shimanoRemoteSwitch) {
		case LEFT_ONE:
			return mLeftSwitch1State;
		case LEFT_TWO:
			return mLeftSwitch2State;
		case RIGHT_ONE:
			return mRightSwitch1State;
		case RIGHT_TWO:
			return mRightSwitch2State;
		default:
			throw new AssertionError(shimanoRemoteSwitch.name());
		}
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof RemoteSwitchInput)) {
			return false;
		}
		RemoteSwitchInput that = (RemoteSwitchInput) o;
		// Enum constants are singletons, so identity comparison is enough for each field.
		return mRightSwitch1State == that.mRightSwitch1State && mLeftSwitch1State == that.mLeftSwitch1State
				&& mRightSwitch2State == that.mRightSwitch2State && mLeftSwitch2State == that.mLeftSwitch2State;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 7;
		result = prime * result + mRightSwitch1State.hashCode();
		result = prime * result + mLeftSwitch1State.hashCode();
		result = prime * result + mRightSwitch2State.hashCode();
		result = prime * result + mLeftSwitch2State.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "RemoteSwitchInput [L1=" + mLeftSwitch1State + " R1=" + mRightSwitch1State + " L2=" + mLeftSwitch2State
				+ " R2=" + mRightSwitch2State + "]";
	}

}
