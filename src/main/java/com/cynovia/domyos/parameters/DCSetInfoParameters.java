package com.cynovia.domyos.parameters;

/**
 * Values for a set info value command, as the subclasses encode them: speed in tenths of km/h,
 * incline in tenths of a percent (positive ones offset by 1000), bytes for the rest.
 */
public class DCSetInfoParameters {
    protected int mCurrentSpeedKmPerHour;
    protected int mTargetInclinePercentage;
    protected byte mTorqueResistanceLevel;
    protected int mWatt;
    protected byte mHeartRateLedColor;
    protected byte mBtLedSwitch;
}
