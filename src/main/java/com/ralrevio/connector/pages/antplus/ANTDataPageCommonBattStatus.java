/*
 * Decodes an ANT+ common battery status page from a raw byte array, reading every field once in
 * the constructor and keeping it final. Byte 2 gives the battery count and identifier, and bytes 3
 * to 5 the operating time. Byte 6 gives the fractional voltage, and byte 7 the coarse voltage,
 * status and time resolution. The getters derive the voltage and the operating time in seconds
 * from these fields.
 */
package com.ralrevio.connector.pages.antplus;

import com.dsi.ant.message.MessageUtils;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ANTDataPageCommonBattStatus extends ANTDataPageCommon {
	
	public enum CumulativeOperatingTimeResolution {
		SIXTEEN_SECONDS(16),	// 2^4
		TWO_SECONDS(2);			// 2^1

		private final int mSeconds;

		CumulativeOperatingTimeResolution(int seconds) {
			mSeconds = seconds;
		}
		
		public int getResolutionSeconds(){
			return mSeconds;
		}

		/**
		 * Bit 7 of byte 7 set means 2 second units, and clear means 16 second units.
		 */
		public static CumulativeOperatingTimeResolution fromRaw(boolean twoSecondResolution) {
			if (twoSecondResolution) {
				return TWO_SECONDS;
			} else {
				return SIXTEEN_SECONDS;
			}
		}
	}
	
	private final boolean mHasBatteryIdentifier;
	private final int mNumberOfBatteries;
	private final int mIdentifier;
	private final int mCumulativeOperatingTime;
	private final int mFractionalBatteryVoltage;
	private final int mCoarseBatteryVoltage;
	private final BatteryStatus mBatteryStatus;
	private final CumulativeOperatingTimeResolution mCumulativeOperatingTimeResolution;
	
	
	public ANTDataPageCommonBattStatus(byte[] data) {
		int rawTempField = (int) MessageUtils.numberFromBytes(data, 2, 1);
		
		if (rawTempField == 0xff) {
			// 0xff means this data page does not support battery identifier
			// Use default values as placeholders
			mHasBatteryIdentifier = false;
			mNumberOfBatteries = -1;
			mIdentifier = -1;
		} else {
			mHasBatteryIdentifier = true;
			// The low nibble is the battery count and the high nibble the identifier; for example
			// 0x21 gives 1 battery with identifier 2.
			mNumberOfBatteries = MessageUtils.numberFromBits(rawTempField, 0x0f, 0);
			mIdentifier = MessageUtils.numberFromBits(rawTempField, 0xf0, 4);
		}
		
		mCumulativeOperatingTime = (int)MessageUtils.numberFromBytes(data, 3, 3);
		mFractionalBatteryVoltage = (int) MessageUtils.numberFromBytes(data, 6, 1);
		rawTempField = (int) MessageUtils.numberFromBytes(data, 7, 1);
		
		mCoarseBatteryVoltage = MessageUtils.numberFromBits(rawTempField, 0x0f, 0);
		// Bits 4 to 6 hold the status and bit 7 the resolution flag, so masks 0x70 and 0x80 keep
		// them apart from the coarse voltage nibble.
		mBatteryStatus = BatteryStatus.getValueFromInt( MessageUtils.numberFromBits(rawTempField, 0x70, 4));
		
		mCumulativeOperatingTimeResolution = CumulativeOperatingTimeResolution.fromRaw(
				MessageUtils.booleanFromNumber(MessageUtils.numberFromBits(rawTempField, 0x80, 7)));
	}
	
	public BatteryStatus getBatteryStatus() {
		return mBatteryStatus;
	}

	public double getBatteryVoltage() {
		if (hasValidBatteryVoltage()) {
			// The fraction is in 1/256 V steps; coarse 3 and fractional 128 give 3.5.
			return mCoarseBatteryVoltage + (mFractionalBatteryVoltage / 256.0);
		} 
		else return -1;
	}

	/**
	 * @return the basic age of the battery in units of the operating time resolution
	 */
	public int getCumulativeOperatingTime() {
		return mCumulativeOperatingTime;
	}
	
	public int getCumulativeOperatingTimeResolutionSeconds(){
		return mCumulativeOperatingTimeResolution.getResolutionSeconds();
	}
	
	public int getCumulativeOperatingTimeSeconds(){
		// For example, 100 units at 16 second resolution give 1600 seconds.
		return mCumulativeOperatingTime*getCumulativeOperatingTimeResolutionSeconds();
	}
	
	public String getCumulativeOperatingTimeString(){
		
		long seconds = getCumulativeOperatingTimeSeconds();
		
		if(seconds < 0){
			return "<Invalid>";
		}
		else{
			// Days, hours and minutes are taken off in turn, each step subtracting what was
			// already accounted for; 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
			long convSeconds = 0;
			long days = TimeUnit.SECONDS.toDays(seconds);
			convSeconds += TimeUnit.DAYS.toSeconds(days);

			long hours = TimeUnit.SECONDS.toHours(seconds-convSeconds);
			convSeconds += TimeUnit.HOURS.toSeconds(hours);

			long minutes = TimeUnit.SECONDS.toMinutes(seconds-convSeconds);
			convSeconds += TimeUnit.MINUTES.toSeconds(minutes);

			long measuredSeconds = seconds-convSeconds;
			
			// %2d pads with a space rather than a zero, so that example prints as "1 days, 1: 1:
			// 1".
			return String.format(Locale.US, "%d days, %d:%2d:%2d",days,hours,minutes,measuredSeconds);
		}
	}
	
	public int getFractionalBatteryVoltage() {
		return mFractionalBatteryVoltage;
	}
	
	/**
	 * @return the identifier of the battery in a multi-battery system
	 */
	public int getIdentifier() {
		return mIdentifier;
	}
	
	
	public int getNumberOfBatteries() {
		return mNumberOfBatteries;
	}

	public int getCoarseBatteryVoltage() {
		return mCoarseBatteryVoltage;
	}
	
	public boolean hasBatteryIdentifier() {
		return mHasBatteryIdentifier;
	}
	
	public boolean hasValidBatteryVoltage() {
		// A coarse nibble of 0x0f marks the voltage as invalid, which is why getBatteryVoltage
		// returns -1 then.
		return mCoarseBatteryVoltage != 0x0f;
	}
	
	@Override
	public String toString() {
		return "ANTDataPageCommonBattStatus [ numBatt=" + mNumberOfBatteries + " status=" + mBatteryStatus + "]";
	}

}
