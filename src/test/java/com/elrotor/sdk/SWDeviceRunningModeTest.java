/*
 * Checks that native mode numbers 0 to 9 map to modes and back, and that -1 and UNKNOWN's own
 * number both give UNKNOWN.
 */
package com.elrotor.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SWDeviceRunningModeTest {

    @Test
    public void nativeNumberingRoundTrips() {
        for (int i = 0; i <= 9; i++) {
            assertEquals(i, SWDeviceRunningMode.getByCppMode(i).getCppValue());
        }
        assertEquals(SWDeviceRunningMode.UNKNOWN, SWDeviceRunningMode.getByCppMode(-1));
        assertEquals(SWDeviceRunningMode.UNKNOWN,
                SWDeviceRunningMode.getByCppMode(SWDeviceRunningMode.UNKNOWN.getCppValue()));
    }
}
