/*
 * Tests ActivityControl's calibration data against the packets that carry it. A running curve
 * built from fit parameters must survive encoding into a set request and decoding from a get
 * response unchanged. Failed or short responses must give no calibration. Two-part data for the
 * other calibration type must be rejected unless both parts are present.
 */
package com.ralrevio.connector.capabilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.txcp.TXCPR_GetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_Packet;
import com.ralrevio.connector.packets.txcp.TXCPR_SetActivityCalibrationPacket;
import com.ralrevio.connector.util.QuadraticCurveFitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityControlTest {

    /**
     * Builds a get-calibration response: four header bytes (op code, response code, running
     * activity type, part 0) followed by the payload.
     */
    private static byte[] getCalibrationRsp(int rspCode, byte[] payload) {
        byte[] rsp = new byte[4 + payload.length];
        rsp[0] = 21; // get activity calibration
        rsp[1] = (byte) rspCode;
        rsp[2] = (byte) ActivityType.RUNNING.getCode();
        rsp[3] = 0; // part
        System.arraycopy(payload, 0, rsp, 4, payload.length);
        return rsp;
    }

    @Test
    public void runCurveSentToTheSensorReadsBackUnchanged() throws Exception {
        ActivityControl.CalibrationDataRun sent = ActivityControl.CalibrationDataRun.fromCurveParams(
                new QuadraticCurveFitter.CurveParams(310.3, -196.1, 33.3, 0.0));
        byte[] payload = sent.getData(0);
        byte[] req = TXCPR_SetActivityCalibrationPacket.encodeReq(sent.getActivityType(), 0, payload);
        // The request adds 3 header bytes to the 12-byte curve payload.
        assertEquals(3 + 12, req.length);

        TXCPR_GetActivityCalibrationPacket rsp = (TXCPR_GetActivityCalibrationPacket) TXCPR_Packet.create(
                new Decoder(getCalibrationRsp(1, payload)));
        // Response code 1 is the one that returns the payload here.
        ActivityControl.CalibrationDataRun read = ActivityControl.CalibrationDataRun.fromData(rsp.getData());

        assertArrayEquals(payload, read.getData(0));
        // Matching toString output shows the decoded curve values equal the ones sent.
        assertEquals(sent.toString(), read.toString());
    }

    @Test
    public void failedOrShortResponsesGiveNoCalibration() throws Exception {
        TXCPR_GetActivityCalibrationPacket failed = (TXCPR_GetActivityCalibrationPacket) TXCPR_Packet.create(
                new Decoder(getCalibrationRsp(4, new byte[12])));
        // Response code 4 yields no calibration even though 12 payload bytes follow.
        assertNull(ActivityControl.CalibrationDataRun.fromData(failed.getData()));
        // 8 bytes are fewer than the 12 a run curve occupies, so no curve is built.
        assertNull(ActivityControl.CalibrationDataRun.fromData(new byte[8]));
    }

    @Test
    public void xCountCalibrationNeedsBothParts() {
        byte[] part0 = {1, 2, 3};
        byte[] part1 = {4, 5};
        // Each part is returned unchanged by its index.
        ActivityControl.CalibrationDataXCount data = ActivityControl.CalibrationDataXCount.fromData(part0, part1);
        assertArrayEquals(part0, data.getData(0));
        assertArrayEquals(part1, data.getData(1));
        assertNull(ActivityControl.CalibrationDataXCount.fromData(part0, null));
        // A missing second part and an empty one are both refused.
        assertNull(ActivityControl.CalibrationDataXCount.fromData(part0, new byte[0]));
    }
}
