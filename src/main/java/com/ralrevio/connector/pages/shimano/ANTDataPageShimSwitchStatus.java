/*
 * Decodes a Shimano switch status page from a raw ANT message buffer into four per-switch
 * statuses. The constructor reads one byte each from buffer offsets 1 to 4 and wraps each byte in
 * a SwitchStatus. SwitchStatus splits that byte into a command in the upper nibble and a sequence
 * number in the lower nibble. Callers pick a status with a ShimanoRemoteSwitch, and
 * SwitchCommand.asButtonInputAction maps its command onto a generic button action.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ButtonInput;

public class ANTDataPageShimSwitchStatus extends ANTDataPageShim {

	protected static final int OFFSET_RIGHT_SWITCH_1 = 1;
	protected static final int OFFSET_LEFT_SWITCH_1 = 2;
	protected static final int OFFSET_RIGHT_SWITCH_2 = 3;
	protected static final int OFFSET_LEFT_SWITCH_2 = 4;

	/**
	 * Each switch occupies one byte, so every value passed to SwitchStatus is in 0 to 255.
	 */
	protected static final int SIZE_RIGHT_SWITCH_1 = 1;
	protected static final int SIZE_LEFT_SWITCH_1 = 1;
	protected static final int SIZE_RIGHT_SWITCH_2 = 1;
	protected static final int SIZE_LEFT_SWITCH_2 = 1;

	/**
	 * SwitchCommand is encoded in the upper 4 bits of the switch byte. The lower 4 bits are a sequence number.
	 */
	public enum SwitchCommand {
		RELEASE(0x00), SINGLE_CLICK(0x10), LONG_PRESS(0x20), LONG_PRESS_CONTINUE(0x30), DOUBLE_CLICK(0x40), NO_SWITCH(
				0xF0);

		private static final SwitchCommand[] VALUES = SwitchCommand.values();

		private final int mRawCommand;

		private SwitchCommand(int rawCommand) {
			mRawCommand = rawCommand;
		}

		/**
		 * This overload takes the raw upper-nibble value and does not override Object.equals.
		 */
		private boolean equals(int rawCommand) {
			return rawCommand == mRawCommand;
		}

		/**
		 * The search runs over the cached values. Any upper nibble without a constant, such as
		 * 0x50 through 0xE0, falls back to NO_SWITCH, so the method never returns null.
		 */
		public static SwitchCommand fromRaw(int onLine) {
			SwitchCommand rv = SwitchCommand.NO_SWITCH;
			for (SwitchCommand candidate : VALUES) {
				if (candidate.equals(onLine)) {
					rv = candidate;
					break;
				}
			}
			return rv;
		}

		/**
		 * NO_SWITCH yields null, so callers must treat null as no button event. All six constants
		 * are listed, so no current constant reaches the default branch.
		 */
		public ButtonInput.ButtonAction asButtonInputAction() {
			switch (this) {
			case DOUBLE_CLICK:
				return ButtonInput.ButtonAction.DOUBLE_PRESS;
			case LONG_PRESS:
				return ButtonInput.ButtonAction.LONG_PRESS;
			case LONG_PRESS_CONTINUE:
				return ButtonInput.ButtonAction.LONG_PRESS_CONTINUE;
			case NO_SWITCH:
				return null;
			case RELEASE:
				return ButtonInput.ButtonAction.UP;
			case SINGLE_CLICK:
				return ButtonInput.ButtonAction.PRESS;
			default:
				Logger.assert_(name());
				return null;
			}
		}
	}

	/**
	 * Non-static inner class, so each instance is created through an enclosing page object.
	 */
	public class SwitchStatus {

		protected static final int MASK_SWITCH_COMMAND_NUMBER = 0xF0;
		protected static final int MASK_SWITCH_SEQUENCE_NUMBER = 0x0F;

		private final int mSequenceNumber;
		private final SwitchCommand mCommand;

		/**
		 * Example: byte 0x23 gives sequence number 3 and LONG_PRESS.
		 */
		public SwitchStatus(int switchByte) {
			mSequenceNumber = switchByte & MASK_SWITCH_SEQUENCE_NUMBER;
			mCommand = SwitchCommand.fromRaw(switchByte & MASK_SWITCH_COMMAND_NUMBER);
		}

		public int getSequenceNumber() {
			return mSequenceNumber;
		}

		public SwitchCommand getCommand() {
			return mCommand;
		}

		/**
		 * Equality needs both the sequence and the command to match. Bytes 0x55 and 0xF5 both
		 * decode to sequence 5 with NO_SWITCH, so they compare equal.
		 */
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof SwitchStatus)) {
				return false;
			}
			SwitchStatus that = (SwitchStatus) o;
			return mSequenceNumber == that.mSequenceNumber && mCommand.equals(that.mCommand);
		}

		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = 7;
			result = prime * result + mSequenceNumber;
			result = prime * result + mCommand.hashCode();
			return result;
		}

		@Override
		public String toString() {
			return "SwitchStatus [seq=" + mSequenceNumber + " cmd=" + mCommand + "]";
		}
	}

	private final SwitchStatus mRightSwitch1Status;
	private final SwitchStatus mLeftSwitch1Status;
	private final SwitchStatus mRightSwitch2Status;
	private final SwitchStatus mLeftSwitch2Status;

	/**
	 * Only bytes 1 to 4 are read, so the buffer needs at least five bytes. Byte 0 is not examined
	 * here.
	 */
	public ANTDataPageShimSwitchStatus(byte[] dmBuffer) {
		mRightSwitch1Status = new SwitchStatus((int) MessageUtils.numberFromBytes(dmBuffer,
				OFFSET_RIGHT_SWITCH_1, SIZE_RIGHT_SWITCH_1));

		mLeftSwitch1Status = new SwitchStatus((int) MessageUtils.numberFromBytes(dmBuffer,
				OFFSET_LEFT_SWITCH_1, SIZE_LEFT_SWITCH_1));

		mRightSwitch2Status = new SwitchStatus((int) MessageUtils.numberFromBytes(dmBuffer,
				OFFSET_RIGHT_SWITCH_2, SIZE_RIGHT_SWITCH_2));

		mLeftSwitch2Status = new SwitchStatus((int) MessageUtils.numberFromBytes(dmBuffer,
				OFFSET_LEFT_SWITCH_2, SIZE_LEFT_SWITCH_2));
	}

	public SwitchStatus getSwitchStatus(ShimanoRemoteSwitch shimanoRemoteSwitch) {
		switch (shimanoRemoteSwitch) {
		case LEFT_ONE:
			return mLeftSwitch1Status;
		case LEFT_TWO:
			return mLeftSwitch2Status;
		case RIGHT_ONE:
			return mRightSwitch1Status;
		case RIGHT_TWO:
			return mRightSwitch2Status;
		default:
			throw new AssertionError(shimanoRemoteSwitch.name());
		}
	}

	@Override
	public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.SWITCH_STATUS;
	}

	@Override
	public String toString() {
		return "ANTDataPageShimSwitchStatus [L1=" + mLeftSwitch1Status + " R1=" + mRightSwitch1Status + " L2="
				+ mLeftSwitch2Status + " R2=" + mRightSwitch2Status + "]";
	}
}
