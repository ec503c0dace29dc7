package com.ralrevio.connector.util.ant;

import com.garmin.fit.DateTime;
import com.ralrevio.common.datatypes.TimeInstant;

import java.util.concurrent.TimeUnit;

/*
 * This class contains methods to handle converting a current time/date to the
 * number of seconds elapsed since
 * the Ant+ time reference to the standardly used time/date object 
 * depending on the need.
 */
public class ANTTime {
	
	/**
	 * This number represents the timestamp value at Dec 31 1989 00:00:00 UTC, in UNIX time.
	 * 
	 * This is the value that we subtract from the Unix time to achieve Ant+ time.
	 */
	public static final long ANTPLUS_TIME_REFERENCE_OFFSET_MS = 631065600000L; 
	
	/**
	 * The number of minutes in one Ant+ timezone offset unit.
	 * 
	 * So if the time-zone offset is 60 minutes, it will be represented by a unit of 4.
	 */
	private static final int MINUTES_IN_TIMEZONE_OFFSET_UNITS = 15;
	
	public static long toAntPlusTime(final long unixTimeMS)
	{
		// Integer division drops the sub-second part and truncates toward zero, e.g. 1999 ms after
		// the reference gives 1.
		return (unixTimeMS - ANTPLUS_TIME_REFERENCE_OFFSET_MS) / 1000;
	}
	public static int toTimezoneOffsetMinutes(final int antPlusTimeZoneOffsetUnits)
	{
		return antPlusTimeZoneOffsetUnits * MINUTES_IN_TIMEZONE_OFFSET_UNITS;
	}
	public static int toAntPlusTimezoneOffset(final TimeInstant timeStamp)
	{
		int offsetInMinutes = (int) TimeUnit.SECONDS.toMinutes(timeStamp.getOffsetFromUtcSecs());
		return toAntPlusTimezoneOffset(offsetInMinutes);
	}
	public static int toAntPlusTimezoneOffset(final int javaTimeZoneOffsetMinutes)
	{
		// Truncates toward zero, e.g. +330 minutes gives 22 units and -50 minutes gives -3.
		return javaTimeZoneOffsetMinutes / MINUTES_IN_TIMEZONE_OFFSET_UNITS;
	}
	/**
	 * Converts Ant+ time to Unix time.
	 * 
	 * @param antPlusTime
	 * @return
	 */
	public static long toUnixTime(final long antPlusTime)
	{
		// Inverse of toAntPlusTime only to the whole second.
		return (antPlusTime * 1000L) + ANTPLUS_TIME_REFERENCE_OFFSET_MS;
	}
	
	public static DateTime toDateTime(final long unixTime) {
		// Takes Unix ms; the FIT DateTime is built from ANT+ seconds since the same reference.
		return new DateTime(ANTTime.toAntPlusTime(unixTime));
	}
	
	public static long currentAntPlusTime()
	{
		return toAntPlusTime(TimeInstant.nowMs());
	}
	public static DateTime currentDateTime()
	{
		return toDateTime(TimeInstant.nowMs());
	}
	
};
