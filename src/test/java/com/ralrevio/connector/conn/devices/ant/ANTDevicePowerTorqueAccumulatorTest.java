/*
 * Checks that ANTDevicePowerTorqueAccumulator adds crank torque once for each new crank event
 * counted by the CTF data. Each total is reported to onAccumTorqueNm with the crank as its source.
 */
package com.ralrevio.connector.conn.devices.ant;

import static org.junit.Assert.assertEquals;

import com.ralrevio.connector.capabilities.BikeTorque;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ANTDevicePowerTorqueAccumulatorTest {

    @Test
    public void ctfTorqueAddsUpPerCrankEvent() {
        final List<Double> totals = new ArrayList<>();
        // The override asserts the source on each call and records every total it is given.
        ANTDevicePowerTorqueAccumulator accumulator = new ANTDevicePowerTorqueAccumulator() {
            @Override
            void onAccumTorqueNm(double accumTorqueNm, BikeTorque.TorqueSource torqueSource) {
                assertEquals(BikeTorque.TorqueSource.CRANK, torqueSource);
                totals.add(accumTorqueNm);
            }
        };
        accumulator.addTorqueNm(0, 30); // no CTF event yet
        accumulator.addRawCtfData(0, 10);
        accumulator.addTorqueNm(0, 30); // start
        accumulator.addRawCtfData(0, 12);
        accumulator.addTorqueNm(0, 25); // two events
        accumulator.addTorqueNm(0, 40); // no new event
        accumulator.addRawCtfData(0, 13);
        accumulator.addTorqueNm(0, 20);

        // Each total grows by the torque times the crank events since the previous sample: 0 at
        // the start, 0 + 2 × 25 = 50, 50 + 0 × 40 = 50, then 50 + 1 × 20 = 70. The first call adds
        // no entry.
        List<Double> expected = new ArrayList<>();
        expected.add(0.0);
        expected.add(50.0);
        expected.add(50.0);
        expected.add(70.0);
        assertEquals(expected, totals);
    }
}
