package com.ralrevio.crux.fit;

/**
 * The fields of a FIT record message (one sample of an activity). Boxed getters return null for absent values.
 */
public interface CruxRecordMesg {

    long getTimeMs();

    boolean isActive();

    Float getAltitude();

    Float getBatterySoc();

    Short getCadence();

    Float getCombinedPedalSmoothness();

    Float getDistance();

    Short getGpsAccuracy();

    Float getGrade();

    Short getHeartRate();

    Float getLeftPedalSmoothness();

    Short getLeftRightBalance();

    Float getLeftTorqueEffectiveness();

    Integer getPositionLat();

    Integer getPositionLong();

    Integer getPower();

    Float getRightPedalSmoothness();

    Float getRightTorqueEffectiveness();

    Float getSaturatedHemoglobinPercent();

    Float getSpeed();

    Float getStanceTime();

    Byte getTemperature();

    Float getTotalHemoglobinConc();

    Float getVerticalOscillation();
}
