/*
 * Adapts a Kettler treadmill to the shared equipment base. It reports distance, speed, slope and
 * heart rate, accepts speed and slope, and needs a user action to start. After authentication it
 * reads the inclination bounds, and each loop it polls run state, distance, speed, inclination and
 * pulse. Resume and stop call the base first and then send a start or stop command. Incline
 * targets are the slope plus a user offset that moves in steps of 0.5, clamped to the bounds and
 * written in tenths.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerMessageHelper;

public class EquipmentKettlerTreadmill extends EquipmentKettler {

	public EquipmentKettlerTreadmill(String type) {
		super(type);
		mType = EQUIPMENT_TYPE.TYPE_TREADMILL;
		mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

		mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

		mNeedUserActionToStart = true;
		mCanStaleData = true;
		Log.d("SLPE", "default slope is "+mTargetSlope);
	}
	@Override
	public void onAuthenticationSuccess() {
		if (mDeviceIsConnected) {
			Log.i("KEVINTAD", "deviceIsConnected");
			mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.INCLINATION_MIN);
			mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.INCLINATION_MAX);
		}
		super.onAuthenticationSuccess();
	}

	@Override
	public void resume() {
		super.resume();
		startTreadmill();
	}

	@Override
	public void stop() {
		super.stop();
		stopTreadmill();
	};


	@Override
	public void receive(EQUIPMENT_FEATURE feature, float value) {
		// negative values are passed on as 0
		super.receive(feature, value < 0 ? 0 : value);
	};

	/**
	 * Sends the new target slope to the treadmill.
	 */
	@Override
	protected void setSlope() {
		// Nothing is sent when the target equals the last target slope, which avoids repeated
		// writes.
		if (mLastTargetSlope == mTargetSlope) {
			return;
		}
		// The slope is used directly as the level, without the level mapping the rower uses. After
		// clamping it is scaled to tenths and truncated, e.g. 2.5 plus offset 0.5 is sent as 30.
		mTargetLevel = mTargetSlope + mLevelOffset;
		if (mTargetLevel > mResistanceLevelMax)
			mTargetLevel = (float) mResistanceLevelMax;
		if (mTargetLevel < mResistanceLevelMin)
			mTargetLevel = (float) mResistanceLevelMin;

		Log.d("KEV", "setting to " + mTargetSlope + " last " + mLastTargetSlope);
		mKettler.sendCommand(KettlerMessageHelper.MESSAGE_ID.INCLINATION_TARGET, KettlerMessageHelper.SUBFUNCTION.WRITE, (int) (mTargetLevel * 10.0f));
	}

	@Override
	public void setLevel(float level) {
		Log.d("KEV", "setLevel");
		// An exact float match with the current target skips the write; the check is made before
		// clamping.
		if (level == mTargetLevel)
			return;

		if (level > mResistanceLevelMax)
			level = mResistanceLevelMax;

		if (level < mResistanceLevelMin)
			level = mResistanceLevelMin;

		mTargetLevel = level;
		Log.d("INCL", "====================================");
		Log.d("INCL", "====================================");
		Log.d("INCL", "Sending LEVEL " + mTargetLevel);
		Log.d("INCL", "====================================");
		Log.d("INCL", "====================================");
		mKettler.sendCommand(KettlerMessageHelper.MESSAGE_ID.INCLINATION_TARGET, KettlerMessageHelper.SUBFUNCTION.WRITE, (int) (mTargetLevel * 10.0f));
	}

	@Override
	public void onDeviceData(byte[] value) {
		super.onDeviceData(value);
		mKettler.onDeviceData(value);
	}

	@Override
	public void onSpeedCurrent(float value) {
		// the raw speed value is divided by 10 unless it is negative
		super.onSpeedCurrent(value > -1 ? value / 10.f : value);
	}

	@Override
	public void onDistance(int value) {
		super.onDistance(value);
		// The start distance is captured once after launch, with -1 marking it as unset.
		if (mTrainingLaunched && mDistanceAtStart == -1) {
			Log.d("KEV", "''''''''''''''''''''''''''''''''''' assigning last distance");
			mDistanceAtStart = value;
		}
	}

	// Start and stop treadmill
	public void startTreadmill() {
		// START_STOP takes 0 to start the belt and 1 to stop it.
		mKettler.sendCommandUInt8(KettlerMessageHelper.MESSAGE_ID.START_STOP, KettlerMessageHelper.SUBFUNCTION.WRITE, 0);
	}

	@Override
	public void stopTreadmill() {
		Log.d("KEV", "stopping treadmill");
		mKettler.sendCommandUInt8(KettlerMessageHelper.MESSAGE_ID.START_STOP, KettlerMessageHelper.SUBFUNCTION.WRITE, 1);
	}

	@Override
	protected void makeLoopData() {
		mLoopData = new Runnable() {

			@Override
			public void run() {
				mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.START_STOP);
				mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.DISTANCE);
				mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.SPEED_CURRENT);
				mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.INCLINATION_CURRENT);
				mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.PULSE);
				onData();
			}
		};
	}

	@Override
	public void increaseInclineOffset(){
		float targetLevel = mTargetSlope;
		Log.d("INCL", "increase target=" + targetLevel + " min=" + mResistanceLevelMin + " max=" + mResistanceLevelMax + " offset=" + mLevelOffset);
		float newLevel = targetLevel + mLevelOffset;
		// The bounds are divided by 10 here so they can be compared with the slope plus the
		// offset. When that sum is at or below the minimum, both branches can run: the reset
		// discards the first 0.5 step, and one new step is added on top of the reset value.
		if (newLevel < mResistanceLevelMax/10) {
			Log.d("INCL", "increasing to " + (newLevel + 0.5));
			mLevelOffset+=0.5;
		}
		if (newLevel <= mResistanceLevelMin/10){
			Log.d("INCL", "resetting");
			super.resetInclineOffset();
			mLevelOffset+=0.5;
		}
		// setLevel is called even if the offset did not change; it clamps the value and skips the
		// write when the level matches the current target.
		setLevel(targetLevel + mLevelOffset);
	}

	@Override
	public void decreaseInclineOffset(){
		float targetLevel = mTargetSlope;
		Log.d("INCL", "decrease target=" + targetLevel + " min=" + mResistanceLevelMin + " max=" + mResistanceLevelMax + " offset=" + mLevelOffset);
		float newLevel = targetLevel + mLevelOffset;
		// Mirrors the increase: the offset falls by 0.5 while above the minimum. At or above the
		// maximum, it is reset and one step down is applied.
		if (newLevel > mResistanceLevelMin/10) {
			Log.d("INCL", "decreasing to " + (newLevel - 0.5));
			mLevelOffset-=0.5;
		}
		if (newLevel >= mResistanceLevelMax/10){
			Log.d("INCL", "resetting");
			super.resetInclineOffset();
			mLevelOffset-=0.5;
		}
		setLevel(targetLevel + mLevelOffset);
	}

	@Override
	public float getSlopeWithOffset(){
		// Converts the last written level back to a slope through the base mapping and the
		// inclination bounds.
		return super.levelToSlope(mTargetLevel, mResistanceLevelMin, mResistanceLevelMax);
	}

}
