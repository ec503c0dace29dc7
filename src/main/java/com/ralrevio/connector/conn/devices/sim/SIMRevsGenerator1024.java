/*
 * Turns a varying RPM into separate revolution events. Each event is a cumulative count paired
 * with an event time in 1/1024 s units. next is polled with the current time and returns a pair
 * only when a revolution is due, and null otherwise.
 */
package com.ralrevio.connector.conn.devices.sim;

import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.common.util.PairNonNull;

class SIMRevsGenerator1024 {

    final IValueGenerator generatorRpm;

    PairNonNull<Long,/*REVS*/ Long/*1024*/> lastResult = null;
    long accumRevs = 0;
    /**
     * The value -1 means not started. The first next call sets this to that call's time, so the
     * first revolution is reported at once.
     */
    long nextRevTimeMs = -1;
    double time1024 = 0;                   // time of actual rev (1024th)

    SIMRevsGenerator1024(double minRpm, double maxRpm, double periodMS) {
        generatorRpm = new SineWaveGenerator(minRpm, maxRpm, periodMS);
    }

    public PairNonNull<Long,/*REVS*/ Long/*1024*/> next(long reportedTimeMS) {
        if (nextRevTimeMs == -1) {
            nextRevTimeMs = reportedTimeMS;
        }
        final PairNonNull<Long,/*REVS*/ Long/*1024*/> result;

        if (reportedTimeMS >= nextRevTimeMs) {
            // The period comes from the RPM sampled when the revolution fires. At 60 rpm it is
            // 1000 ms, and time1024 then advances by 1024 × 1000 / 1000 = 1024.
            final double revPeriodMs = (1.0 / generatorRpm.get(reportedTimeMS)) * 60 * 1000;
            final double revTime1024 = time1024;
            // The pair holds the count and time from before this revolution is added, so the first
            // result is (0, 0).
            result = new PairNonNull<>(accumRevs, Math.round(revTime1024));

            // For next
            accumRevs++;

            // The time moves on by one period even if several have passed, so each call reports at
            // most one revolution.
            nextRevTimeMs += revPeriodMs;
            time1024 += (1024 * revPeriodMs) / 1000;
        } else {
            result = null;
        }
        lastResult = result;
        return result;
    }
}
