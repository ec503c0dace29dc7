package com.jalrilia.equipmentbrandtft;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.quaveza.tftlib.TFTManager;
import com.quaveza.tftlib.TFTManagerListener;

/**
 * Console on the TFT serial port (ids 100 and 101), driven through the TFTManager singleton: its
 * workout status notices become equipment updates, and slopes and levels become resistance levels.
 * The TFTManager callbacks run on the main looper, except the connection ones, which run on the
 * caller's thread.
 */
public class EquipmentTft extends Equipment implements TFTManagerListener {

    protected final TFTManager mTFTManager = TFTManager.sharedInstance();
    private int mResistanceLevel = -1;

    public EquipmentTft(Context context) {
        super();
    }

    /**
     * initAsBike clears the listener, so it is set after it.
     */
    @Override
    public void connect() {
        mTFTManager.initAsBike().setListener(this).connect();
    }

    @Override
    public void disconnect() {
        mTFTManager.close();
    }

    @Override
    public void readyToStart() {
    }

    @Override
    public void startTraining() {
        mTFTManager.startWorkout();
    }

    @Override
    public void stop() {
        mTFTManager.stopWorkout();
    }

    @Override
    public void resume() {
        mTFTManager.startWorkout();
    }

    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);
        if (feature == EQUIPMENT_FEATURE.FEATURE_SLOPE && mLastTargetSlope != mTargetSlope) {
            // slopeToLevel takes the minimum before the maximum, as its other callers pass them
            int level = slopeToLevel(mTargetSlope, (int) mMinLevel, (int) mMaxLevel);
            setLevel(level + mLevelOffset);
        }
    }

    /**
     * TFTManager clamps the level into the console's range before sending it.
     */
    @Override
    public void setLevel(float level) {
        mTargetLevel = level;
        mTFTManager.setResistanceLevel(Math.round(level));
    }

    @Override
    public void onConnected() {
        onEquipmentConnected();
    }

    @Override
    public void onError(int errorCode) {
        onEquipmentConnectFailed();
    }

    @Override
    public void onClosed() {
        onEquipmentDisconnected();
    }

    @Override
    public void onGetResistanceLevelRangeResponse(int maxLevel, int minLevel) {
        mMinLevel = minLevel;
        mMaxLevel = maxLevel;
    }

    @Override
    public void resistanceLevelChanged(int resistanceLevel) {
        mResistanceLevel = resistanceLevel;
    }

    /**
     * WorkoutStatusNotify passes time, count, rpm, heart rate, speed (km/h), distance (km),
     * calories and watts, in that order (the interface names its parameters otherwise).
     */
    @Override
    public void workoutStatusChanged(int time, int count, int rpm, int heartRate, double speed, double distance, double calories, double watt) {
        lastTimeSpeed = System.nanoTime() / 1000000000L;
        // as the other drivers, heart rate before cadence, and the level in the slope's place
        onEquipmentUpdate((short) calories, (float) distance, mResistanceLevel, heartRate, rpm, (float) speed, (short) watt);
    }
}
