/*
 * Checks how BFitPacket.create decodes FIT transfer responses: the first byte picks the packet
 * kind, and the fields after it are mapped to result enums.
 */
package com.ralrevio.connector.capabilities.bolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.bolt.fit.BFitPacket;
import com.ralrevio.connector.packets.bolt.fit.BFitStartTransferPacket;
import com.ralrevio.connector.packets.bolt.fit.BFitStopTransferPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoltFitTest {

    @Test
    public void startResponseCarriesItsResult() {
        // op, format, workoutId 7, offset 0, result NOT_FOUND, file size 0
        byte[] rsp = {0, 0, 7, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0};
        // Op 0 selects the start-transfer response, and result value 1 maps to NOT_FOUND.
        BFitStartTransferPacket.Rsp packet = (BFitStartTransferPacket.Rsp) BFitPacket.create(new Decoder(rsp));
        assertEquals(7, packet.getWorkoutId());
        assertEquals(BoltFit.BStartFitTransferResult.NOT_FOUND, packet.getResult());
    }

    @Test
    public void stopResponseResultCodes() {
        BFitStopTransferPacket.Rsp complete = (BFitStopTransferPacket.Rsp) BFitPacket.create(new Decoder(new byte[]{1, 7, 0, 3}));
        // Op 1 selects the stop-transfer response; after workout 7 (bytes 7, 0), result 3 maps to
        // COMPLETE, while result 9 has no mapping and create returns null.
        assertEquals(BoltFit.BStopFitTransferResult.COMPLETE, complete.getResult());
        // An unknown result drops the response.
        assertNull(BFitPacket.create(new Decoder(new byte[]{1, 7, 0, 9})));
    }
}
