package com.ralrevio.common.avg;

import com.ralrevio.common.util.NumberUtils;

/**
 * Interpolates raw (timestamp, value)s into values at fixed time periods.
 * <p> 
 * The first value is reported at its timestamp rounded down to a multiple of the period.
 * ie. if period==100ms and the first value timestamp==1050 then the first report will be at 1000ms.
 * <p> 
 * Values are interpolated linearly if the inter-value time is < maxInterPeriodMs.
 * Once the inter-value time >= maxInterPeriodMs then the value which caused the long
 * inter-value time is reported at its timestamp rounded down to a multiple of the period.
 * <p> 
 * In summary;
 * <br> - reports a new value at fixed periods.
 * <br> - if periods contain no raw values then their values are linearly interpolated.
 * <br> - if the time between raw values >= maxInterPeriodMs then interpolation restarts from the value which caused the jump.
 * <p>  
 * add_Dt_Dy() and add_Dy() assume the initial call is to add().
 * <p>
 * Thread safe.
 */
public abstract class Interpolator {
    
    /**
     * Long.MIN_VALUE and -Double.MAX_VALUE mark unset state. A raw value of -Double.MAX_VALUE is
     * read as unset by the delta adders.
     */
    private static final long UNSETL = Long.MIN_VALUE;
    private static final double UNSETD = -Double.MAX_VALUE;
    
    private static class MustLock {
        public long lastRawTime = UNSETL;
        public double lastRawValue = UNSETD;
        public long lastIntTime = UNSETL;
        public double lastIntValue = UNSETD;
    }
    
    private final MustLock ML = new MustLock();
    
    private final int period;
    
    private final long maxInterpolationPeriodMs;
    
    /**
     * @param interpolationPeriodMs The period distribution
     */
    public Interpolator(int interpolationPeriodMs, long maxInterpolationPeriodMs) {
        this.period = interpolationPeriodMs;
        this.maxInterpolationPeriodMs = maxInterpolationPeriodMs;
    }
    
    /**
     * @param interpolationPeriodMs The period distribution
     */
    public Interpolator(int interpolationPeriodMs, long firstRawTime, double firstValue, long maxInterpolationPeriodMs) {
        this.period = interpolationPeriodMs;
        this.maxInterpolationPeriodMs = maxInterpolationPeriodMs;
        // Calls onInterpolatedValue before any subclass constructor body has run, so subclass
        // fields are still at their defaults during this first report.
        add(firstRawTime, firstValue);
    }
    
    /**
     * Will inject interpolated values via the onInterpolatedValue() callback.
     * 
     * @return the number of values reported
     */
    public int add(long rawTime, double rawValue) {
        synchronized (ML) {
            // Restarts on the first value or on a gap of at least maxInterpolationPeriodMs. The
            // restart reports the value at its time rounded down to the period, with a delta of 0.
            if ((ML.lastRawTime == UNSETL) || (rawTime - ML.lastRawTime >= maxInterpolationPeriodMs)) {
                ML.lastIntTime = NumberUtils.roundDownTo(rawTime, period);
                ML.lastIntValue = rawValue;
                // The raw anchor is the rounded time, not rawTime, so the next interpolation
                // measures from the period boundary. Example: period 100, add(1050, 10) reports
                // (1000, 10). Then add(1250, 30) reports 1100 -> 18 and 1200 -> 26, and returns 2.
                ML.lastRawTime = ML.lastIntTime;
                ML.lastRawValue = rawValue;
                onInterpolatedValue(ML.lastIntTime, rawValue, 0);
                return 1;
            }
            
            final long lastRawTime = ML.lastRawTime;
            final double lastRawValue = ML.lastRawValue;
            
            // lastIntTime + period is always later than lastRawTime, so whenever this loop runs
            // rawTime is greater than lastRawTime and the divisor is positive. An earlier or equal
            // rawTime reports nothing, yet still moves the raw anchor.
            long ptime = ML.lastIntTime + period;
            int ret = 0;
            
            while (ptime <= rawTime) {
                final double interpolatedValue = lastRawValue + (ptime - lastRawTime) / (double) (rawTime - lastRawTime) * (rawValue - lastRawValue);
                // The callback runs while ML is held, so other threads block until it returns.
                // Calls back into this object from the same thread still work because the lock is
                // reentrant.
                onInterpolatedValue(ptime, interpolatedValue, interpolatedValue - ML.lastIntValue);
                ML.lastIntTime = ptime;
                ML.lastIntValue = interpolatedValue;
                
                ret++;
                ptime += period;
            }
            
            ML.lastRawTime = rawTime;
            ML.lastRawValue = rawValue;
            
            return ret;
        }
    }
    
    /**
     * Adds a value relative to the last raw time and value.
     *  
     * @param deltaTimeMs The time since the last call
     * @param deltaValue The change in value since the last call
     */
    public void add_Dt_Dy(long deltaTimeMs, double deltaValue) {
        // Holding ML across reading the last raw values and adding makes the relative add atomic.
        // The nested lock in add() is reentrant.
        synchronized (ML) {
            final long rawTime = ML.lastRawTime == UNSETL ? deltaTimeMs : deltaTimeMs + ML.lastRawTime;
            final double rawValue = ML.lastRawValue == UNSETD ? deltaValue : deltaValue + ML.lastRawValue;
            add(rawTime, rawValue);
        }
    }
    
    /**
     * Adds a value relative to the last raw value at the given time.
     */
    public void add_Dy(long timeMs, double deltaValue) {
        synchronized (ML) {
            add(timeMs ,ML.lastRawValue == UNSETD ? deltaValue : deltaValue + ML.lastRawValue);
        }
    }
    
    /**
     * Reports the last raw value at each period after the last report up to curTime, for when no
     * new raw value has come. Reports nothing before the first value, nor at periods
     * maxInterpolationPeriodMs or more after the last raw time. Leaves the last raw time and value
     * as they are.
     */
    public void fastForward(long curTime) {
        synchronized (ML) {
            if (ML.lastRawTime == UNSETL) {
                return;
            }
            long ptime = ML.lastIntTime + period;
            while ((ptime <= curTime) && (ptime - ML.lastRawTime < maxInterpolationPeriodMs)) {
                onInterpolatedValue(ptime, ML.lastRawValue, ML.lastRawValue - ML.lastIntValue);
                ML.lastIntTime = ptime;
                ML.lastIntValue = ML.lastRawValue;
                ptime += period;
            }
        }
    }
    
    /**
     * @return the last raw time, rounded down to the period when that value (re)started
     *         interpolation; Long.MIN_VALUE before the first value
     */
    public long getRawTime() {
        synchronized (ML) {
            return ML.lastRawTime;
        }
    }
    
    /**
     * @return the last raw value; -Double.MAX_VALUE before the first value
     */
    public double getRawValue() {
        synchronized (ML) {
            return ML.lastRawValue;
        }
    }
    
    public boolean isInitialised() {
        synchronized (ML) {
            return ML.lastRawTime != UNSETL;
        }
    }
    
    public void reset() {
        synchronized (ML) {
            ML.lastRawTime = UNSETL;
            ML.lastRawValue = UNSETD;
            ML.lastIntTime = UNSETL;
            ML.lastIntValue = UNSETD;
        }
    }
    
    /**
     * @param interpolatedDeltaValue the change since the previously reported value, or zero
     *                               for the first value after a (re)start
     */
    protected abstract void onInterpolatedValue(long timeMs, double interpolatedValue, double interpolatedDeltaValue);

}
