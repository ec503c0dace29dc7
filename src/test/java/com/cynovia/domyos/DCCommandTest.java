/*
 * Checks DCCommand framing without Bluetooth: beep and version frames end with the low byte of the
 * sum of the earlier bytes, and console update frames carry a length byte and a 16-bit sum.
 * receive gathers notified bytes and returns a complete frame only when its checksum matches. The
 * last test checks the error codes DCEquipment.send reports.
 */
package com.cynovia.domyos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cynovia.domyos.commands.DCGetSaleServiceCommand;
import com.cynovia.domyos.commands.DCSetBeepCommand;
import com.cynovia.domyos.commands.DCSetInfoValueCommand;
import com.cynovia.domyos.commands.DCUpgradeConsoleGetIDCommand;
import com.cynovia.domyos.commands.treadmill.DCTreadmillGetVersionCommand;

import org.junit.Test;

import java.util.HashMap;

public class DCCommandTest {

    /**
     * The cast keeps the low 8 bits, so frames can be written as 0xf0 rather than (byte) 0xf0.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void beepRequestEndsWithTheLowByteOfTheSum() {
        DCSetBeepCommand beep = new DCSetBeepCommand();
        beep.mBeepOn = 1;
        // 0xf0 + 0xaf + 0x01 = 0x1a0, and its low byte 0xa0 ends the frame.
        assertArrayEquals(bytes(0xf0, 0xaf, 0x01, 0xa0), ((DCCommand) beep).getRequestData());
    }

    @Test
    public void treadmillVersionAnswerIsFoundAmongNotifiedBytesAndParsed() {
        DCCommand version = new DCTreadmillGetVersionCommand();
        // Noise, then a reply with a wrong checksum, which is dropped whole.
        assertNull(version.receive(bytes(0x00, 0xf0, 0xb3, 3, 4, 1, 2, 0x00)));
        // The good reply, split over two notifications.
        assertNull(version.receive(bytes(0xf0, 0xb3, 3)));
        // The reply is accepted because 0xf0 + 0xb3 + 3 + 4 + 1 + 2 = 0x1ad ends in 0xad; the
        // earlier copy ended in 0x00.
        byte[] answer = version.receive(bytes(4, 1, 2, 0xad));
        HashMap<String, Object> values = version.processResponse(answer);
        assertEquals(3.4f, (float) values.get("consoleFirmwareVersion"), 0.001f);
        assertEquals(1.2f, (float) values.get("mcbFirmwareVersion"), 0.001f);
    }

    @Test
    public void consoleUpdateFramesCarryLengthAndSixteenBitSum() {
        DCCommand getId = new DCUpgradeConsoleGetIDCommand();
        // The length byte 5 counts the bytes from 1 to 0xff; 0x55 + 5 + 1 + 1 + 0xff = 0x15b is
        // sent high byte first as 0x01, 0x5b.
        assertArrayEquals(bytes(0x55, 5, 1, 1, 0, 0, 0xff, 0x01, 0x5b), getId.getRequestData());
        assertNull(getId.receive(bytes(0x55, 9, 1, 1, 0, 0, 0xff, 8, 0x10, 0, 0, 0x01, 0x78)));
        // 0x55 + 9 + 1 + 1 + 0xff + 8 + 0x10 = 0x177, so the frame ending 0x78 is refused, and
        // this one is returned whole: 2 + 9 + 2 = 13 bytes.
        assertEquals(13, getId.receive(bytes(0x55, 9, 1, 1, 0, 0, 0xff, 8, 0x10, 0, 0, 0x01, 0x77)).length);
    }

    @Test
    public void sendRefusesWrongModeBadParametersBlankRequestsAndNoLink() {
        DCEquipment equipment = new DCEquipment(null);
        final String[] error = new String[1];
        DCCompletionBlockWithError onError = new DCCompletionBlockWithError() {
            @Override
            public void completedWithError(DCEquipment e, DCError dcError) {
                error[0] = dcError.getDescription();
            }
        };
        equipment.send(new DCGetSaleServiceCommand(), null, onError);
        // Only the first three characters, the error code, are compared. With the default mode the
        // command fails with 103; after mMode is set to 2 the same command fails with 100.
        assertEquals("103", error[0].substring(0, 3));
        equipment.mMode = 2;
        equipment.send(new DCGetSaleServiceCommand(), null, onError);
        assertEquals("100", error[0].substring(0, 3));
        DCSetBeepCommand beep = new DCSetBeepCommand();
        // mBeepOn 1 is framed above, while 2 is refused with 102; the info value command with no
        // fields set is refused with 101.
        beep.mBeepOn = 2;
        equipment.send(beep, null, onError);
        assertEquals("102", error[0].substring(0, 3));
        equipment.send(new DCSetInfoValueCommand(), null, onError);
        assertEquals("101", error[0].substring(0, 3));
    }
}
