/*
 * Decodes an ANT+ common manufacturer information page, reading the hardware revision from byte 3,
 * the manufacturer ID from bytes 4 and 5 and the model number from bytes 6 and 7.
 */
package com.ralrevio.connector.pages.antplus;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.connector.conn.devices.ant.ANTPlusManufacturer;

public class ANTDataPageCommonManufacturerInfo extends ANTDataPageCommon {
	private int mManufacturerId;
	private int mModelNumber;
	private int mHardwareRevision;

	public ANTDataPageCommonManufacturerInfo(byte[] data) {
		mHardwareRevision = (int) MessageUtils.numberFromBytes(data, 3, 1);
		mManufacturerId = (int) MessageUtils.numberFromBytes(data, 4, 2);
		mModelNumber = (int) MessageUtils.numberFromBytes(data, 6, 2);
	}

	/**
	 * Maps the raw ID to an ANTPlusManufacturer on each call; the raw number stays available from
	 * getManufacturerId.
	 */
	public ANTPlusManufacturer getAntPlusManufacturer() {
		return ANTPlusManufacturer.fromCode(mManufacturerId);
	}

	public int getHardwareRevision() {
		return mHardwareRevision;
	}

	public int getManufacturerId() {
		return mManufacturerId;
	}

	public int getModelNumber() {
		return mModelNumber;
	}

	public String toString() {
		return "ANTDataPageCommonManufacturerInfo [hw=" + mHardwareRevision
				+ " manufacId=" + mManufacturerId + " model=" + mModelNumber
				+ "]";
	}

}
