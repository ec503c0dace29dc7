package com.ralrevio.connector.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetModeSimPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConnectorUtilTest {

    @Test
    public void negativeSimGradeGoesOutAsTwosComplement() {
        byte[] req = CPMCPWR_SetModeSimPacket.encodeRequest(-1.5f, 0.004f, 0.5f);
        // -150 = 0xFF6A, 40, 500 = 0x01F4, each low byte first
        assertArrayEquals(new byte[] {0x6A, (byte) 0xFF, 40, 0, (byte) 0xF4, 1}, Arrays.copyOfRange(req, 1, 7));
    }

    @Test
    public void trimmedMeanNeedsEnoughSamples() {
        ValueList list = new ValueList(10);
        for (double v : new double[] {100, 1, 2, 3, -50}) {
            list.add(v);
        }
        assertNull(list.getMean(6, 1, 1));
        assertEquals(2.0, list.getMean(5, 1, 1), 1e-9);
        assertNull(list.getMean(1, 3, 2));
    }

    @Test
    public void pendingValueIsConfirmedOnlyByTheDevice() {
        PendingValue<Integer> power = new PendingValue<>();
        power.pending(200);
        assertEquals(false, power.isConfirmed());
        power.confirm();
        assertEquals(Integer.valueOf(200), power.getConfirmed());
        power.confirm();
        assertEquals(Integer.valueOf(200), power.getConfirmed());
        power.pending(250);
        power.confirm(180);
        power.confirm();
        assertEquals(Integer.valueOf(180), power.getConfirmed());
    }

    @Test
    public void defaultRunCurveGivesRunningSpeed() {
        QuadraticCurveFitter.CurveParams curve = new QuadraticCurveFitter.CurveParams(310.3, -196.1, 33.3, 0.0);
        assertEquals(3.67, curve.getY(0.25), 0.01);
    }
}
