/*
 * Throttles events: only a call answered false records its time, so rejected calls never push back
 * the next allowed moment.
 */
package com.ralrevio.common.util;

import com.ralrevio.common.datatypes.TimePeriod;

public class RateReducer {
    
    private final long mMinPeriodMs;
    
    private long mLastUpTimeMs;
    
    public RateReducer(long minPeriod) {
        mMinPeriodMs = minPeriod;
    }

    public boolean tooSoon() {
        return tooSoon(TimePeriod.upTimeMs());
    }

    public boolean tooSoon(long upTimeMs) {
        // A zero mark means no call has been accepted yet; e.g. period 1000 and last 5000: 5999 is
        // too soon, 6000 passes.
        if ((mLastUpTimeMs != 0) && ((upTimeMs - mLastUpTimeMs) < mMinPeriodMs)) {
            return true;
        } else {
            mLastUpTimeMs = upTimeMs;
            return false;
        }
    }
    
}
