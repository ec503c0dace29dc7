/*
 * Holds an absolute instant as a millisecond count from the Unix epoch and converts it to and from
 * calendars, dates, fractional days or seconds, parsed strings and two other second-based epochs.
 * Every factory funnels into the private constructor, and arithmetic always returns a new
 * instance. A shared reference offset set by lockTimeMs switches nowMs from the wall clock to
 * TimePeriod.upTimeMs plus that offset, so now, getAge, getAgeMs, getAgeInMidnights and isInFuture
 * all follow the lock state. Calendar-based methods use the default time zone and locale current
 * at the call.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.LogCounter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A semantic type for an ABSOLUTE time, stored as milliseconds since the Unix epoch.
 * 
 * NOT a Calandar (date)
 * 
 * Can be locked via lockTimeMs() so that now() runs from the uptime clock and ignores external time
 * changes (System time adjustments etc)
 * 
 */
public class TimeInstant implements Comparable<TimeInstant> {

	private static final String TAG = TimeInstant.class.getSimpleName();

	// ---

	private static final long UNIX_SEC_1989 = 631065600L;
	/**
	 * Seconds between the two epochs, so sec2001_to_ms1970(0) returns 978307200000 and
	 * ms1970_to_sec2001(978307200000) returns 0.0.
	 */
	private static final long UNIX_SEC_2001 = 978307200L;

	/**
	 * Shared and not thread-safe, so toString formats with it only while holding its monitor;
	 * Locale.US keeps the output independent of the device locale.
	 */
	private static final SimpleDateFormat TO_STRING_FMT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
			Locale.US);

	// ---

	private static final AtomicLong sTimeNowRefTimeMs = new AtomicLong(0);

	/**
	 * Incremented by the constructor, so it counts every TimeInstant created, ZERO included.
	 */
	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

	// ---

	public static final TimeInstant ZERO = new TimeInstant(0);

	/**
	 * Start of the current local day, built from a fresh default-zone Calendar.
	 */
	public static TimeInstant prevMidnight() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return fromCalendar(calendar);
	}

	/**
	 * Truncates the caller's Calendar in place before reading it, so the caller's object is left
	 * at midnight.
	 */
	public static TimeInstant prevMidnight(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return fromCalendar(calendar);
	}

	/**
	 * Truncates first, then adds days, so the result is always a local midnight; Calendar.add
	 * rolls across month and year ends, and a negative offset moves back.
	 */
	public static TimeInstant offsetMidnight(Calendar calendar, int dayOffset) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return fromCalendar(calendar);
	}

	/**
	 * Adding the day after truncating keeps the hour at 0, so the result is local midnight even on
	 * a day whose length differs from 24 hours.
	 */
	public static TimeInstant nextMidnight() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return fromCalendar(calendar);
	}

	/**
	 * Compares greater than or equal to every other instant under compareTo.
	 */
	public static TimeInstant eternity() {
		return new TimeInstant(Long.MAX_VALUE);
	}

	//

	public static TimeInstant fromCalendar(Calendar calendar) {
		return fromMs(calendar.getTimeInMillis());
	}

	public static TimeInstant fromDate(Date date) {
		return fromMs(date.getTime());
	}

	public static TimeInstant fromDaysSinceRef(double daysSinceRef) {
		// The cast truncates toward zero: 1.5 days gives 129600000 ms, and any fraction below 1 ms
		// is dropped.
		return new TimeInstant((long) (daysSinceRef * (24D * 60D * 60D * 1000D)));
	}

	
	public static TimeInstant fromMillisecondsSinceRef(long millisecondsSinceRef) {
		return new TimeInstant(millisecondsSinceRef);
	}

	
	public static TimeInstant fromMs(long msSinceRef) {
		return new TimeInstant(msSinceRef);
	}

	
	public static TimeInstant fromSecondsSinceRef(double secSinceRef) {
		// Truncates sub-millisecond parts: 1.2345 seconds gives 1234 ms.
		return new TimeInstant((long) (secSinceRef * 1000D));
	}

	
	public static TimeInstant fromSecondsSinceRef(long secSinceRef) {
		// Exact integer scaling; a long or int argument selects this overload over the double one.
		return new TimeInstant(secSinceRef * 1000L);
	}

	public static TimeInstant fromString(String format, String value) {
		// Locale.US makes month and weekday names parse in English whatever the device locale; the
		// formatter's time zone is the default one.
		return fromString(new SimpleDateFormat(format, Locale.US), value);
	}

	public static TimeInstant fromString(SimpleDateFormat sdf, String value) {
		try {
			// Any exception, including a ParseException for text that does not match, is swallowed
			// and turns into a null return, so callers must check for null.
			Date date = sdf.parse(value);
			return fromDate(date);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static TimeInstant fromString(String format, String value, TimeZone tz) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		// The zone must be set before parsing so the fields are read as wall time in tz rather
		// than in the default zone.
		sdf.setTimeZone(tz);
		return fromString(sdf, value);
	}
	
	// ---
	
	public static boolean isLocked() {
		// A reference of 0 means unlocked; any other value is the offset nowMs adds to the uptime
		// clock.
		return sTimeNowRefTimeMs.get() != 0L;
	}
	
	/**
	 * #lockTimeMs(true) will capture the current system time (ms since epoch) as the reference time.
	 * 
	 * #lockTimeMs(false) will 'unlock' the now() time to free running system time again.
	 */
	public static void lockTimeMs(boolean lock) {
		Log.v(TAG, "lockTimeMs lock=" + lock);

		if (lock) {
			// Only the first lock captures a reference, so repeated locks keep the original offset
			// and now() does not jump.
			if (sTimeNowRefTimeMs.get() == 0) {
				// Reference = wall clock minus uptime: with wall 1000000 and uptime 400 it is
				// 999600, and 250 ms later nowMs returns 999600 + 650 = 1000250, ignoring any wall
				// clock change.
				sTimeNowRefTimeMs.set(System.currentTimeMillis() - TimePeriod.upTimeMs());
			}
		} else {
			// Reading now before and after clearing the reference gives the drift between the
			// locked clock and the wall clock, which is then logged.
			long preNowMs = nowMs();
			sTimeNowRefTimeMs.set(0L);
			long postNowMs = nowMs();
			Log.v(TAG, "lockTimeMs system time change while locked deltaMs=" + (preNowMs - postNowMs));
		}
	}

	
	//

	public static TimeInstant now() {
		return new TimeInstant(nowMs());
	}

	public static long nowMs() {
		long refTimeMs = sTimeNowRefTimeMs.get();
		// Zero is the unlocked marker set by lockTimeMs(false).
		if (refTimeMs == 0) {
			return System.currentTimeMillis();
		} else {
			return refTimeMs + TimePeriod.upTimeMs();
		}
	}

	private final long mMilliseconds;
	private TimeInstant mPreviousMidnight;

	/**
	 * Private so every instance comes from a factory or from ZERO.
	 */
	private TimeInstant(long milliseconds) {
		sAllocCounter.increment();
		mMilliseconds = milliseconds;
	}

	public TimeInstant add(TimePeriod td) {
		// TimePeriod stores an absolute value, so add never moves the instant earlier and subtract
		// never moves it later.
		return fromMs(mMilliseconds + td.asMs());
	}

	public TimeInstant addMs(long milliseconds) {
		return fromMs(mMilliseconds + milliseconds);
	}

	public Calendar asCalandar() {
		// Returns a new default-zone Calendar each call, so callers may mutate it without
		// affecting this instant.
		return convertTimeInstantToCalendar(this);
	}

	public Date asDate() {
		return new Date(mMilliseconds);
	}

	public double asDaysSinceRef() {
		return mMilliseconds / (24D * 60D * 60D * 1000D);
	}

	public double asHoursSinceRef() {
		return mMilliseconds / (60D * 60D * 1000D);
	}

	
	public long asMillisecondsSinceRef() {
		return mMilliseconds;
	}

	public double asMinutesSinceRef() {
		return mMilliseconds / (60D * 1000D);
	}

	public long asMs() {
		return mMilliseconds;
	}

	public double asSecondsSince2001Ref() {
		return ms1970_to_sec2001(mMilliseconds);
	}

	public double asSecondsSinceRef() {
		return mMilliseconds / 1_000D;
	}

	@Override
	public int compareTo(TimeInstant another) {
		// Long.compare avoids the overflow that subtracting two large millisecond values could
		// cause.
		return Long.compare(mMilliseconds, another.mMilliseconds);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a TimeInstant with the same
		// milliseconds.
		if (getClass() != obj.getClass())
			return false;
		TimeInstant other = (TimeInstant) obj;
		if (mMilliseconds != other.mMilliseconds)
			return false;
		return true;
	}

	/**
	 * @see SimpleDateFormat
	 */
	public String format(SimpleDateFormat sdf) {
		return sdf.format(new Date(mMilliseconds));
	}

	/**
	 * eg
	 * 
	 * "yyyy-MM-dd HH:mm:ss" --> 2013-05-30 11:52:56
	 * 
	 * "yyyy/MM/dd HH:mm:ss" --> 2013/05/30 11:52:56
	 * 
	 * "dd MMM yyyy HH:mm" --> 30 May 2013 11:52
	 * 
	 * "EEE d MMM yyyy HH:mm" --> Thu 30 May 2013 11:52
	 * 
	 * "dd-MM-yyyy HH:mm" --> 30-05-2013 11:52
	 * 
	 * "hh:mm a" --> 11:52 AM
	 * 
	 * "hh:mm:ss a" --> 11:52:56 AM
	 * 
	 * "HH:mm:ss" --> 11:52:56
	 * 
	 * "yyyy" --> 2013
	 * 
	 * "yy" --> 13
	 * 
	 * "MMMM" --> May
	 * 
	 * "MMM" --> May
	 * 
	 * "MM" --> 05
	 * 
	 * "EEEE" --> Thursday
	 * 
	 * "EEE" --> Thu
	 * 
	 * "d" --> 30
	 * 
	 * "dd" --> 30
	 * 
	 * "m" --> 52
	 * 
	 * "mm" --> 52
	 * 
	 * @see SimpleDateFormat
	 */
	public String format(String format) {
		// Uses the default locale, unlike toString, so month and weekday names follow the device
		// language.
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(mMilliseconds));
	}
	
	/**
	 * Formats with the default locale's date and/or time style; returns "" if both styles are null.
	 */
	public String format(@DateTimeStyle.DateTimeStyleEnum Integer dateStyle, @DateTimeStyle.DateTimeStyleEnum Integer timeStyle) {
		if (dateStyle != null && timeStyle != null) {
			DateFormat df = SimpleDateFormat.getDateTimeInstance(dateStyle, timeStyle);
			return df.format(asDate());
		} else if(dateStyle != null) {
			// Ex: .MEDIUM -> Jul 17, 2015
			DateFormat df = SimpleDateFormat.getDateInstance(dateStyle);
			return df.format(asDate());
		} else if(timeStyle != null) {
			DateFormat tf = SimpleDateFormat.getTimeInstance(timeStyle);
			return tf.format(asDate());
		} else {
			return "";
		}
	}

	/**
	 * @see SimpleDateFormat
	 */
	public String format(String format, TimeZone timzone) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		sdf.setTimeZone(timzone);
		return sdf.format(new Date(mMilliseconds));
	}

	public TimePeriod getAge() {
		return TimePeriod.fromMs(getAgeMs());
	}

	public long getAgeInMidnights() {
		return getAgeInMidnights(TimeInstant.now());
	}

	public long getAgeInMidnights(TimeInstant now) {
		TimeZone timeZone = TimeZone.getDefault();
		// Each instant gets its own zone offset, daylight saving included, before truncation to a
		// local day number.
		double nowOffsetDays = (timeZone.getOffset(now.asMs())) / (24D * 60D * 60D * 1000D);
		long days2 = (long) (now.asDaysSinceRef() + nowOffsetDays);

		double offsetDays = (timeZone.getOffset(asMs())) / (24D * 60D * 60D * 1000D);
		long days1 = (long) (asDaysSinceRef() + offsetDays);
		// Counts local midnights crossed, not elapsed days: 23:00 one evening to 01:00 the next
		// morning gives 1.
		return days2 - days1;
	}

	public int getAgeInYears() {
		Calendar c = asCalandar();
		Calendar now = Calendar.getInstance();

		// An instant later than the current time has age 0.
		if (c.after(now)) {
			return 0;
		}

		int diff = now.get(Calendar.YEAR) - c.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int cMonth = c.get(Calendar.MONTH);
		// Subtracts a year when the anniversary has not yet come this year: a year difference of
		// 20 with the same month, day 15 in the instant and day 10 today gives 19.
		if (cMonth > nowMonth) {
			diff--;
		} else if (cMonth == nowMonth) {
			// same month: the day of month decides
			if (c.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)) {
				diff--;
			}
		}
		return diff;
	}

	public long getAgeMs() {
		// Follows the lock state through nowMs and is negative for instants in the future.
		return nowMs() - mMilliseconds;
	}

	@Deprecated
	public long getMillisecondsSinceRef() { return mMilliseconds; }

	public TimeInstant getNextMidnight() {
		// Advances one calendar day from the local previous midnight.
		return offsetMidnight(asCalandar(), 1);
	}

	public int getOffsetFromUtcSecs() {
		// Includes daylight saving at this instant: a zone one hour ahead of UTC gives 3600.
		return TimeZone.getDefault().getOffset(mMilliseconds) / 1000;
	}

	public TimeInstant getPreviousMidnight() {
		Calendar result = asCalandar();
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return fromCalendar(result);
	}

	public int getWeekOfYear(int firstDayOfWeek) {

		// Calendar's day constants run from SUNDAY = 1 to SATURDAY = 7, so 0 cannot be one of them
		// and selects the default.
		if (firstDayOfWeek == 0) { // 0: use the calendar's default first day of week
			return asCalandar().get(Calendar.WEEK_OF_YEAR);
		} else {
			Calendar c = convertTimeInstantToCalendar(this);
			c.setFirstDayOfWeek(firstDayOfWeek);
			return c.get(Calendar.WEEK_OF_YEAR);
		}
	}

	public int getYear() {
		return asCalandar().get(Calendar.YEAR);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the upper and lower 32 bits together, so equal milliseconds always hash alike, as
		// equals requires.
		result = prime * result + (int) (mMilliseconds ^ (mMilliseconds >>> 32));
		return result;
	}

	public boolean isInFuture() {
		return (mMilliseconds > nowMs());
	}

	public TimeInstant nearestSecond() {
		double seconds = asSecondsSinceRef();
		// Math.round rounds half up: 1499 ms becomes 1000 ms, 1500 ms becomes 2000 ms.
		long rounded = Math.round(seconds);
		return fromSecondsSinceRef(rounded);
	}

	public TimeInstant subtract(TimePeriod td) {
		return fromMs(this.asMs() - td.asMs());
	}

	public TimeInstant subtractMs(long milliseconds) {
		return fromMs(this.asMs() - milliseconds);
	}

	@Override
	public String toString() {
		synchronized (TO_STRING_FMT) {
			return format(TO_STRING_FMT) + " (" + mMilliseconds + ")";
		}
	}

	// ---

	public static Calendar convertTimeInstantToCalendar(TimeInstant instant) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(instant.asMs());
		return calendar;
	}

	public static double ms1970_to_sec2001(long ms1970) {
		return (ms1970 / 1000D) - UNIX_SEC_2001;
	}

	public static long sec1989_to_ms1970(long sec1989) {
		long sec1970 = sec1989 + UNIX_SEC_1989;
		return sec1970 * 1000L;
	}

	public static long sec2001_to_ms1970(long sec2001) {
		long sec1970 = sec2001 + UNIX_SEC_2001;
		return sec1970 * 1000L;
	}

	/**
	 * The values equal DateFormat.FULL, LONG, MEDIUM and SHORT, so format(Integer, Integer) passes
	 * them straight to DateFormat's factories.
	 */
	public static class DateTimeStyle {
		public static final int FULL 		= 0;
		public static final int LONG 		= 1;
		public static final int MEDIUM 		= 2;
		public static final int SHORT		= 3;

		/**
		 * Source retention means the annotation is discarded at compile time; it only marks which
		 * parameters expect these constants.
		 */
		@Retention(RetentionPolicy.SOURCE)
		public @interface DateTimeStyleEnum {}
	}
	
}
