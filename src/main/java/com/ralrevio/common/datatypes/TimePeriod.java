package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.util.concurrent.TimeUnit;

/**
 * A time period (duration), always stored as a non-negative number of milliseconds.
 */
public class TimePeriod {

	private static final String TAG = TimePeriod.class.getSimpleName();

	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

	// ---

	public static final TimePeriod ZERO = fromMs(0L);

	/**
	 * DAY is 86_400_000 ms, HOUR 3_600_000 ms, MINUTE 60_000 ms and SECOND 1_000 ms.
	 */
	public static final TimePeriod DAY = fromDays(1D);

	public static final TimePeriod HOUR = fromHours(1D);

	public static final TimePeriod _10HOUR = fromHours(10D);

	public static final TimePeriod MAX = fromMs(Long.MAX_VALUE);

	public static final TimePeriod MINUTE = fromMinutes(1D);

	public static final TimePeriod SECOND = fromSeconds(1D);

	// ---

	public static TimePeriod between(TimeInstant a, TimeInstant b) {
		// Uses the absolute difference, so argument order does not matter.
		return fromMs(Math.abs(a.asMillisecondsSinceRef() - b.asMillisecondsSinceRef()));
	}

	public static TimePeriod betweenMilliseconds(long aMS, long bMS) {
		return fromMs(Math.abs(aMS - bMS));
	}

	public static int compare(TimePeriod td1, TimePeriod td2) {
		return Long.compare(td1.mMilliseconds, td2.mMilliseconds);
	}

	/**
	 * Formats the absolute value as hours, minutes, seconds and milliseconds, omitting zero parts,
	 * eg 1h2m3s4ms
	 */
	public static String formatMs(long ms) {
		// The sign is dropped: -1500 -> "1s500ms", 3_723_004 -> "1h2m3s4ms".
		long absms = Math.abs(ms);
		StringBuilder sb = new StringBuilder();
		if (absms >= 3600_000L) {
			long hr = absms / 3600_000L;
			absms = absms % 3600_000L;
			sb.append(hr).append("h");
		}
		if (absms >= 60_000L) {
			long min = absms / 60_000L;
			absms = absms % 60_000L;
			sb.append(min).append("m");
		}
		if (absms >= 1_000L) {
			long sec = absms / 1_000L;
			absms = absms % 1_000L;
			sb.append(sec).append("s");
		}
		// Ensures zero prints as "0ms" rather than an empty string.
		if ((absms > 0L) || (sb.length() == 0)) {
			sb.append(absms).append("ms");
		}
		return sb.toString().trim();
	}

	/**
	 * Replaces the bracketed tokens in format with parts of ms:
	 * 
	 * [D] days, [H]/[HH] total hours, [h]/[hh] hours of the day, [M]/[MM] total minutes,
	 * [m]/[mm] minutes of the hour, [S]/[SS] total seconds, [s]/[ss] seconds of the minute,
	 * [xxx] milliseconds, [xx] hundredths, [x] tenths of the second.
	 * 
	 * Doubled letters are padded to two digits, [xxx] to three.
	 */
	public static String formatMilliseconds(long ms, String format) {
		// Expects ms >= 0, as TimePeriod instances supply. Eg 3_723_456 ms with
		// "[hh]:[mm]:[ss].[xxx]" -> "01:02:03.456", with [M] = 62, [S] = 3723, [xx] = 45 and [x] =
		// 4.
		long days = TimeUnit.MILLISECONDS.toDays(ms);
	    long hours = TimeUnit.MILLISECONDS.toHours(ms);
	    long hoursBy24 = TimeUnit.MILLISECONDS.toHours(ms) % 24;
	    long mins = TimeUnit.MILLISECONDS.toMinutes(ms);
	    long minsBy60 = TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
	    long sec = TimeUnit.MILLISECONDS.toSeconds(ms);
	    long secBy60 = TimeUnit.MILLISECONDS.toSeconds(ms) % 60;
	    long ms1 = ms % 1_000;
	    long ms2 = ms1 / 10;
	    long ms3 = ms1 / 100;
		
	    // String.replace is literal and case-sensitive, so [H] and [h] are separate tokens. Text
	    // that is not a token passes through unchanged.
	    return format
	    		.replace("[D]", "" + days)
	    		.replace("[HH]", pad2(hours))
	    		.replace("[H]", "" + hours)
	    		.replace("[hh]", pad2(hoursBy24))
	    		.replace("[h]", "" + hoursBy24)
	    		.replace("[MM]", pad2(mins))
	    		.replace("[M]", "" + mins)
	    		.replace("[mm]", pad2(minsBy60))
	    		.replace("[m]", "" + minsBy60)
	    		.replace("[SS]", pad2(sec))
	    		.replace("[S]", "" + sec)
	    		.replace("[ss]", pad2(secBy60))
	    		.replace("[s]", "" + secBy60)
	    		.replace("[xxx]", pad3(ms1))
	    		.replace("[xx]", pad2(ms2))
	    		.replace("[x]", "" + ms3)
	    		;
	    
		
	}

	private static String pad3(long ms) {
		// Pads values 0..999 to three digits, eg 7 -> "007".
		if (ms < 10 ) return "00" + ms;
		if (ms < 100 ) return "0" + ms;
		return "" + ms;
	}

	private static String pad2(long hours) {
		// Pads only below 10. Larger values such as 123 total hours print in full.
		if (hours < 10 ) return "0" + hours;
		return "" + hours;
	}

	/**
	 * Monotonic time in milliseconds, unaffected by system time adjustments.
	 * 
	 * Only meaningful for comparison with other values from this method.
	 */
	public static long upTimeMs() {
		return System.nanoTime() / 1_000_000L;
	}

	/**
	 * Calculate elapsed upTimeMs from previousUpTimeMs until now.
	 * 
	 * @param previousUpTimeMs
	 *            must be a value returned in a previous call to #upTimeMs
	 * @return elapsed milliseconds
	 * 
	 * @throws IllegalArgumentException
	 *             if previousUpTimeMs is in the future
	 */
	public static long upTimeElapsedMs(long previousUpTimeMs) {
		long upTimeMs = upTimeMs();
		// Rejects values not taken from upTimeMs() earlier, such as wall-clock times.
		if (previousUpTimeMs > upTimeMs)
			throw new IllegalArgumentException("upTimeMs=" + upTimeMs + " previousUpTimeMs=" + previousUpTimeMs);
		return upTimeMs - previousUpTimeMs;
	}

	/**
	 * Calculate elapsed TimePeriod since previousUpTimeMs until now.
	 * 
	 * @param previousUpTimeMs
	 *            must be a value returned in a previous call to #upTimeMs
	 * @return elapsed TimePeriod
	 * 
	 * @throws IllegalArgumentException
	 *             if previousUpTimeMs is in the future
	 */
	public static TimePeriod upTimeElapsed(long previousUpTimeMs) {
		return TimePeriod.fromMs(upTimeElapsedMs(previousUpTimeMs));
	}

	public static boolean upTimeHasElapsed(long previousUpTimeMs, long durationMs) {
		long elapsedMs = upTimeElapsedMs(previousUpTimeMs);
		// Inclusive: exactly durationMs elapsed counts as elapsed.
		return elapsedMs >= durationMs;
	}
	
	// ---
	
	public static TimePeriod fromAdditionOf(TimePeriod...timePeriods) {
		long sum = 0L;
		for (TimePeriod timePeriod : timePeriods) {
			sum += timePeriod.asMilliseconds();
		}
		// With no arguments the sum is 0, a zero period.
		return new TimePeriod(sum);
	}

	public static TimePeriod fromDays(double d) {
		// The cast truncates toward zero.
		return new TimePeriod((long) (d * (24D * 60D * 60D * 1000D)));
	}

	public static TimePeriod fromHours(double d) {
		return new TimePeriod((long) (d * (60D * 60D * 1000D)));
	}

	
	public static TimePeriod fromMilliseconds(long milliseconds) {
		return new TimePeriod(milliseconds);
	}

	public static TimePeriod fromMin(double minutes) {
		return new TimePeriod((long) (minutes * (60D * 1000D)));
	}

	
	public static TimePeriod fromMinutes(double minutes) {
		return new TimePeriod((long) (minutes * (60D * 1000D)));
	}

	
	public static TimePeriod fromMs(long milliseconds) {
		return new TimePeriod(milliseconds);
	}

	
	public static TimePeriod fromSeconds(double seconds) {
		return new TimePeriod((long) (seconds * 1000D));
	}
	
	public static TimePeriod subtract(TimePeriod a, TimePeriod b) {
		// The result is stored as an absolute value, so 2 s minus 5 s gives 3 s, not a negative
		// period.
		return new TimePeriod(a.mMilliseconds - b.mMilliseconds);
	}

	// ---

	private final long mMilliseconds;

	private TimePeriod(long milliseconds) {
		sAllocCounter.increment();
		// The constructor keeps the non-negative invariant by storing the magnitude.
		mMilliseconds = Math.abs(milliseconds);
	}

	public TimePeriod add(long milliseconds) {
		// A negative argument is allowed, but the result is its magnitude: 1000 + (-3000) -> 2000
		// ms.
		return fromMs(mMilliseconds + milliseconds);
	}

	public TimePeriod add(TimePeriod other) {
		return fromMs(mMilliseconds + other.mMilliseconds);
	}

	public double asDays() {
		return mMilliseconds / (24D * 60D * 60D * 1000D);
	}

	public double asHours() {
		return mMilliseconds / (60D * 60D * 1000D);
	}

	
	public long asMilliseconds() {
		return mMilliseconds;
	}

	public double asMin() {
		return mMilliseconds / (60D * 1000D);
	}

	public double asMinutes() {
		return mMilliseconds / (60D * 1000D);
	}

	
	public long asMs() {
		return mMilliseconds;
	}

	public double asSeconds() {
		return mMilliseconds / 1_000D;
	}

	public double asUs() {
		// Microseconds, eg 1500 ms -> 1_500_000.
		return mMilliseconds * 1_000D;
	}

	public int compare(TimePeriod other) {
		return compare(this, other);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;
		TimePeriod other = (TimePeriod) obj;
		if (mMilliseconds != other.mMilliseconds)
			return false;
		return true;
	}

	/**
	 * @see #formatMilliseconds(long, String)
	 * 
	 * eg "[hh]:[mm]:[ss]" --> 01:23:45
	 */
	public String format(String format) {
		return formatMilliseconds(asMilliseconds(), format);
	}

	/**
	 * try shortFormat if we're under a minute
	 */
	public String format(String longFormat, String shortFormat) {
		// One minute or more uses longFormat; anything shorter uses shortFormat.
		if (compare(MINUTE) >= 0)
			return format(longFormat);
		return format(shortFormat);
	}

	public String format(String dayFormat, String _10HoursFormat, String hourFormat, String minuteFormat, String secondsFormat) {
		// Takes the first non-null format whose threshold the period reaches. A null format is
		// skipped, and secondsFormat is the required fallback. Eg 90 min with _10HoursFormat null
		// uses hourFormat.
		if ((dayFormat != null) && (compare(DAY) >= 0)) 		return format(dayFormat);
		if ((_10HoursFormat != null) && (compare(_10HOUR) >= 0)) 	return format(_10HoursFormat);
		if ((hourFormat != null) && (compare(HOUR) >= 0)) 		return format(hourFormat);
		if ((minuteFormat != null) && (compare(MINUTE) >= 0)) 	return format(minuteFormat);
		return format(secondsFormat);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Computed in a long and then cast, which gives the same value as the int arithmetic in
		// TimeInstant.hashCode().
		long result = 1;
		result = prime * result + (int) (mMilliseconds ^ (mMilliseconds >>> 32));
		return (int) result;
	}

	public boolean isPositive() {
		return mMilliseconds > 0L;
	}

	public boolean isZero() {
		return mMilliseconds == 0L;
	}

	public TimePeriod nearestSecond() {
		// Rounds half up to whole seconds, eg 1500 ms -> 2000 ms.
		return fromSeconds(Math.round(asSeconds()));
	}

	@Override
	public String toString() {
		return formatMs(mMilliseconds);
	}

}
