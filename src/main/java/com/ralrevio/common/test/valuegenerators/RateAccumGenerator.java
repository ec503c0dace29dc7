package com.ralrevio.common.test.valuegenerators;

/**
 * Integrates a rate (events per second, given by another generator against time in ms) into a
 * running total of events.
 */
public class RateAccumGenerator {

    private final IValueGenerator rateGenerator;
    private double rateEps;
    private double totalEvents;
    private double lastTimeMs = -1;

    public RateAccumGenerator(IValueGenerator rateGenerator) {
        this.rateGenerator = rateGenerator;
    }

    /** Advances to timeMs: the total grows by the new rate over the time since the last call. */
    public void next(double timeMs) {
        rateEps = rateGenerator.get(timeMs);
        if (lastTimeMs >= 0 && timeMs > lastTimeMs) {
            totalEvents += rateEps * (timeMs - lastTimeMs) / 1000;
        }
        lastTimeMs = timeMs;
    }

    public double getRateEps() {
        return rateEps;
    }

    public double getTotalEvents() {
        return totalEvents;
    }
}
