package com.ralrevio.common.avg;

/**
 * Zones of a user's values (heart rate, ...).
 */
public class ZoneTracker {

    /** One zone: its lower and upper bounds. */
    public static class ZoneDef {
        public final double min;
        public final double max;

        public ZoneDef(double min, double max) {
            this.min = min;
            this.max = max;
        }
    }
}
