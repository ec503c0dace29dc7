/*
 * Record message carrying only a timestamp, an active flag and an optional position; every other
 * sensor getter returns null. Time and flag are fixed at construction, while latitude and
 * longitude start null and are filled later through their setters, so readers must null-check
 * position.
 */
package com.ralrevio.crux.fit;

public class CruxRecordMesgImplem implements CruxRecordMesg {
    
    private final long mTimeMs;
    
    /**
     * Boxed so null can mean no position set; setPositionLat and setPositionLong box the int they
     * receive.
     */
    private Integer mPositionLat;
    private Integer mPositionLon;
    
    /**
     * Fixed at construction; exposed through isActive and left out of toString.
     */
    private final boolean mIsActive;

    public CruxRecordMesgImplem(long timeMs, boolean isActive) {
        this.mTimeMs = timeMs;
        this.mIsActive = isActive;
    }

    /**
     * Like the other metric getters here, always null: this record carries no altitude data.
     */
    @Override
    public Float getAltitude() {
        return null;
    }

    @Override
    public Float getBatterySoc() {
        return null;
    }

    @Override
    public Short getCadence() {
        return null;
    }

    @Override
    public Float getCombinedPedalSmoothness() {
        return null;
    }

    @Override
    public Float getDistance() {
        return null;
    }

    @Override
    public Short getGpsAccuracy() {
        return null;
    }

    @Override
    public Float getGrade() {
        return null;
    }

    @Override
    public Short getHeartRate() {
        return null;
    }

    @Override
    public Float getLeftPedalSmoothness() {
        return null;
    }

    @Override
    public Short getLeftRightBalance() {
        return null;
    }

    @Override
    public Float getLeftTorqueEffectiveness() {
        return null;
    }

    @Override
    public Integer getPositionLat() {
        return mPositionLat;
    }
    
    /**
     * No range check; the value is stored as passed, and a second call overwrites the first.
     */
    public void setPositionLat(int positionLat) {
        mPositionLat = positionLat;
    }

    @Override
    public Integer getPositionLong() {
        return mPositionLon;
    }
    
    /**
     * Latitude and longitude are set independently, so one can be non-null while the other stays
     * null.
     */
    public void setPositionLong(int positionLon) {
        mPositionLon = positionLon;
    }

    @Override
    public Integer getPower() {
        return null;
    }

    @Override
    public Float getRightPedalSmoothness() {
        return null;
    }

    @Override
    public Float getRightTorqueEffectiveness() {
        return null;
    }

    @Override
    public Float getSaturatedHemoglobinPercent() {
        return null;
    }

    @Override
    public Float getSpeed() {
        return null;
    }

    @Override
    public Float getStanceTime() {
        return null;
    }

    @Override
    public Byte getTemperature() {
        return null;
    }

    @Override
    public long getTimeMs() {
        return mTimeMs;
    }

    @Override
    public Float getTotalHemoglobinConc() {
        return null;
    }

    @Override
    public Float getVerticalOscillation() {
        return null;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * Prints null for any position not yet set, e.g. lat=null lon=null for a fresh record.
     */
    @Override
    public String toString() {
        return "CruxRecordMesgImplem [mTimeMs=" + mTimeMs 
        + " lat=" + mPositionLat
        + " lon=" + mPositionLon + "]";
    }

}
