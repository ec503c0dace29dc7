/*
 * Turns a stream of wrapping counter readings into a running total that does not wrap. The
 * constructor fixes the baseline value and time, and registerValue adds each step from the
 * previous reading, masked by the rollover, to the total. The total and its start time are
 * restarted by reset, and adjust moves the baseline without counting anything. Instances keep
 * plain mutable fields with no locking.
 */
package com.ralrevio.connector.util;

import java.util.Arrays;
import java.util.Collection;

public class CodedValueAccumulator {

    public static final long ROLLOVER_FOUR_BYTES = 0xFFFFFFFFL;
    public static final int ROLLOVER_THREE_BYTES = 0x00FFFFFF;
    public static final int ROLLOVER_TWO_BYTES = 0x0000FFFF;
    public static final int ROLLOVER_ONE_BYTE = 0x000000FF;

    /**
     * Only these four masks are accepted by the constructor, and each keeps the low one to four
     * bytes of a difference. The constants are int and long, but the list entries are all Long, so
     * the autoboxed long passed to contains must match one of them exactly.
     */
    private static final Collection<Long> PERMITTED_ROLLOVERS = Arrays.asList(
        0x000000FFL, 0x0000FFFFL, 0x00FFFFFFL, ROLLOVER_FOUR_BYTES
    );

    private long lastTimeMs;
    private long lastValue;
    private long accumValue;

    private long initTimeMs;
    private final long rollover;
    private long lastChangeTimeMs;

    private long lastDelta;

    public CodedValueAccumulator(long initValue, long ms, long rollover) {
        // A value of -1 is taken as "no initial reading" and starts from zero; any other negative
        // value is rejected.
        if (initValue == -1) {
            initValue = 0;
        } else if (initValue < 0) {
            throw new IllegalArgumentException("CodedValueAccumulator initValue cannot be negative " + initValue);
        }

        if (!PERMITTED_ROLLOVERS.contains(rollover)) {
            throw new IllegalArgumentException("CodedValueAccumulator illegal rollover  " + rollover);
        } else if ((rollover != -1) && initValue > rollover) {
            throw new IllegalArgumentException("CodedValueAccumulator initValue already greater than rollover " + initValue + " " + rollover);
        }

        this.accumValue = 0;

        // The first delta is measured from this baseline, so a wrong initValue shows up once in
        // the total.
        this.lastValue = initValue;
        this.initTimeMs = ms;
        this.lastTimeMs = ms;
        this.lastChangeTimeMs = ms;
        this.rollover = rollover;
    }

    public long getAccumulatedValue() {
        return accumValue;
    }

    public long getAccumulationPeriodMs() {
        // Time covered since construction or the last reset, up to the latest registerValue or
        // adjust.
        return lastTimeMs - initTimeMs;
    }

    public long getLastValue() {
        return lastValue;
    }

    public long getLastChangeTimeMs() {
        return lastChangeTimeMs;
    }

    /**
     *
     * @param newValue the new coded value
     * @param newTimeMs the time of the new value
     * @return true iff the delta from lastValue, as specified by code and rollover, is non-zero
     */
    public boolean registerValue(long newValue, long newTimeMs) {
        // Masking turns a wrap into a forward step: with rollover 0xFF, going from 250 to 4 gives
        // (4 - 250) & 0xFF = 10. The result always lies between 0 and rollover, so it is never
        // negative.
        lastDelta = (newValue - lastValue) & rollover;
        accumValue += lastDelta;

        boolean lastValueChanged = lastDelta > 0;
        if (lastValueChanged) {
            this.lastChangeTimeMs = newTimeMs;
        }

        lastValue = newValue;
        lastTimeMs = newTimeMs;

        return (lastDelta != 0);
    }

    public void reset() {
        // The period restarts at the last seen time. lastValue is kept, so the next delta is still
        // taken from the last reading.
        accumValue = 0;
        initTimeMs = lastTimeMs;
        lastChangeTimeMs = lastTimeMs;
    }

    public long getLastDelta() {
        return lastDelta;
    }

    /**
     * Re-baselines the value and time without adding to the total or touching lastChangeTimeMs, so
     * a jump is not counted as progress.
     */
    public void adjust(long newValue, long newTimeMs) {
        lastValue = newValue;
        lastTimeMs = newTimeMs;
    }
}
