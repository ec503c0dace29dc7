/*
 * Declares the setters a period message must provide on top of ICruxFitPeriodMesg: totals,
 * averages, maxima and minima, zone times, event type and the two times. Every value parameter is
 * a wrapper type, an enum or a DateTime, so a caller may pass null, and what happens then is left
 * to each implementer.
 */
package com.garmin.fit;

import com.ralrevio.crux.fit.ICruxFitPeriodMesg;

public interface PeriodMesg extends ICruxFitPeriodMesg {
    void setAvgAltitude(Float avgAltitude);

    void setAvgCadence(Short avgCadence);

    void setAvgGrade(Float avgGrade);

    void setAvgHeartRate(Short avgHeartRate);

    void setAvgPower(Integer avgPower);

    void setAvgRunningCadence(Short avgRunningCadence);

    /**
     * Setters with a leading int, such as the hemoglobin and zone setters, take it before the
     * value; the interface sets no range for it, so any bounds check belongs to the implementer.
     */
    void setAvgSaturatedHemoglobinPercent(int i, Float avgSaturatedHemoglobinPercent);

    void setAvgSpeed(Float avgSpeed);

    void setAvgTemperature(Byte avgTemperature);

    void setAvgTotalHemoglobinConc(int i, Float avgTotalHemoglobinConc);

    void setEventType(EventType eventType);

    void setLeftRightBalance(Integer leftRightBalance);

    void setMaxAltitude(Float maxAltitude);

    void setMaxCadence(Short maxCadence);

    void setMaxHeartRate(Short maxHeartRate);

    void setMaxNegGrade(Float maxNegGrade);

    void setMaxPosGrade(Float maxPosGrade);

    void setMaxPower(Integer maxPower);

    void setMaxRunningCadence(Short maxRunningCadence);

    void setMaxSaturatedHemoglobinPercent(int i, Float maxSaturatedHemoglobinPercent);

    void setMaxSpeed(Float maxSpeed);

    void setMaxTemperature(Byte maxTemperature);

    void setMaxTotalHemoglobinConc(int i, Float maxTotalHemoglobinConc);

    void setMinAltitude(Float minAltitude);

    void setMinHeartRate(Short minHeartRate);

    void setMinSaturatedHemoglobinPercent(int i, Float minSaturatedHemoglobinPercent);

    void setMinTotalHemoglobinConc(int i, Float minTotalHemoglobinConc);

    void setNormalizedPower(Integer normalizedPower);

    /**
     * Both times are passed as DateTime, so any conversion to a stored number happens in the
     * implementer.
     */
    void setStartTime(DateTime startTime);

    void setTimeInHrZone(int i, Float timeInHrZone);

    void setTimeInPowerZone(int i, Float timeInPowerZone);

    void setTimestamp(DateTime timestamp);

    void setTotalAscent(Integer totalAscent);

    void setTotalCalories(Integer totalCalories);

    void setTotalDescent(Integer totalDescent);

    void setTotalDistance(Float totalDistance);

    void setTotalElapsedTime(Float totalElapsedTime);

    void setTotalTimerTime(Float totalTimerTime);

    void setTotalWork(Long totalWork);
}
