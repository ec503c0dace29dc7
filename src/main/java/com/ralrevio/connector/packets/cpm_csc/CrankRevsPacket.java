package com.ralrevio.connector.packets.cpm_csc;

/**
 * A packet that may carry a cumulative crank revolution count and the time of the last crank
 * event, in ticks of its own clock.
 */
public interface CrankRevsPacket {

    long getTimeMs();

    boolean hasCrankRevs();

    /** Unsigned 16-bit count, -1 when absent. */
    int getCrankRevs();

    /** Time of the last crank event in ticks, -1 when absent. */
    int getCrankRevsTicks();

    int getCrankRevsTicksPerSecond();

    /** How long the tick counter runs before it wraps. */
    int getCrankRevsTickRolloverMs();
}
