/*
 * Checks crcb against the Kermit CRC check value for the digits 1 to 9, and that empty input
 * yields 0.
 */
package com.jalrilia.api.helper.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRCCCITTKermit16bTest {

    @Test
    public void kermitCheckValue() {
        assertEquals(0x2189, CRCCCITTKermit16b.crcb("123456789".getBytes()));
        assertEquals(0, CRCCCITTKermit16b.crcb(new byte[0]));
    }
}
