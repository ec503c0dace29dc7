package com.ralrevio.crux.track;

/**
 * One sampled value of a CruxDefn. State 1 means known, and any other state makes the value
 * unknown.
 */
public class CruxDefnValue {

    private CruxDefn mCruxDefn;

    private final int mState;

    private final long mTimeMs;

    private final long mUpTimeMs;

    private final double mValue;

    public CruxDefnValue(CruxDefn cruxDefn, long timeMs, long upTimeMs, double value) {
        mCruxDefn = cruxDefn;
        mTimeMs = timeMs;
        mUpTimeMs = upTimeMs;
        mValue = value;

        // 1 is the known state
        mState = 1;
    }

    /**
     * Builds a value with only a state; times and value are 0. If state is 1 it still counts as
     * known, and getValue returns 0.
     */
    public CruxDefnValue(CruxDefn cruxDefn, int state) {
        mCruxDefn = cruxDefn;

        mState = state;

        mTimeMs = 0;
        mUpTimeMs = 0;
        mValue = 0;
    }

    public CruxDefn getCruxDefn() {
        return mCruxDefn;
    }

    public int getState() {
        return mState;
    }

    /**
     * @return the milliseconds since midnight 1970, as might be returned by System.currentTimeMillis()
     */
    public long getTimeMs() {
        return mTimeMs;
    }

    /**
     * @return the milliseconds the device has been on, as might be returned by SystemClock.uptimeMillis()
     */
    public long getUpTimeMs() {
        return mUpTimeMs;
    }

    /**
     * @param unknownValue return this value if the value is not known
     * @return the value
     */
    public double getValue(double unknownValue) {
        return isKnown() ? mValue : unknownValue;
    }

    /**
     * @return the value, or null if the value is not known
     */
    public Double getValue() {
        return isKnown() ? mValue : null;
    }

    /**
     * @return true if the value is known
     */
    public boolean isKnown() {
        return mState == 1;
    }

    @Override
    public String toString() {
        // Times are left out of the text.
        return "CruxDefnValue [" + mCruxDefn + " " + mState + " " + mValue + "]";
    }
}
