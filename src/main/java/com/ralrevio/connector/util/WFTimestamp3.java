package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

/**
 * Class used to translate rollover based timestamps from a device into a uniformly increasing timestamp.
 * 
 * <pre>
 * How it works - accumDeviceTimeTicks counts the ticks since the last assumed rollover. The current device time is
 *   the system time of that rollover plus the accumulated ticks converted (and rounded) to milliseconds, so rounding
 *   errors do not add up between updates. When the first value arrives, or too much time has passed since the last
 *   value, a rollover is assumed and the counting restarts from the given system time.
 * </pre>
 *
 */
public class WFTimestamp3 {

	private final Logger L;

	private final int rolloverTimeMs; 	// how many ms will it take for the lastDeviceTimeTick to make a full rollover
	private final int ticksPerSecond; 	// how many ticks per second the device counter advances

	private long accumDeviceTimeTicks = 0;
	private long lastRolloverSystemTimeMs = 0;
	private long currentDeviceTimeMs = 0; 	// lastRolloverSystemTimeMs + last accumulated time values in ms	
	private int lastDeviceTimeTicks = 0; // lastDevice rollover based value
	private long lastSystemTimeMs = 0;
	private long firstSystemTimeMs; 		// time that the first packet was detected at
	private long lastDeviceTimeDeltaMs; 	// ms since last new item
	private long overflowCount = 0; // how many times has the time overflowed
	/**
	 * Starts true, so hasRolloverOverflow reports a rollover before the first update has been
	 * made.
	 */
	private boolean overflowOccurred = true;


	public WFTimestamp3(int rolloverTimeMs, int ticksPerSecond, final String logIdentifier) {
		this.rolloverTimeMs = rolloverTimeMs;
		this.ticksPerSecond = ticksPerSecond;
		L = new Logger("WFTimestamp3-" + logIdentifier);
	}

	public long getCurrentDeviceTimeMs() {
		return currentDeviceTimeMs;
	}

	/**
	 * The length of time in MS for which this time stamp has been tracking time
	 * 
	 * @return
	 */
	public long getCurrentDeviceTimePeriodMs() {
		// Before the first update both fields are 0 and this returns 0.
		return currentDeviceTimeMs - firstSystemTimeMs;
	}

	/**
	 * Whether a rollover was assumed at the last update.
	 * 
	 * @return
	 */
	public boolean hasRolloverOverflow() {
		return overflowOccurred;
	}

	/**
	 * Will calculate how many miliseconds have elapsed base on - how many rollovers were detected - the counter value
	 * 
	 * @param newDeviceValue
	 * 
	 * @param msChangeTimeSinceLastRolloverSystemTimeChange
	 *          = Time this system time
	 * @return true if the lastDeviceTimeTicks value changes from the last detect call
	 */
	public boolean updateTimestamp(final int newDeviceValue, final long msChangeTimeSinceLastRolloverSystemTimeChange) {

		final long msDiffSinceLastSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange - lastSystemTimeMs;
		// Zero marks "no update yet", so a first system time of 0 leaves the next call also
		// treated as a first update.
		final boolean isFirstUpdate = firstSystemTimeMs == 0;
		// A gap longer than one rollover period may hide more than one wrap, so the tick
		// difference cannot be used.
		final boolean hasTooLongSinceLastValue = msDiffSinceLastSystemTimeMs > rolloverTimeMs;
		boolean fatalDetected = isFirstUpdate || hasTooLongSinceLastValue;

		if( false == fatalDetected )
		{
			// No fatal error detected been able to determine ticks diff maths 
			final int ticksDiff = (newDeviceValue - lastDeviceTimeTicks) & 0x0FFFF; // effective no_of_rollovers = 1
			final long msFromNewDeviceValue = Math.round( ticksDiff * 1000.0 / ticksPerSecond); // warning this is rounded
			accumDeviceTimeTicks += ticksDiff;
			// Rounding the whole accumulated count keeps errors from adding up: at 1024 ticks per
			// second, 1024 single-tick updates give 1000 ms, where rounding each diff to 1 ms
			// would give 1024 ms.
			final long totalMsFromTicks = Math.round( accumDeviceTimeTicks * 1000.0 / ticksPerSecond); // warning this is rounded

			final long newCurrentDeviceTimeMs = lastRolloverSystemTimeMs + totalMsFromTicks;

			// Not set on the reset branch, so after a reset this keeps the delta of the last
			// counted update.
			lastDeviceTimeDeltaMs = newCurrentDeviceTimeMs - currentDeviceTimeMs;
			currentDeviceTimeMs = newCurrentDeviceTimeMs;
			overflowOccurred = false;
		}
		else
		{
			// we have to assume that a rollover has occured, restart counting from the current system time

			lastRolloverSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
			currentDeviceTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
			accumDeviceTimeTicks = 0;
			// Zeroed so the result below compares against 0: after a reset it is true unless the
			// new value is 0.
			lastDeviceTimeTicks = 0;
			overflowOccurred = true;
			++overflowCount;

			if( isFirstUpdate )
			{
				firstSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
			}
			if( hasTooLongSinceLastValue )
			{
				L.w( "updateTimestamp tooLongSinceLastValue deltaSystemTimeMs=" + msDiffSinceLastSystemTimeMs);
			}
		}

		final boolean result = (newDeviceValue != lastDeviceTimeTicks);
		lastSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
		// Becomes the base of the next tick difference; after a reset, counting restarts from this
		// raw value, not from 0.
		lastDeviceTimeTicks = newDeviceValue;
		return result;
	}


	/**
	 * Variant of {@link #updateTimestamp(int, long)} that also assumes a rollover when the system time since the last
	 * value exceeds the time given by the ticks difference by more than a few milliseconds.
	 * 
	 * @param newDeviceValue
	 * @param msChangeTimeSinceLastRolloverSystemTimeChange
	 * @return true if the lastDeviceTimeTicks value changes from the last detect call
	 */
	@Deprecated
	public boolean updateTimestampMurraySpecialEdition_old(int newDeviceValue, long msChangeTimeSinceLastRolloverSystemTimeChange) {

		final long msDiffSinceLastSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange - lastSystemTimeMs;

		// Effectively have 1 rollover 
		int ticksDiff = (newDeviceValue - lastDeviceTimeTicks) & 0x0FFFF; 
		final long msFromNewDeviceValue = Math.round( ticksDiff * 1000.0 / ticksPerSecond); // warning this is rounded

		boolean isFirstUpdate = firstSystemTimeMs == 0;
		boolean hasOverflowed = msDiffSinceLastSystemTimeMs > rolloverTimeMs;
		// Slack for rounding and jitter between system time and device time.
		final long TIER_OF_SANITY_MSEC = 3L;

		// Also resets when the system time has advanced more than the ticks explain, e.g. 20 ms of
		// ticks against 30 ms elapsed.
		if (isFirstUpdate || 
				hasOverflowed ||
				msDiffSinceLastSystemTimeMs > msFromNewDeviceValue + TIER_OF_SANITY_MSEC )
		{
			// assume a rollover occurred, restart counting from the current system time

			accumDeviceTimeTicks = 0;
			lastRolloverSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
			currentDeviceTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
			lastDeviceTimeTicks = 0;
			overflowOccurred = true;
			++overflowCount;

			if (isFirstUpdate) {
				firstSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
			}
		} else {

			accumDeviceTimeTicks += ticksDiff;
			final long totalMsFromTicks = Math.round(accumDeviceTimeTicks * 1000.0 / ticksPerSecond); // warning this is rounded
			final long msSinceLastRollover =  totalMsFromTicks;
			final long newCurrentDeviceTimeMs = lastRolloverSystemTimeMs + msSinceLastRollover;

			lastDeviceTimeDeltaMs = newCurrentDeviceTimeMs - currentDeviceTimeMs;
			currentDeviceTimeMs = newCurrentDeviceTimeMs;
			overflowOccurred = false;
		}

		boolean result = (newDeviceValue != lastDeviceTimeTicks);
		lastSystemTimeMs = msChangeTimeSinceLastRolloverSystemTimeChange;
		lastDeviceTimeTicks = newDeviceValue;
		return result;
	}


	/**
	 * Get the delta in time between updateWFTimestamp calls ( i.e. packets from a device )
	 * 
	 * @return
	 */
	public long getLastDeviceTimeDeltaMs() {
		return lastDeviceTimeDeltaMs;
	}

	public int getLastDeviceTimeTicks()
	{
		return lastDeviceTimeTicks;
	}

	@Override
	public String toString() {
		return "WFTimestamp3 [currentDeviceTimeMs=" + currentDeviceTimeMs + ", overflowCount=" + overflowCount + "]";
	}

}
