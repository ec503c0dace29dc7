/*
 * Checks that InterpolatedArray starts empty whatever its constructor gets, and that fastForward
 * extends its 100 ms grid with the last value.
 */
package com.ralrevio.common.avg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InterpolatedArrayTest {

    @Test
    public void intervalAndEpsilonAreNotAddedAsAFirstSample() {
        InterpolatedArray array = new InterpolatedArray(100, 1000, 0.5);

        assertEquals(0, array.size());
    }

    @Test
    public void fastForwardReportsTheLastValueUpToTheGivenTime() {
        InterpolatedArray array = new InterpolatedArray(100);
        array.add(1000, 10);
        array.add(1250, 30);

        // Fills the grid up to 1500 inclusive.
        array.fastForward(1500);

        // 1000, 1100, 1200 from the adds; 1300, 1400, 1500 hold the last value
        assertEquals(6, array.size());
        // Index 5 is the last slot, at exactly the fast-forward time.
        assertEquals(1500, array.getTime(5));
        assertEquals(30, array.getValue(5), 0);
    }
}
