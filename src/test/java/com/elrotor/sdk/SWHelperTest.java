/*
 * Checks that bytesToHex gives two upper-case digits per byte, with no separator and no sign
 * extension.
 */
package com.elrotor.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SWHelperTest {

    @Test
    public void bytesToHexMasksNegativeBytes() {
        assertEquals("AB0F00", SWHelper.bytesToHex(new byte[]{(byte) 0xab, 0x0f, 0x00}));
    }
}
