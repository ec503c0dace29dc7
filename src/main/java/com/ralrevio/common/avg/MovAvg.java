/*
 * Keeps the (time, value) entries of a sliding time window and maintains their sum, minimum and
 * maximum as entries are added, so avg, min, max and the rate of change over the window are read
 * without a rescan. Each add() appends at the end and drops entries from the front that are more
 * than periodMs older than the new entry, which relies on times being added in ascending order.
 * Every public method synchronizes on the instance.
 */
package com.ralrevio.common.avg;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.util.Array;
import com.ralrevio.crux.track.CruxAvgType;

import java.util.Iterator;

public class MovAvg {
    
    public static final int MS_20S = 20000;
    public static final int MS_60S = 60000;
    public static final int MS_30M = 1800000;
    
    /**
     * Immutable pair; MovAvgSet passes one instance to several MovAvg windows.
     */
    static class Entry {
        final long timeMs;
        final double value;
        
        Entry(long timeMs, double value) {
            this.timeMs = timeMs;
            this.value = value;
        }
        
        @Override
        public String toString() {
            return "MovAvg.Entry [" + timeMs + " " + value + "]";
        }
    }
    
    private static final double UNSET = -Double.MAX_VALUE;
    private final Array<Entry> entries = new Array<Entry>();
    private final long periodMs;
    
    /**
     * Becomes true the first time an added entry is more than periodMs after the oldest entry,
     * whether or not anything was removed, and stays true until reset().
     */
    private boolean isFull = false;
    private double min = UNSET;
    private double max = UNSET;
    private double sum = 0.0d;
    
    public MovAvg(long periodMs) {
        this.periodMs = periodMs;
    }
    
    public MovAvg(TimePeriod timePeriod) {
        this.periodMs = timePeriod.asMs();
    }
    
    public synchronized double accumAvg(double def) {
        if (entries.size() <= 1) {
            return def;
        }

        final Entry first = entries.getFirst();
        final Entry last  = entries.getLast();

        final long elapsedMs = last.timeMs - first.timeMs;
        if (elapsedMs <= 0) {
            return def;
        }

        // Rate per second from the oldest to the newest entry in the window: (0, 10) and (2000,
        // 30) give 20 / 2 = 10.
        return ((last.value - first.value) / (elapsedMs / 1000.0d));
    }
    
    /**
     * Adding non-contiguous rate data.
     */
    public synchronized MovAvg add(long timeMs, double value) {
        return add(new Entry(timeMs, value));
    }
    
    public synchronized MovAvg add(Entry entry) {
        entries.add(entry);
        sum += entry.value;
        
        boolean updatedMax = false;
        boolean updatedMin = false;

        if ((max == UNSET) || (entry.value > max)) {
            max = entry.value;
            updatedMax = true;
        }

        if ((min == UNSET) || (entry.value < min)) {
            min = entry.value;
            updatedMin = true;
        }

        boolean expiredMax = false;
        boolean expiredMin = false;

        final Iterator<Entry> it = entries.iterator();
        while ((it.hasNext())) {
            final Entry old = it.next();

            final long deltaMs = entry.timeMs - old.timeMs;

            // Entries are ordered by time, so the first entry inside the window ends the scan;
            // with periodMs 1000 and entries at 0 and 500, adding 1200 removes only the entry at
            // 0.
            if (deltaMs <= periodMs) {
                break;
            }
            
            // With only two entries, for example at 0 and 5000 with periodMs 1000, neither is
            // removed, so the window can span far more than periodMs while already marked full.
            if (entries.size() > 2) { // Never remove the last two entries
                it.remove();
                // A removed entry equal to the current max or min forces a rescan below, unless
                // the new entry just set that extreme, in which case it lies strictly beyond every
                // older value.
                if (!updatedMax && (old.value == max)) {
                    expiredMax = true;
                }
                if (!updatedMin && (old.value == min)) {
                    expiredMin = true;
                }

                sum -= old.value;
            }
            
            isFull = true;
        }

        if (expiredMax || expiredMin) {
            // Both extremes are rebuilt from the remaining entries in one pass, even when only one
            // of them expired.
            max = UNSET;
            min = UNSET;

            for (Entry old : entries) {
                if ((max == UNSET) || (old.value > max)) {
                    max = old.value;
                }
                if ((min == UNSET) || (old.value < min)) {
                    min = old.value;
                }
            }
        }

        return this;
    }
    
    /**
     * Convenience method for constant rate data (non-contiguous data).
     */
    public synchronized void add_Dt(long deltaTimeMs, double value) {
        // With no entries the delta is used as an absolute time; otherwise it is added to the
        // newest entry's time.
        final Entry old = entries.getLast();
        if (old == null) {
            add(deltaTimeMs, value);
        } else {
            add(old.timeMs + deltaTimeMs ,value);
        }
    }
    
    /**
     * Convenience method for constant rate data (non-contiguous data).
     */
    public synchronized void add_Dt_Dy(long deltaTimeMs, double deltaValue) {
        final Entry old = entries.getLast();
        if (old == null) {
            add(deltaTimeMs, deltaValue);
        } else {
            add(old.timeMs + deltaTimeMs, old.value + deltaValue);
        }
    }
    
    /**
     * Convenience method for constant rate data (non-contiguous data).
     */
    public synchronized void add_Dy(long timeMs, double deltaValue) {
        final Entry old = entries.getLast();
        if (old == null) {
            add(timeMs ,deltaValue);
        } else {
            add(timeMs, old.value + deltaValue);
        }
    }
    
    public synchronized double avg(double def) {
        return entries.size() > 0 ? sum / entries.size() : def;
    }
    
    public synchronized int count() {
        return entries.size();
    }
    
    public synchronized double get(CruxAvgType type, double def) {
        if (count() > 0) {
            // Only these four types are computed here; every other CruxAvgType yields def.
            switch (type) {
            case AVG:
                return avg(def);
            case MAX:
                return max(def);
            case MIN:
                return min(def);
            case ACCUM_OVER_TIME:
                return accumAvg(def);
            default:
                return def;
            }
        } else {
            return def;
        }
    }
    
    public synchronized double getIfFull(CruxAvgType type, double def) {
        // Holds back results from a window that has never yet been exceeded, returning def
        // instead.
        if (isFull()) {
            return get(type, def);
        } else {
            return def;
        }
    }
    
    public synchronized boolean isFull() {
        return isFull;
    }
    
    public synchronized double max(double def) {
        return max == UNSET ? def : max;
    }
    
    public synchronized double min(double def) {
        return min == UNSET ? def : min;
    }
    
    public synchronized MovAvg reset() {
        sum = 0;
        min = UNSET;
        max = UNSET;
        entries.clear();
        isFull = false;
        return this;
    }
    
    public synchronized double sum() {
        return sum;
    }
    
    public synchronized long timeMs() {
        final Entry last = entries.getLast();
        return last == null ? 0 : last.timeMs;
    }
    
    public synchronized long timeRangeMs() {
        if (entries.size() <= 1) {
            return 0;
        }
        
        final Entry last = entries.getLast();
        final Entry first = entries.getFirst();
        
        return (last.timeMs - first.timeMs);
    }
}
