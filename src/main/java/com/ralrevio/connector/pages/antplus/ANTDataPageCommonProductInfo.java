/*
 * Decodes an ANT+ common product information page: byte 2 is the supplemental software revision,
 * byte 3 the main revision and bytes 4 to 7 the serial number.
 */
package com.ralrevio.connector.pages.antplus;

import com.dsi.ant.message.MessageUtils;

public class ANTDataPageCommonProductInfo extends ANTDataPageCommon {
	private int mSoftwareRevisionSupplemental;
	private int mSoftwareRevisionMain;
	private long mSerialNumber;

	public ANTDataPageCommonProductInfo(byte[] data) {
		mSoftwareRevisionSupplemental = (int) MessageUtils.numberFromBytes(data, 2, 1);
		mSoftwareRevisionMain = (int) MessageUtils.numberFromBytes(data, 3, 1);
		// Four bytes can exceed the int range, so the serial number is kept as a long.
		mSerialNumber = MessageUtils.numberFromBytes(data, 4, 4);
	}

	public long getSerialNumber() {
		return mSerialNumber;
	}

	public int getSoftwareRevisionMain() {
		return mSoftwareRevisionMain;
	}

	public int getSoftwareRevisionSupplemental() {
		return mSoftwareRevisionSupplemental;
	}

	@Override
	public String toString() {
		return "ANTDataPageCommonProductInfo [swSup="
				+ mSoftwareRevisionSupplemental + " swMain="
				+ mSoftwareRevisionMain + " serial=" + mSerialNumber + "]";
	}

}
