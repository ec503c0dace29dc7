/*
 * Stores the Bluetooth LED switch and the heart-rate LED colour as single bytes in inherited
 * set-info fields.
 */
package com.cynovia.domyos.commands;

import com.cynovia.domyos.parameters.DCSetInfoParameters;

public class DCSettingModeSetInfoParameters extends DCSetInfoParameters {

	public DCSettingModeSetInfoParameters() {
		super();
	}

	public void setBtLedSwitch(boolean ledSwitch) {
		mBtLedSwitch = ledSwitch ? (byte) 0x01 : (byte) 0x00;
	}

	public void setHeartRateLedColor(int heartRateLedColor) {
		// The cast keeps only the low 8 bits, so 257 becomes 1.
		mHeartRateLedColor = (byte) heartRateLedColor;
	}

}
