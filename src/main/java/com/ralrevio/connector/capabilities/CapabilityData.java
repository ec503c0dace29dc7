/*
 * Base reading class that holds an immutable millisecond timestamp and derives the deprecated
 * TimeInstant view from it.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.TimeInstant;

import java.text.DecimalFormat;

public class CapabilityData implements Capability.Data {

    /**
     * Shared with subclasses; the pattern #.00 formats 3.14159 as 3.14 and 0.5 as .50.
     */
    protected static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");

    /**
     * WARNING
     * 
     * Data will never have a TimeInstant; getTime() builds one from timeMs.
     * 
     * WARNING
     */
    private TimeInstant time;

    private final long timeMs;

    public CapabilityData(long timeMs) {
        this.timeMs = timeMs;
    }

    @Override
    @Deprecated
    public TimeInstant getTime() {
        return (time == null) ? TimeInstant.fromMs(timeMs) : time;
    }

    @Override
    public long getTimeMs() {
        return timeMs;
    }
}
