/*
 * Adapts a Kettler elliptical trainer to the shared equipment model, reporting speed in addition
 * to the bike's readings and accepting slope for control. A repeating runnable polls rpm, power,
 * brake level, pulse and speed through mKettler. Incoming bytes reach both the superclass and
 * mKettler. The on... overrides rescale speed and zero small power values before passing them up.
 * Slope, level and power targets are clamped to the device limits before being written. Offset
 * changes only adjust mLevelOffset and leave sending the level to a later setSlope or setLevel.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment.DEVICE_MODE;
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE;
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerMessageHelper.MESSAGE_ID;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerMessageHelper.SUBFUNCTION;

public class EquipmentKettlerElliptical extends EquipmentKettler {

	/**
	 * Same features as the bike, plus speed among the sent readings; slope is the only accepted
	 * control value.
	 */
	public EquipmentKettlerElliptical(String name) {
		super(name);
		mType = EQUIPMENT_TYPE.TYPE_ELLIPTICAL;
		mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
	}

	@Override
	public void onAuthenticationSuccess() {
		// While connected, the mode is sent again, the brake level reset and the limits requested;
		// the superclass handler always runs afterward.
		if (mDeviceIsConnected) {
			sendDeviceBrakeMode(mDeviceMode);
			resetBrakeLevel();
			mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL_MIN);
			mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL_MAX);
			mKettler.sendReadCommand(MESSAGE_ID.POWER_MIN);
			mKettler.sendReadCommand(MESSAGE_ID.POWER_MAX);
		}
		super.onAuthenticationSuccess();
	}

	@Override
	public void onDeviceData(byte[] data) {
		super.onDeviceData(data);
		mKettler.onDeviceData(data);
	}

	@Override
	public void onPowerCurrent(int currentPower) {
		Log.d("POW", "currentPower " + currentPower);
		// readings of 5 W or less are treated as no power
		if(currentPower<=5)
			currentPower = 0;
		super.onPowerCurrent(currentPower);
	}
	@Override
	public void onBrakeLevel(int brakeLevel) {

		// Maps the reported brake level to a slope over the current min/max range and keeps it as
		// the current incline, without calling the superclass.
		mCurrentIncline = levelToSlope(brakeLevel, mResistanceLevelMin,
				mResistanceLevelMax);
		Log.d("INCL", "BrakeLevel is " + brakeLevel + " slope is "
				+ mCurrentIncline);
	}
	@Override
	public void onSpeedCurrent(float speed) {
		// Float speed is divided by ten, e.g. 253 becomes 25.3; -1 or lower passes through
		// unchanged.
		if(speed>-1)
			speed = speed/10;
		super.onSpeedCurrent(speed);
	}

	@Override
	public void onSpeed(int speed) {
		// Integer division truncates, e.g. 253 becomes 25, not 25.3.
		if(speed>-1)
			speed = speed/10;
		super.onSpeed(speed);
	}

	@Override
	protected void makeLoopData() {
		// Each run requests rpm, current power, brake level, pulse and speed, then calls onData;
		// unlike the bike, no target power or power range is read.
		mLoopData = new Runnable() {
			@Override
			public void run() {
				mKettler.sendReadCommand(MESSAGE_ID.RPM);
				mKettler.sendReadCommand(MESSAGE_ID.POWER_CURRENT);
				mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL);
				mKettler.sendReadCommand(MESSAGE_ID.PULSE);
				mKettler.sendReadCommand(MESSAGE_ID.SPEED);
				onData();
			}

		};
	}

	@Override
	protected void setSlope() {
		Log.d("INCL", "setting to " + mTargetSlope + " last " + mLastTargetSlope);

		// Offset is added to the slope-derived level and clamped to [min, max]; e.g. range 1..20,
		// level 18, offset 4 gives 22, sent as 20.
		int levelToSend = slopeToLevel(mTargetSlope,
				mResistanceLevelMin, mResistanceLevelMax);
		mTargetLevel = levelToSend+mLevelOffset;
		if (mTargetLevel > mResistanceLevelMax)
			mTargetLevel = mResistanceLevelMax;
		if (mTargetLevel < mResistanceLevelMin)
			mTargetLevel = mResistanceLevelMin;
		Log.d("INCL", "====================================");
		Log.d("INCL", "====================================");
		Log.d("INCL", "Sending level " + levelToSend);
		Log.d("INCL", "====================================");
		Log.d("INCL", "====================================");
		mKettler.sendCommandUInt8(MESSAGE_ID.BRAKE_LEVEL,
				SUBFUNCTION.WRITE, (int) mTargetLevel);
	}

	@Override
	public void setLevel(float mTargetLevel) {
		// The value is used directly as a device level, clamped to [mResistanceLevelMin,
		// mResistanceLevelMax], with no rescaling.
		if (mTargetLevel > mResistanceLevelMax)
			mTargetLevel = mResistanceLevelMax;
		if (mTargetLevel < mResistanceLevelMin)
			mTargetLevel = mResistanceLevelMin;
		this.mTargetLevel = mTargetLevel;
		Log.d("INCL", "====================================");
		Log.d("INCL", "====================================");
		Log.d("INCL", "Sending LEVEL " + mTargetLevel);
		Log.d("INCL", "====================================");
		Log.d("INCL", "====================================");
		mKettler.sendCommandUInt8(MESSAGE_ID.BRAKE_LEVEL,
				SUBFUNCTION.WRITE, (int) mTargetLevel);
	}

	@Override
	public void setPowerTarget(float target) {
		Log.d("DEVKETTBLE", "Sending target power "+mTargetPower);
		// The target is clamped to mMinPower..mMaxPower, stored, then written as a full command
		// rather than a single byte.
		if (target > mMaxPower)
			target = mMaxPower;
		if (target < mMinPower)
			target = mMinPower;
		mTargetPower = target;
		mKettler.sendCommand(MESSAGE_ID.POWER_TARGET,
				SUBFUNCTION.WRITE, (int) mTargetPower);
	}
	@Override
	public void increaseInclineOffset(){
		// Compares level plus offset with the limits but sends nothing; e.g. range 1..20, level
		// 18, offset 2: 21 exceeds 20, so the offset is unchanged.
		int levelToSend = slopeToLevel(mTargetSlope,
				mResistanceLevelMin, mResistanceLevelMax);
		float levelToSendWithOffset = levelToSend+mLevelOffset;
		Log.d("INCL", "increase target="+levelToSend
				+" min="+mResistanceLevelMin
				+" max="+ mResistanceLevelMax
				+" offset="+ mLevelOffset);
		// The offset only grows while the next level stays at or below the maximum; below the
		// minimum it is first set so that level + offset equals the minimum.
		if((levelToSendWithOffset+1)<=mResistanceLevelMax){
			Log.d("INCL", "increasing to "+(levelToSendWithOffset+1));
			super.increaseInclineOffset();
		}
		if((levelToSendWithOffset+1)<mResistanceLevelMin){
			Log.d("INCL", "resetting" );
			mLevelOffset = mResistanceLevelMin-levelToSend;
			super.increaseInclineOffset();
		}
	}

	@Override
	public void decreaseInclineOffset() {
		int levelToSend = slopeToLevel(mTargetSlope,
				mResistanceLevelMin, mResistanceLevelMax);
		float levelToSendWithOffset = levelToSend+mLevelOffset;
		Log.d("INCL", "decrease target="+levelToSend
				+" min="+mResistanceLevelMin
				+" max="+ mResistanceLevelMax
				+" offset="+ mLevelOffset);
		// The offset falls only if the next level stays at or above the minimum. Above the
		// maximum, it is first set so that level plus offset equals the maximum.
		if((levelToSendWithOffset-1)>=mResistanceLevelMin){
			Log.d("INCL", "decreasing to "+(levelToSendWithOffset-1));
			super.decreaseInclineOffset();
		}
		if((levelToSendWithOffset-1)>mResistanceLevelMax){
			Log.d("INCL", "resetting" );
			mLevelOffset = mResistanceLevelMax-levelToSend;
			super.decreaseInclineOffset();
		}
	}

	@Override
	public float getSlopeWithOffset(){
		// Converts the last level written back to a slope, so offset and clamping are included.
		return levelToSlope(mTargetLevel, mResistanceLevelMin, mResistanceLevelMax);
	}
	@Override
	public void sendDeviceBrakeMode(DEVICE_MODE deviceMode) {
		// The brake level is reset before the superclass changes mode, and the four limits are
		// requested again afterward.
		resetBrakeLevel();
		super.sendDeviceBrakeMode(deviceMode);
		mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL_MIN);
		mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL_MAX);
		mKettler.sendReadCommand(MESSAGE_ID.POWER_MIN);
		mKettler.sendReadCommand(MESSAGE_ID.POWER_MAX);
	}

}
