/*
 * Holds a time instant, a time zone and an offset in seconds, fixed at construction, and returns
 * each unchanged through the BoltCfg.BBoltTimeInfo getters.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;

import java.util.TimeZone;

public class BBoltTimeInfoImplem implements BoltCfg.BBoltTimeInfo {

    private final TimeInstant time;

    private final TimeZone timeZone;

    /**
     * Kept apart from timeZone. Nothing here derives one from the other, so the caller must supply
     * values that agree.
     */
    private final int timeZoneOffsetSec;

    public BBoltTimeInfoImplem(TimeInstant time, TimeZone timeZone, int timeZoneOffsetSec) {
        this.time = time;
        this.timeZone = timeZone;
        this.timeZoneOffsetSec = timeZoneOffsetSec;
    }

    @Override
    public TimeInstant getTime() {
        return time;
    }

    @Override
    public TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public int getTimeZoneOffsetSec() {
        return timeZoneOffsetSec;
    }

    /**
     * Lists all three fields in one bracketed line.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BBoltTimeInfoImplem [");
        sb.append("time=").append(time);
        sb.append(" timeZone=").append(timeZone);
        sb.append(" timeZoneOffsetSec=").append(timeZoneOffsetSec);
        sb.append("]");
        return sb.toString();
    }
}
