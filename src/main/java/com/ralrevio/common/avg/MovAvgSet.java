/*
 * Feeds each added (time, value) to several MovAvg windows at once, one per period in
 * milliseconds, and reads a statistic from the window chosen by its period. The last entry is kept
 * so the relative add methods can build on it.
 */
package com.ralrevio.common.avg;

import android.util.SparseArray;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.crux.track.CruxAvgType;

/**
 * This basically calls MovAvg.add() on a number of moving averages.
 */
public class MovAvgSet {

	/**
	 * A period given twice at construction keeps only the last MovAvg put for it.
	 */
	private final SparseArray<MovAvg> mas = new SparseArray<MovAvg>(); // period ms -> MovAvg
	
	private long lastAddTimeMs = -1;
	
	private MovAvg.Entry lastEntry;
	
	protected MovAvgSet() {
		// Nothing
	}
	
	public static MovAvgSet fromSeconds(int... periodSeconds) {
		final MovAvgSet ret = new MovAvgSet();
		for (int periodSecond : periodSeconds) {
			// For example, fromSeconds(20, 60) builds windows of 20000 and 60000 ms.
			final int periodMs = periodSecond * 1000;
			ret.mas.put(periodMs, new MovAvg(periodMs));
		}
		return ret;
	}
	
	public static MovAvgSet fromMs(int... periodMss) {
		final MovAvgSet ret = new MovAvgSet();
		for (int periodMs : periodMss) {
			ret.mas.put(periodMs, new MovAvg(periodMs));
		}
		return ret;
	}
	
	public void add(long timeMs, double value) {
	    final MovAvg.Entry entry = new MovAvg.Entry(timeMs, value);
	    for (int i = 0, s = mas.size(); i < s; i++) {
            final MovAvg ma = mas.valueAt(i);
            ma.add(entry);
        }
	    lastEntry = entry;
        // Taken from TimeInstant.nowMs() at the call, apart from the entry's own timeMs; reset()
        // sets it back to -1.
        lastAddTimeMs = TimeInstant.nowMs();
	}
	
	public void add_Dt(long deltaTimeMs, double value) {
        if (lastEntry == null) {
            throw new AssertionError("add_Dt() requires an initialisation call to add()");
        } else {
        	add(lastEntry.timeMs + deltaTimeMs, value);
        }
    }
	
	public void add_Dt_Dy(long deltaTimeMs, double deltaValue) {
        if (lastEntry == null) {
            // Unlike add_Dt() and add_Dy(), which throw when nothing has been added, this seeds a
            // (0, 0) entry, so add_Dt_Dy(100, 5) on an empty set adds (0, 0) and then (100, 5).
            add(0, 0);
        }
        add(lastEntry.timeMs + deltaTimeMs, lastEntry.value + deltaValue);
		}
    
    public void add_Dy(long timeMs, double deltaValue) {
        if (lastEntry == null) {
            throw new AssertionError("add_Dy() requires an initialisation call to add()");
        }
        add(timeMs ,lastEntry.value + deltaValue);
    }
	
    public double get(CruxAvgType type, int periodMs, double def) {
        // A period with no window returns def.
        final MovAvg ma = mas.get(periodMs);
        return ma != null ? ma.get(type, def) : def;
    }
    
    public double getIfFull(CruxAvgType type, int periodMs, double def) {
        final MovAvg ma = mas.get(periodMs);
        return ma != null ? ma.getIfFull(type, def) : def;
    }
    
	public boolean isInitialised() {
        return lastEntry != null;
    }
	
	public long lastAddTimeMs() {
		return lastAddTimeMs;
	}

	public void reset() {
		for (int i = 0, s = mas.size(); i < s; i++) {
			final MovAvg ma = mas.valueAt(i);
			ma.reset();
		}
		lastAddTimeMs = -1;
		lastEntry = null;
	}

}
