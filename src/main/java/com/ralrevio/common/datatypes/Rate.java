/*
 * Holds an immutable rate in events per second and converts it to per-millisecond, per-minute and
 * per-hour forms. The creators scale into seconds once, at construction. Event counts over a
 * period come either from this constant rate times the elapsed seconds, or from the static
 * three-argument form, where the rate changes linearly from this instance to an end rate.
 * Equality, hashing and both compare methods all key on the same stored double.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

public class Rate {
	
	private static final String TAG = "Rate";
	
	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);
	
	public static final Rate ZERO = new Rate(0.0);

	/**
	 * This is the only value stored, so every other unit is derived on each call.
	 */
	private final double eventsPerSecond;

	//
	// VALUE
	//

	private Rate(double eps) {
		sAllocCounter.increment();
		eventsPerSecond = eps;
	}

	public double asEventsPerHour() {
		return eventsPerSecond * 3600;
	}

	public double asEventsPerMillisecond() {
		return eventsPerSecond / 1000;
	}

	public double asEventsPerMinute() {
		return eventsPerSecond * 60;
	}

	public double asEventsPerSecond() {
		return eventsPerSecond;
	}

	/**
	 * Double.compare orders NaN above every other value and -0.0 below 0.0, consistently with
	 * equals.
	 */
	public int compare(Rate rhs) {
		return Double.compare(eventsPerSecond, rhs.eventsPerSecond);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Rate other = (Rate) obj;
		// Comparing bit patterns makes NaN equal NaN and makes 0.0 differ from -0.0, which keeps
		// equals consistent with hashCode.
		if (Double.doubleToLongBits(eventsPerSecond) != Double.doubleToLongBits(other.eventsPerSecond))
			return false;
		return true;
	}
	
	public double getEventsOverPeriod(long ms) {
		// Partial seconds are kept, so 500 ms counts as 0.5 s.
		double seconds = ms / 1000.0;
		return asEventsPerSecond() * seconds;
	}

	public double getEventsOverPeriod(Rate epsEnd, double periodMs) {
		// This rate is the start of the linear ramp and epsEnd is its end.
		return getEventsOverPeriod(asEventsPerSecond(), epsEnd.asEventsPerSecond(), periodMs);
	}

	public double getEventsOverPeriod(Rate epsEnd, TimePeriod timePeriod) {
		return getEventsOverPeriod(asEventsPerSecond(), epsEnd.asEventsPerSecond(), timePeriod.asMs());
	}

	public double getEventsOverPeriod(TimePeriod timePeriod) {

		// The unit comes from TimePeriod.asSeconds, so 2 events per second over a 90 s period
		// gives 180 events.
		double seconds = timePeriod.asSeconds();
		double eventsPerSecond = asEventsPerSecond();
		return eventsPerSecond * seconds;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(eventsPerSecond);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public boolean isNegative() {
		return eventsPerSecond < 0;
	}

	public boolean isPositive() {
		return eventsPerSecond > 0;
	}

	public boolean isZero() {
		return eventsPerSecond == 0;
	}

	//
	// CREATORS
	//

	public static int compare(Rate lhs, Rate rhs) {
		return Double.compare(lhs.eventsPerSecond, rhs.eventsPerSecond);
	}

	public static Rate fromEventsPerHour(double eventsPerHour) {
		// For example, 7200 per hour becomes 2 per second.
		return new Rate(eventsPerHour / 3600);
	}

	public static Rate fromEventsPerMillisecond(double eventsPerMillisecond) {
		return new Rate(eventsPerMillisecond * 1000);
	}

	public static Rate fromEventsPerMinute(double eventsPerMinute) {
		return new Rate(eventsPerMinute / 60);
	}

	public static Rate fromEventsPerSecond(double eventsPerSecond) {
		return new Rate(eventsPerSecond);
	}

	//
	// UNIT CONVERTORS
	//

	public static double epm_to_eps(double eventsPerMinute) {
		return eventsPerMinute / 60.0;
	}

	public static double eps_to_epm(double eventsPerSecond) {
		return eventsPerSecond * 60.0;
	}

	/**
	 * @return number of events over the period, with the rate changing linearly from start to end
	 */
	public static double getEventsOverPeriod(double epsStart, double epsEnd, double periodMs) {
		double periodSeconds = periodMs / 1000;
		// This equals the average of the start and end rates times the duration; start 2, end 4
		// and 1000 ms give 4*1 + (2-4)*1/2 = 3 events.
		return epsEnd * periodSeconds + (epsStart - epsEnd) * periodSeconds / 2;
	}

	private static final DecimalFormat DF2 = new DecimalFormat("#.00");

	//
	// OBJECT
	//

	@Override
	public String toString() {
		synchronized (DF2) {
			// The "#" pattern drops a zero integer digit, so 0.5 events per second prints as
			// ".50/sec, 30.00/min"; the shared formatter is locked because it is not thread-safe.
			return DF2.format(eventsPerSecond) + "/sec, " + DF2.format(asEventsPerMinute()) + "/min";
		}
	}

}
