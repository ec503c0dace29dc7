/*
 * Decodes eight-byte FE-C pages through FECPacket.create. It checks how the trainer page splits
 * power from its flags, how invalid markers turn fields into null, and that other page numbers
 * give no packet.
 */
package com.ralrevio.connector.packets.fec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrevio.common.codecs.Decoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FECPacketTest {

    private static FECSpecificTrainerDataPacket trainerPage(int cadence, int powerAndFlags) {
        // The page is laid out as page 0x19, a byte not checked here, cadence, accumulated power
        // low byte first, the 16-bit power-and-flags word low byte first, and a last byte of 0x31.
        byte[] page = {0x19, 5, (byte) cadence, 0x34, 0x12, (byte) powerAndFlags, (byte) (powerAndFlags >> 8), 0x31};
        return (FECSpecificTrainerDataPacket) FECPacket.create(new Decoder(page));
    }

    @Test
    public void trainerPageSplitsPowerFromItsFlags() {
        FECSpecificTrainerDataPacket p = trainerPage(90, 0x30FA);
        assertEquals(Integer.valueOf(90), p.getCadenceRpm());
        // The word 0x30FA splits into power 0x0FA = 250 in its low 12 bits and flags 3 in its top
        // four bits. Flags 3 sets both calibration flags but not the configuration flag.
        assertEquals(Integer.valueOf(250), p.getPowerW());
        assertEquals(Integer.valueOf(0x1234), p.getAccumPowerW());
        assertTrue(p.isBicyclePowerCalibrationRequired());
        assertTrue(p.isResistanceCalibrationRequired());
        assertFalse(p.isUserConfigurationRequired());
        // The last byte 0x31 holds 1 in its low nibble, read as the power limit, and 3 in its high
        // nibble, read as the state.
        assertEquals(FECTargetPowerLimits.TOO_LOW, p.getFECTargetPowerLimits());
        assertEquals(FECState.IN_USE, p.getFECState());

        // the invalid markers leave cadence, power and accumulated power out
        FECSpecificTrainerDataPacket invalid = trainerPage(0xFF, 0x0FFF);
        assertNull(invalid.getCadenceRpm());
        assertNull(invalid.getPowerW());
        // Accumulated power is dropped along with power, even though its bytes are still 0x1234.
        assertNull(invalid.getAccumPowerW());
    }

    @Test
    public void specializedAndUnknownPagesGiveNoPacket() {
        // Both pages are zero apart from the page number, so the page number alone decides the
        // null result.
        assertNull(FECPacket.create(new Decoder(new byte[] {0x11, 0, 0, 0, 0, 0, 0, 0})));
        assertNull(FECPacket.create(new Decoder(new byte[] {0x50, 0, 0, 0, 0, 0, 0, 0})));
    }
}
