/*
 * Adapts a Kettler rowing machine to the shared equipment base by declaring the features it
 * reports and accepts, and by turning device replies into base callbacks. After authentication it
 * asks for the brake-level bounds. Each loop it queues reads for aux values, status, brake level
 * and pulse. Stroke-count reports set a stale flag that the rpm, speed, power and distance
 * callbacks read, so a rower that stops moving reports zeros instead of its last values. The
 * target slope is mapped to a brake level, the user offset is added, the result is clamped to the
 * bounds and written as one byte.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerMessageHelper;

public class EquipmentKettlerRowingMachine extends EquipmentKettler {

    /**
     * Counts consecutive onStrokes calls whose count equals the previous one; any change resets it
     * to 0.
     */
    private int mStrokeTime;
    private final int MAX_STROKE_TIMES = 5;
    private int mLastStroke;
    private boolean mStaleStrokes;

    public EquipmentKettlerRowingMachine(String type) {
        super(type);
        Log.d("KEV", "EquipmentKettlerBike");
        mType = EQUIPMENT_TYPE.TYPE_ROWING_MACHINE;
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
    }

    @Override
    public void onAuthenticationSuccess() {
        if (mDeviceIsConnected) {
            mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.ROWER_MIN_BRAKE_LEVEL);
            mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.ROWER_MAX_BRAKE_LEVEL);
        }
        super.onAuthenticationSuccess();
    }

    @Override
    public void onDeviceData(byte[] value) {
        super.onDeviceData(value);
        Log.v("KEVINTERVAL", "onDeviceData");
        mKettler.onDeviceData(value);
    }

    @Override
    public void onStrokes(int strokes) {
        Log.d("KEVINTERVAL", "onStrokes: " + strokes);
        mStaleStrokes = false;
        // mLastStroke starts at 0, so an initial report of 0 counts as a repeat. The flag is
        // cleared at every call and set again only while the counter exceeds 5, so data turns
        // stale on the sixth unchanged report in a row.
        if(strokes == mLastStroke) {
            mStrokeTime++;
            if(mStrokeTime > MAX_STROKE_TIMES) {
                Log.e("KEVINTERVAL", "STALE");
                mStaleStrokes = true;
            }
        } else {
            // A new stroke count restarts the run, so the next repeat counts from 1 and the flag
            // stays clear.
            if(mStrokeTime > 0) {
                mStrokeTime = 0;
            }
        }
        mLastStroke = strokes;
    }

    @Override
    public void onRpm(int rpm) {
        int rpmAfterStale = mStaleStrokes ? 0 : rpm;
        Log.i("KEVINTERVAL", "onRpm " + rpm + " after stale " + rpmAfterStale);
        super.onRpm(rpmAfterStale);

    }

    @Override
    public void onSpeedCurrent(float speed) {
        speed = mStaleStrokes ? 0 : speed ;
        // Stale speed is zeroed first, then any value above -1 is divided by 1000, e.g. 2500
        // becomes 2.5, while -1 and lower pass through unchanged.
        speed = speed > -1 ? speed / 1000 : speed;

        Log.i("KEVINTERVAL", "onSpeedCurrent " + speed);
        super.onSpeedCurrent(speed);
    }

    @Override
    public void onPowerCurrent(int currentPower) {
        int powerAfterStale = (mStaleStrokes ? 0 : currentPower);
        Log.i("KEVINTERVAL", "onPowerCurrent " + currentPower + " afterStale "
                + powerAfterStale);
        super.onPowerCurrent(powerAfterStale);

    }

    @Override
    public void onDistance(int distance) {
        // While stale, distance is not forwarded at all rather than sent as zero.
        if(!mStaleStrokes) {
            Log.i("KEVINTERVAL", "onDistance " + distance + " stale " + mStaleStrokes);
            super.onDistance(distance);
        }

        // The start distance is still captured while stale, using -1 as the not-yet-set marker, so
        // the first reading after launch is recorded.
        if (mTrainingLaunched && mDistanceAtStart == -1) {
            mDistanceAtStart = distance;
        }
    }

    @Override
    protected void makeLoopData() {
        mLoopData = new Runnable() {

            @Override
            public void run() {
                Log.w("KEVINTERVAL", "makeLoopData");
                // All four reads are queued before onData runs, in the same order on every tick.
                mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.ROWER_AUX_VALUES);
                mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.ROWER_STATUS);
                mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.ROWER_BRAKE_LEVEL);
                mKettler.sendReadCommand(KettlerMessageHelper.MESSAGE_ID.PULSE);
                onData();
            }
        };
    }


    @Override
    public void onBrakeLevel(int brake){
        Log.d("KEVINTERVAL", "onBrakeLevel " + brake);
        // The current incline is derived from the reported brake level using the bounds read after
        // authentication.
        mCurrentIncline = super.levelToSlope(brake, mResistanceLevelMin, mResistanceLevelMax);
        Log.d("KEVINTERVAL", "onBrakeLevel Incline = "+mCurrentIncline);
    }

    @Override
    protected void setSlope() {
        // The offset is added after mapping, and clamping keeps the written byte within the
        // bounds; the int cast drops any fraction, so 7.6 is sent as 7.
        mTargetLevel = super.slopeToLevel(mTargetSlope, mResistanceLevelMin, mResistanceLevelMax) + mLevelOffset;
        if(mTargetLevel > mResistanceLevelMax)
            mTargetLevel = mResistanceLevelMax;

        if(mTargetLevel < mResistanceLevelMin)
            mTargetLevel = mResistanceLevelMin;

        mKettler.sendCommandUInt8(KettlerMessageHelper.MESSAGE_ID.ROWER_BRAKE_LEVEL, KettlerMessageHelper.SUBFUNCTION.WRITE, (int) mTargetLevel);
    }

    @Override
    public void setLevel(float level){
        Log.d("KEVINTERVAL", "setLevel " + level);
        if(level > mResistanceLevelMax)
            level = mResistanceLevelMax;

        if(level < mResistanceLevelMin)
            level = mResistanceLevelMin;

        mTargetLevel = level;
        mKettler.sendCommandUInt8(KettlerMessageHelper.MESSAGE_ID.ROWER_BRAKE_LEVEL, KettlerMessageHelper.SUBFUNCTION.WRITE, (int) mTargetLevel);
    }

    @Override
    public void increaseInclineOffset(){
        int targetLevel = super.slopeToLevel(mTargetSlope, mResistanceLevelMin, mResistanceLevelMax);
        Log.d("INCL", "increase target=" + targetLevel + " min=" + mResistanceLevelMin + " max=" + mResistanceLevelMax + " offset=" + mLevelOffset);
        // The step is delegated only if one level more stays at or below the maximum. If even that
        // is below the minimum, both branches run: the offset is then set so target plus offset
        // equals the minimum, and the base increase is called again, e.g. min 1, target 5, offset
        // -7 gives -1, so the offset becomes -4 before that call.
        float newLevel = targetLevel + mLevelOffset + 1;
        if(newLevel <= mResistanceLevelMax) {
            Log.d("INCL", "increasing to " + newLevel);
            super.increaseInclineOffset();
        }
        if(newLevel < mResistanceLevelMin){
            Log.d("INCL", "resetting");
            mLevelOffset = mResistanceLevelMin - (float)targetLevel;
            super.increaseInclineOffset();
        }
    }

    @Override
    public void decreaseInclineOffset(){
        int targetLevel = super.slopeToLevel(mTargetSlope, mResistanceLevelMin, mResistanceLevelMax);
        Log.d("INCL", "decrease target=" + targetLevel + " min=" + mResistanceLevelMin + " max=" + mResistanceLevelMax + " offset=" + mLevelOffset);
        // Mirrors the increase: the step is delegated only if one level less stays at or above the
        // minimum. If it is still above the maximum, the offset is set so target plus offset
        // equals the maximum before the base decrease is called again.
        float newLevel = targetLevel + mLevelOffset - 1;
        if(newLevel >= mResistanceLevelMin) {
            Log.d("INCL", "decreasing to " + newLevel);
            super.decreaseInclineOffset();
        }
        if(newLevel > mResistanceLevelMax){
            Log.d("INCL", "resetting");
            mLevelOffset = mResistanceLevelMax - (float)targetLevel;
            super.decreaseInclineOffset();
        }
    }

    @Override
    public float getSlopeWithOffset(){
        // Reports the slope of the level last chosen by setSlope or setLevel, so it includes both
        // the offset and the clamping.
        return super.levelToSlope(mTargetLevel, mResistanceLevelMin, mResistanceLevelMax);
    }
}
