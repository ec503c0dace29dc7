/*
 * Checks how the trainer simulation and grade requests scale float arguments into 16-bit fields
 * written low byte first, skipping the op code byte at the start of each request.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrainerRequestTest {

    @Test
    public void gradesGoOutInTheirTrainerScales() {
        // The arguments scale as follows: -1.5 by 100 to -150, 0.004 by 10000 to 40, and 0.5 by
        // 1000 to 500.
        byte[] sim = CPMCPWR_SetModeSimPacket.encodeRequest(-1.5f, 0.004f, 0.5f);
        // -150 = 0xFF6A, 40, 500 = 0x01F4, each low byte first
        assertArrayEquals(new byte[] {0x6A, (byte) 0xFF, 40, 0, (byte) 0xF4, 1}, Arrays.copyOfRange(sim, 1, 7));

        // -100 % .. +100 % spans 0x0000 .. 0xFFFF
        assertArrayEquals(new byte[] {0, 0}, Arrays.copyOfRange(CPMCPWR_SetGradePacket.encodeRequest(-1f), 1, 3));
        // A 0 % grade lands on 0x7FFF. Computing (grade + 1) x 65535 / 2 and dropping the fraction
        // fits all three points: 0, 32767 and 65535.
        assertArrayEquals(new byte[] {(byte) 0xFF, 0x7F}, Arrays.copyOfRange(CPMCPWR_SetGradePacket.encodeRequest(0f), 1, 3));
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFF}, Arrays.copyOfRange(CPMCPWR_SetGradePacket.encodeRequest(1f), 1, 3));
    }
}
