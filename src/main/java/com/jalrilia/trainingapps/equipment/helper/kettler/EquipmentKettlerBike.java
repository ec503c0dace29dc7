/*
 * Adapts a Kettler bike to the shared equipment model. It declares which readings it reports and
 * which it accepts, and polls the device through mKettler with a repeating runnable. It also
 * converts between target slope and the device's brake level. Incoming bytes go to both the
 * superclass and mKettler, and the on... overrides rescale or clamp readings before passing them
 * up. Control flows out through setSlope, setLevel and setPowerTarget. Each clamps to the limits
 * held in mResistanceLevelMin/Max or mMinPower/mMaxPower. A user offset in mLevelOffset shifts the
 * slope-derived level and is applied again on every setSlope.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment.DEVICE_MODE;
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE;
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerMessageHelper.MESSAGE_ID;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerMessageHelper.SUBFUNCTION;

public class EquipmentKettlerBike extends EquipmentKettler {

	/**
	 * Declares five readings this bike sends up, and slope as the only value it accepts for
	 * control; speed is not among the sent features.
	 */
	public EquipmentKettlerBike(String name) {
		super(name);
		mType = EQUIPMENT_TYPE.TYPE_BIKE;
		mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
		mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
	}

	@Override
	public void onAuthenticationSuccess() {
		// Only while connected are the brake mode sent again, the brake level reset and the limits
		// requested; the superclass handler runs last in either case.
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
		// Superclass handling runs first, then mKettler parses the same bytes.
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
		// Turns the reported brake level into a slope over the current min/max range and stores it
		// as the current incline; it is not passed on to the superclass.
		mCurrentIncline = levelToSlope(brakeLevel, mResistanceLevelMin,
				mResistanceLevelMax);
		Log.d("INCL", "BrakeLevel is " + brakeLevel + " slope is "
				+ mCurrentIncline);
		Log.d("DEVINCL", "BrakeLevel is " + brakeLevel + " slope is "
				+ mCurrentIncline);
	}

	@Override
	public void onSpeedCurrent(float speed) {
		// Divides by ten, e.g. 253 becomes 25.3; values of -1 or lower pass through unchanged.
		if(speed>-1)
			speed = speed/10;
		super.onSpeedCurrent(speed);
	}

	@Override
	protected void makeLoopData() {
		// Each run requests rpm, current power, brake level, pulse and target power, adds a
		// power-range read only in target-power mode, then calls onData.
		mLoopData = new Runnable() {
			@Override
			public void run() {
				mKettler.sendReadCommand(MESSAGE_ID.RPM);
				mKettler.sendReadCommand(MESSAGE_ID.POWER_CURRENT);
				mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL);
				mKettler.sendReadCommand(MESSAGE_ID.PULSE);
				mKettler.sendReadCommand(MESSAGE_ID.POWER_TARGET);
				Log.d("DEVKETTBLE", "devicemode is "+mDeviceMode);

				if (mDeviceMode == DEVICE_MODE.TARGET_POWER)
					mKettler.sendReadCommand(MESSAGE_ID.POWER_RANGE);
				onData();
			}

		};
	}

	@Override
	protected void setSlope() {
		Log.d("INCL", "setting to " + mTargetSlope + " last " + mLastTargetSlope);

		// Slope becomes a level, the offset is added and the sum is clamped to [min, max]; e.g.
		// with range 1..32, level 30 and offset 5 give 35, which is sent as 32. The log below
		// prints the level before offset and clamping.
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
		Log.d("SAMKETT", "lebveltosend : "+levelToSend+" + offset "+mLevelOffset+" = FINAL : "+mTargetLevel);
		// The cast truncates the float level before it is written as a single unsigned byte.
		mKettler.sendCommandUInt8(MESSAGE_ID.BRAKE_LEVEL,
				SUBFUNCTION.WRITE, (int) mTargetLevel);
	}

	@Override
	public void setLevel(float mTargetLevel) {
		// maps a 0..16 scale onto the device's level range
		mTargetLevel = (mTargetLevel/16*mResistanceLevelMax);
		Log.i("DEVINCL","setLevel "+mTargetLevel +" "+mResistanceLevelMin+" < level < "+mResistanceLevelMax);
		// The upper clamp is the device maximum, but the lower one is 1 rather than
		// mResistanceLevelMin; e.g. input 8 with maximum 32 gives 16, and input 0 gives 1.
		if (mTargetLevel > mResistanceLevelMax)
			mTargetLevel = mResistanceLevelMax;
		if (mTargetLevel < 1)
			mTargetLevel = 1;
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
		// The target is clamped to the device power limits, stored, and written with sendCommand
		// rather than the single-byte variant.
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
		// Uses the slope-derived level plus offset without setSlope's clamp; e.g. range 1..32,
		// level 30, offset 2: 33 exceeds 32, so the offset stays, yet setSlope still resends the
		// clamped level.
		int levelToSend = slopeToLevel(mTargetSlope,
				mResistanceLevelMin, mResistanceLevelMax);
		float levelToSendWithOffset = levelToSend+mLevelOffset;
		Log.d("INCL", "increase target="+levelToSend
				+" min="+mResistanceLevelMin
				+" max="+ mResistanceLevelMax
				+" offset="+ mLevelOffset);
		if((levelToSendWithOffset+1)<=mResistanceLevelMax){
			Log.d("INCL", "increasing to "+(levelToSendWithOffset+1));
			super.increaseInclineOffset();
		}
		// If the level is still below the minimum, the offset is first set so that level + offset
		// equals mResistanceLevelMin.
		if((levelToSendWithOffset+1)<mResistanceLevelMin){
			Log.d("INCL", "resetting" );
			mLevelOffset = mResistanceLevelMin-levelToSend;
			super.increaseInclineOffset();
		}
		setSlope();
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
		// The offset drops only if the next level stays at or above the minimum. If level plus
		// offset is more than one above the maximum, the offset is first set so their sum equals
		// the maximum, and then it is lowered.
		if((levelToSendWithOffset-1)>=mResistanceLevelMin){
			Log.d("INCL", "decreasing to "+(levelToSendWithOffset-1));
			super.decreaseInclineOffset();
		}
		if((levelToSendWithOffset-1)>mResistanceLevelMax){
			Log.d("INCL", "resetting" );
			mLevelOffset = mResistanceLevelMax-levelToSend;
			super.decreaseInclineOffset();
		}
		setSlope();
	}
	@Override
	public float getSlopeWithOffset(){
		// Gives the slope matching the last level written, so it includes the offset and any
		// clamping.
		return levelToSlope(mTargetLevel, mResistanceLevelMin, mResistanceLevelMax);
	}
	@Override
	public void sendDeviceBrakeMode(DEVICE_MODE deviceMode) {
		// The brake level is reset before the superclass switches mode, then the brake-level and
		// power limits are requested again.
		resetBrakeLevel();
		super.sendDeviceBrakeMode(deviceMode);

		mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL_MIN);
		mKettler.sendReadCommand(MESSAGE_ID.BRAKE_LEVEL_MAX);
		mKettler.sendReadCommand(MESSAGE_ID.POWER_MIN);
		mKettler.sendReadCommand(MESSAGE_ID.POWER_MAX);
	}

}
