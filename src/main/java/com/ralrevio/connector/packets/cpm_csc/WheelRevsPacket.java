package com.ralrevio.connector.packets.cpm_csc;

/**
 * A packet that may carry a cumulative wheel revolution count and the time of the last wheel
 * event, in ticks of its own clock.
 */
public interface WheelRevsPacket {

    long getTimeMs();

    boolean hasWheelRevs();

    /** Unsigned 32-bit count, -1 when absent. */
    long getWheelRevs();

    /** Time of the last wheel event in ticks, -1 when absent. */
    int getWheelRevsTicks();

    int getWheelRevsTicksPerSecond();

    /** How long the tick counter runs before it wraps. */
    int getWheelRevsTickRolloverMs();
}
