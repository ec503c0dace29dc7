/*
 * Holds an amount of work or energy in joules, built only through fromJoules or ZERO.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

public class Work {

	private static final String TAG = Work.class.getSimpleName();
	
	private static final DecimalFormat DF2 = new DecimalFormat("#.00");
	
	// ---
	
	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);
	
	public static final Work ZERO = new Work(0d);

	public static Work fromJoules(double joules) {
		// Counting happens here and not in the constructor, so ZERO is not counted.
		sAllocCounter.increment();
		return new Work(joules);
	}

	// ---

	private final double joules;

	private Work(double joules) {
		this.joules = joules;
	}
	
	public double asJoules() {
		return joules;
	}

	@Override
	public String toString() {
		// Shared DecimalFormat, locked because it is not thread-safe.
		synchronized (DF2) {
			return DF2.format(joules) + " joules";	
		}
	}

}
