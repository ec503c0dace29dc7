package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

/**
 * Knows how to process a sequence of "incrementing / rolling over" counters and convert this into an elapsed time.
 * 
 * The counter is assumed to increment at a constant rate below some (short) Max time so that its value uniquely maps
 * that time - ie it does not skip over a whole period. Ticks per second defines the constant rate Max time defines some
 * maximum elapsed time (ms) which may be processed.
 * 
 * The code takes values (with a system time) is the value (delta-time) has not incremented for too long (or equal) it
 * forces a reset of the internal state. This reset will be indicated in the isValid response.
 * 
 */
public class CodedTimeAccumulator {

    /**
     * All mutable state lives here and is read or written only inside synchronized(lock), so the
     * getters never see a half-applied add.
     */
    private static class MustLock {
        long systemTimeMs;
        int deviceTimeTicks;
        long accumDeviceTimeMs;

        boolean initialized;
        boolean valid;
        long deltaDeviceTimeMs;

        MustLock() {
            systemTimeMs = 0;
            deviceTimeTicks = 0;
            valid = false;
        }

    }

    private final MustLock lock = new MustLock();

    /**
     * Maximum time permitted between change of value.
     */
    private final int mRolloverTimeMs;

    /**
     * The ticks per second - this maps the incoming counter value iff the counter value does not repeat itself within
     * {@link #mRolloverTimeMs}
     */
    private final int mTicksPerSecond;

    private final Logger logger;

    public CodedTimeAccumulator(int codedTimeRolloverTimeMs, int codedTimeTicksPerSecond, String debugKey) {
        mRolloverTimeMs = codedTimeRolloverTimeMs;
        mTicksPerSecond = codedTimeTicksPerSecond;
        logger = new Logger("CodedTimeAccumulator-" + debugKey);
    }

    /**
     * @return an accumulated delta device time (from value and system time) relative to last value returned by
     *         {@link #add(int, long)}
     */
    public long getDeltaDeviceTimeMs() {
        synchronized (lock) {
            return lock.deltaDeviceTimeMs;
        }
    }

    /**
     * @return a LAZY copy of the current device time ticks
     */
    public int getDeviceTimeTicks() {
        synchronized (lock) {
            return lock.deviceTimeTicks;
        }
    }

    /**
     * @return an accumulated device time (from value and system time)
     */
    public long getAccumDeviceTimeMs() {
        synchronized (lock) {
            return lock.accumDeviceTimeMs;
        }
    }

    /**
     * @return state of validity
     */
    public boolean isValid() {
        synchronized (lock) {
            return lock.valid;
        }
    }

    /**
     * 
     * @param deviceTimeTicks incrementing device time value in ticks
     * @param systemTimeMs system time at which the value was received
     * @return state of validity
     */
    public boolean add(int deviceTimeTicks, long systemTimeMs) {
        synchronized (lock) {
            // On the first call lock.systemTimeMs is still 0, so this difference is meaningless;
            // the initialized branch below runs first and ignores it.
            final long deltaSystemTimeMs = systemTimeMs - lock.systemTimeMs;
            final boolean tooLongSinceLastValue = deltaSystemTimeMs >= mRolloverTimeMs;

            // The first sample only records a baseline. There is no previous tick value to diff
            // against, so it reports invalid.
            if (!lock.initialized) {
                lock.initialized = true;
                lock.systemTimeMs = systemTimeMs;
                lock.deviceTimeTicks = deviceTimeTicks;
                lock.valid = false;
            } else if (lock.deviceTimeTicks == deviceTimeTicks) {
                // stick at last value
                logger.v("add ignoring deltaDeviceTimeRawMs 0");
                // The baseline time is deliberately not advanced. If the counter stays unchanged
                // for mRolloverTimeMs or longer, the next different value takes the re-baseline
                // branch instead of being accumulated.
                lock.valid = false;
            } else if (tooLongSinceLastValue) {
                logger.e("add tooLongSinceLastValue deltaSystemTimeMs=" + deltaSystemTimeMs);
                lock.systemTimeMs = systemTimeMs;
                lock.deviceTimeTicks = deviceTimeTicks;
                lock.valid = false;
            } else {
                // deltaDeviceTimeMs = round(deltaTimeRawTiks / ticksPerSecond)
                int deltaDeviceTimeTicksRaw = (deviceTimeTicks - lock.deviceTimeTicks) & 0x0000ffff;
                double deltaDeviceTimeMsRaw = (1000.0d * deltaDeviceTimeTicksRaw);
                long deltaDeviceTimeMs = Math.round(deltaDeviceTimeMsRaw / mTicksPerSecond);

                final long deltaDeviceTimeMsVErsus = Math.abs(deltaDeviceTimeMs - deltaSystemTimeMs);

                // A device delta more than 10 s away from the wall-clock delta means the ticks
                // cannot be trusted. The sample becomes the new baseline and nothing is
                // accumulated.
                if (deltaDeviceTimeMsVErsus > 10000L) {
                    logger.e("add deltaDeltasMs too big ", deltaDeviceTimeMsVErsus);
                    lock.systemTimeMs = systemTimeMs;
                    lock.deviceTimeTicks = deviceTimeTicks;
                    lock.valid = false;
                } else {
                    // Only this path changes deltaDeviceTimeMs and accumDeviceTimeMs. After an
                    // invalid add, the getters still return the last valid values.
                    lock.deltaDeviceTimeMs = deltaDeviceTimeMs;
                    lock.accumDeviceTimeMs += lock.deltaDeviceTimeMs;
                    lock.systemTimeMs = systemTimeMs;
                    lock.deviceTimeTicks = deviceTimeTicks;
                    lock.valid = true;
                }
            }
            return lock.valid;
        }

    }

}
