package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;

/**
 * Integrates a rate over time using the trapezoidal rule.
 */
public class Integrator {

    /**
     * Sets the unit of the rates passed in and returned: events per minute or events per second.
     */
    public static enum RateType {PER_MINUTE, PER_SECOND}

    private final RateType rateType;

    private double lastEventsPerMs;
    private double accumulatedEvents;
    private long samples;
    private long lastTimeMs;
    private long firstTimeMs;
    private double lastRate;

    private long deltaMs;
    private double deltaEvents;

    public Integrator(RateType rateType,
                      double startRate,
                      long startTime) {
        this.rateType = rateType;
        this.lastRate = startRate;
        this.lastEventsPerMs = getEventsPerMs(rateType, startRate);
        this.lastTimeMs = startTime;
        this.firstTimeMs = startTime;
        // The start rate counts as the first sample.
        this.samples += 1;
    }

    /**
     * @return The accumulated events since the start of the accumulation period.
     */
    public double getAccumulatedEvents() {
        return accumulatedEvents;
    }

    /**
     * @return The time (in ms) since the start of the accumulation period.
     */
    public long getAccumulationTimeMs() {
        return lastTimeMs - firstTimeMs;
    }

    /**
     * @return The average rate since the start of the accumulation period.
     */
    public double getAvgRate() {
        // Right after construction or reset the period is 0, so this returns lastRate instead of
        // dividing by zero. It also returns lastRate when every rate so far has been 0.
        if (accumulatedEvents == 0)
            return lastRate;

        final double period = lastTimeMs - firstTimeMs;
        final double eventsPerMs = accumulatedEvents / period;

        switch (rateType) {
            case PER_MINUTE:
                // Converts events per ms back to the rate unit, for example 0.002 events/ms *
                // 60000 = 120 per minute.
                return eventsPerMs * 1000 * 60;
            case PER_SECOND:
                return eventsPerMs * 1000;
            default:
                Logger.assert_("Unexpected enum constant " + rateType);
                return 0;
        }
    }

    /**
     * @return the number of events that occurred between the last 2 samples.
     */
    public double getDeltaEvents() {
        return deltaEvents;
    }

    /**
     * @return the time in ms between the last 2 samples.
     */
    public long getDeltaMs() {
        return deltaMs;
    }

    /**
     * @return The most recent rate.
     */
    public double getLastRate() {
        return lastRate;
    }

    /**
     * @return The most recent time.
     */
    public long getLastTimeMs() {
        return lastTimeMs;
    }

    /**
     * @return The rate type.
     */
    public RateType getRateType() {
        return rateType;
    }

    /**
     * Called every time a new rate is received.
     */
    public void registerRate(double rate, long time) {
        // Nothing rejects a time earlier than lastTimeMs. That gives a negative deltaMs and
        // subtracts events from the total.
        deltaMs = time - lastTimeMs;
        final double newEventsPerMs = getEventsPerMs(rateType, rate);
        final double deltaEventsPerMs = newEventsPerMs - lastEventsPerMs;
        // Trapezoidal area, deltaMs * (old + new) / 2. For example, PER_MINUTE 60 then 120 over
        // 1000 ms is 0.001 and 0.002 events/ms: 1000*0.001 + 1000*0.001*0.5 = 1.5 events.
        final double deltaE = (deltaMs * lastEventsPerMs) + (deltaMs * deltaEventsPerMs) * 0.5;
        deltaEvents = deltaE;
        accumulatedEvents += deltaE;
        lastEventsPerMs = newEventsPerMs;
        samples += 1;
        lastRate = rate;
        lastTimeMs = time;
    }

    /**
     * Reset the accumulator.
     */
    public void reset() {
        // The last sample becomes the new start, so the next registerRate integrates from the last
        // rate and time without a gap.
        firstTimeMs = lastTimeMs;
        lastEventsPerMs = getEventsPerMs(rateType, lastRate);
        accumulatedEvents = 0d;
        samples = 1;
        deltaMs = 0;
        deltaEvents = 0;
    }

    @Override
    public String toString() {
        return "Integrator [" + rateType + " lastEventsPerMs=" + lastEventsPerMs + " accumEvents=" + accumulatedEvents +
                " samples=" + samples + " lastTimeMs=" + lastTimeMs + " firstTimeMs=" + firstTimeMs +
                " lastRate=" + lastRate + " avgRate=" + getAvgRate() + "]";
    }

    /**
     * @return a rate as # of events per ms.
     */
    private static double getEventsPerMs(RateType rateType, double rate) {
        final double per;
        switch (rateType) {
            case PER_MINUTE:
                // 60000 ms per minute, so 60 per minute becomes 0.001 events per ms.
                per = 60000d;
                break;
            case PER_SECOND:
                per = 1000d;
                break;
            default:
                // Only reachable if a new RateType constant is added. It returns 0 so integration
                // yields no events.
                Logger.assert_("Unexpected enum constant " + rateType);
                return 0;
        }
        return rate / per;
    }

}
