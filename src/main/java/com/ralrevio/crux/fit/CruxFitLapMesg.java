/*
 * Reads lap statistics from a native lap message handle, building on CruxFitPeriodMesg. Each
 * getter calls a native reader with 0L and the handle, then passes the raw number to the
 * CruxFitValid helper that matches the field's base type. Fractional fields add conversion
 * arguments, and every getter's result is nullable. Only the timestamp reader is declared in this
 * class, and it takes the handle alone.
 */
package com.ralrevio.crux.fit;

import androidx.annotation.Nullable;

import com.garmin.fit.DateTime;

public class CruxFitLapMesg extends CruxFitPeriodMesg implements ICruxFitLapMesg {

    private static final String TAG = "CruxFitLapMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitLapMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    @Override
    @Nullable
    public Float getAvgAltitude() {
        // The values 5 and 500 go to uint16 as conversion arguments; max and min altitude pass the
        // same pair, so all three altitudes convert alike.
        return CruxFitValid.uint16(get_avg_altitude(0L, mCppObj), 5d, 500d);
    }

    @Override
    @Nullable
    public Short getAvgCadence() {
        return CruxFitValid.uint8(get_avg_cadence(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getAvgGrade() {
        // Grade is signed, so sint16 is used with a scale of 100; max negative and max positive
        // grade make the same call.
        return CruxFitValid.sint16(get_avg_grade(0L, mCppObj), 100f);
    }

    @Override
    @Nullable
    public Short getAvgHeartRate() {
        return CruxFitValid.uint8(get_avg_heart_rate(0L, mCppObj));
    }

    @Override
    @Nullable
    public Integer getAvgPower() {
        // Power values use the plain uint16 check and come back as Integer, which is wide enough
        // for any unsigned 16-bit value.
        return CruxFitValid.uint16(get_avg_power(0L, mCppObj));
    }

    @Override
    @Nullable
    public Short getAvgRunningCadence() {
        // Returns the avg cadence field, so both getters give the same value or null.
        return getAvgCadence(); // same thing?
    }

    @Override
    @Nullable
    public Float getAvgSaturatedHemoglobinPercent(int unused) {
        // The int named unused is forwarded to the native reader; the hemoglobin getters pass
        // either 10 and 0 or 100 and 0 to uint16.
        return CruxFitValid.uint16(get_avg_saturated_hemoglobin_percent(0L, mCppObj, unused),
                                   10d,
                                   0d);
    }

    @Override
    @Nullable
    public Float getAvgSpeed() {
        // Speed uses 1000 and 0, the same pair as max speed.
        return CruxFitValid.uint16(get_avg_speed(0L, mCppObj), 1000d, 0d);
    }

    @Override
    @Nullable
    public Byte getAvgTemperature() {
        // Temperature is signed 8-bit, so sint8 returns a Byte and negative readings are kept.
        return CruxFitValid.sint8(get_avg_temperature(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getAvgTotalHemoglobinConc(int unused) {
        return CruxFitValid.uint16(get_avg_total_hemoglobin_conc(0L, mCppObj, unused), 100d, 0d);
    }

    @Override
    @Nullable
    public Integer getLeftRightBalance() {
        return CruxFitValid.uint16(get_left_right_balance(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getMaxAltitude() {
        return CruxFitValid.uint16(get_max_altitude(0L, mCppObj), 5d, 500d);
    }

    @Override
    @Nullable
    public Short getMaxCadence() {
        return CruxFitValid.uint8(get_max_cadence(0L, mCppObj));
    }

    @Override
    @Nullable
    public Short getMaxHeartRate() {
        return CruxFitValid.uint8(get_max_heart_rate(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getMaxNegGrade() {
        return CruxFitValid.sint16(get_max_neg_grade(0L, mCppObj), 100f);
    }

    @Override
    @Nullable
    public Float getMaxPosGrade() {
        return CruxFitValid.sint16(get_max_pos_grade(0L, mCppObj), 100f);
    }

    @Override
    @Nullable
    public Integer getMaxPower() {
        return CruxFitValid.uint16(get_max_power(0L, mCppObj));
    }

    @Override
    @Nullable
    public Short getMaxRunningCadence() {
        // Mirrors getAvgRunningCadence: this returns the max cadence field.
        return getMaxCadence(); // same thing?
    }

    @Override
    @Nullable
    public Float getMaxSaturatedHemoglobinPercent(int unused) {
        return CruxFitValid.uint16(get_max_saturated_hemoglobin_percent(0L, mCppObj, unused),
                                   10d,
                                   0d);
    }

    @Override
    @Nullable
    public Float getMaxSpeed() {
        return CruxFitValid.uint16(get_max_speed(0L, mCppObj), 1000d, 0d);
    }

    @Override
    @Nullable
    public Byte getMaxTemperature() {
        return CruxFitValid.sint8(get_max_temperature(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getMaxTotalHemoglobinConc(int unused) {
        return CruxFitValid.uint16(get_max_total_hemoglobin_conc(0L, mCppObj, unused), 100d, 0d);
    }

    @Override
    @Nullable
    public Float getMinAltitude() {
        return CruxFitValid.uint16(get_min_altitude(0L, mCppObj), 5d, 500d);
    }

    @Override
    @Nullable
    public Short getMinHeartRate() {
        return CruxFitValid.uint8(get_min_heart_rate(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getMinSaturatedHemoglobinPercent(int unused) {
        return CruxFitValid.uint16(get_min_saturated_hemoglobin_percent(0L, mCppObj, unused),
                                   10d,
                                   0d);
    }

    @Override
    @Nullable
    public Float getMinTotalHemoglobinConc(int unused) {
        return CruxFitValid.uint16(get_min_total_hemoglobin_conc(0L, mCppObj, unused), 100d, 0d);
    }

    @Override
    @Nullable
    public Integer getNormalizedPower() {
        return CruxFitValid.uint16(get_normalized_power(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getTimeInHrZone(int index) {
        // The index is passed through to the native reader, and the uint32 result uses 1000, like
        // the elapsed and timer times.
        return CruxFitValid.uint32(get_time_in_hr_zone(0L, mCppObj, index), 1000f);
    }

    @Override
    @Nullable
    public Float getTimeInPowerZone(int index) {
        return CruxFitValid.uint32(get_time_in_power_zone(0L, mCppObj, index), 1000f);
    }

    @Override
    @Nullable
    public DateTime getTimestamp() {
        // Unlike the other getters, this native timestamp reader takes only the handle, and its
        // int goes straight to validTime.
        final int timeField = get_time_stamp(mCppObj);
        return CruxFitValid.validTime(timeField);
    }

    @Override
    @Nullable
    public Integer getTotalAscent() {
        return CruxFitValid.uint16(get_total_ascent(0L, mCppObj));
    }

    @Override
    @Nullable
    public Integer getTotalCalories() {
        return CruxFitValid.uint16(get_total_calories(0L, mCppObj));
    }

    @Override
    @Nullable
    public Integer getTotalDescent() {
        return CruxFitValid.uint16(get_total_descent(0L, mCppObj));
    }

    @Override
    @Nullable
    public Float getTotalDistance() {
        // Distance uses uint32 with 100, the same call as the course point distance.
        return CruxFitValid.uint32(get_total_distance(0L, mCppObj), 100f);
    }

    @Override
    @Nullable
    public Float getTotalElapsedTime() {
        return CruxFitValid.uint32(get_total_elapsed_time(0L, mCppObj), 1000f);
    }

    @Override
    @Nullable
    public Float getTotalTimerTime() {
        // Uses the same 1000 scale as elapsed time; CruxFitActivityMesg divides its timer value by
        // 1000 directly.
        return CruxFitValid.uint32(get_total_timer_time(0L, mCppObj), 1000f);
    }

    @Override
    @Nullable
    public Long getTotalWork() {
        // Work uses the single-argument uint32, which returns a Long so that a full unsigned
        // 32-bit value fits.
        return CruxFitValid.uint32(get_total_work(0L, mCppObj));
    }

    private static native int get_time_stamp(long cppObj);

}
