/*
 * Checks the bytes that command objects put into request frames, and which received frames a
 * command accepts as its answer.
 */
package com.quaveza.tftlib.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandHandlerTest {

    @Test
    public void framesSetResistanceLevel() {
        // start code, action 0xb1, length 1, level 5, checksum (0xf0+0xb1+0x01+0x05) & 0xff
        byte[] frame = new SetResistanceLevelCmd(5).compactRequestData().readByteArray();
        // The sum is 240 + 177 + 1 + 5 = 423, and 423 & 0xff = 167 = 0xa7.
        assertArrayEquals(new byte[]{(byte) 0xf0, (byte) 0xb1, 0x01, 0x05, (byte) 0xa7}, frame);
    }

    @Test
    public void framesSetWattAbove255InTwoBytes() {
        // start code, action 0xb2, length 2, 300 W big-endian, checksum (0xf0+0xb2+0x02+0x01+0x2c) & 0xff
        byte[] frame = new SetWattCmd(300).compactRequestData().readByteArray();
        assertArrayEquals(new byte[]{(byte) 0xf0, (byte) 0xb2, 0x02, 0x01, 0x2c, (byte) 0xd1}, frame);
    }

    @Test
    public void matchesOnlyWholeCheckedFramesOfItsActionCode() {
        // 0xf0+0xa5+0x01+0x07 = 413, and 413 & 0xff = 0x9d, so this frame's checksum is correct.
        byte[] level7 = {(byte) 0xf0, (byte) 0xa5, 0x01, 0x07, (byte) 0x9d};
        assertTrue(new GetResistanceLevelCmd().isExpectedData(level7));
        assertFalse(new GetSettingRangesCmd().isExpectedData(level7));
        // The same frame with its checksum off by one is rejected.
        assertFalse(new GetResistanceLevelCmd().isExpectedData(
                new byte[]{(byte) 0xf0, (byte) 0xa5, 0x01, 0x07, (byte) 0x9e}));
        // The length byte claims 2 payload bytes but only one is present, so the frame is not
        // whole.
        assertFalse(new GetResistanceLevelCmd().isExpectedData(
                new byte[]{(byte) 0xf0, (byte) 0xa5, 0x02, 0x07, (byte) 0x9e}));
    }
}
