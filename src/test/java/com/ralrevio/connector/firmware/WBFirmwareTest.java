/*
 * Checks the firmware transfer encoder, which sends an image in blocks. Each block is framed by a
 * start packet and an end packet, and one end-transfer packet follows the last block. Progress is
 * read through blockPercent, and resetCodePointer rewinds the encoder so a transfer can start
 * over. A second test checks that fromFile gives null for a package path it cannot read.
 */
package com.ralrevio.connector.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WBFirmwareTest {

    /**
     * Encodes one packet into a 20-byte buffer and trims the result to the bytes actually written,
     * so each call advances the encoder by exactly one packet.
     */
    private static byte[] next(WBFirmware firmware) {
        ByteBuffer bb = ByteBuffer.allocate(20);
        firmware.encodeDataPacket(bb);
        return Arrays.copyOf(bb.array(), bb.position());
    }

    @Test
    public void imageGoesOutBlockByBlockThenEndTransfer() {
        // The image is 1044 bytes: one full 1024-byte block plus a 20-byte remainder, so the
        // second block is short.
        byte[] code = new byte[1024 + 20];
        for (int i = 0; i < code.length; i++) {
            // Each byte holds its index modulo 256, so a payload byte shows which offset it came
            // from.
            code[i] = (byte) i;
        }
        WBFirmware firmware = new WBFirmware(0x12000, code, true);
        firmware.resetCodePointer();
        assertEquals(1, firmware.getEncryptedByte());

        List<byte[]> packets = new ArrayList<>();
        while (firmware.hasDataToSend()) {
            packets.add(next(firmware));
        }
        // block 1: start, 57 data packets (56 x 18 + 16), end; block 2: start, 18 + 2, end; end transfer
        assertEquals(1 + 57 + 1 + 1 + 2 + 1 + 1, packets.size());
        // Bytes 1 to 3 hold the block address low byte first: 0x12000 gives 00 20 01, and the
        // second start packet gives 0x12400, which is 1024 further on.
        assertArrayEquals(new byte[] {4, 0, 0x20, 1, 0}, packets.get(0));
        // A data packet is one leading byte plus 18 image bytes; the next check finds code[18] at
        // index 1 of the second data packet.
        assertEquals(19, packets.get(1).length);
        assertEquals(code[18], packets.get(2)[1]);
        // The end packet carries the block length low byte first: 1024 gives 0, 4, and the short
        // block's 20 gives 20, 0.
        assertArrayEquals(new byte[] {6, 0, 4}, packets.get(58));
        assertArrayEquals(new byte[] {4, 0, 0x24, 1, 0}, packets.get(59));
        assertArrayEquals(new byte[] {6, 20, 0}, packets.get(62));
        assertArrayEquals(new byte[] {7}, packets.get(63));
        assertEquals(100, firmware.blockPercent());

        firmware.resetCodePointer();
        next(firmware);
        next(firmware);
        // After a rewind, the start packet and one data packet have sent 18 bytes, so integer
        // division gives 1800 / 1044 = 1.
        assertEquals(18 * 100 / code.length, firmware.blockPercent());
    }

    @Test
    public void packageFilesAreNotReadWithoutTheirLayout() {
        assertNull(WBFirmwarePackage.fromFile(new File("x.WFFirmware"), true));
    }
}
