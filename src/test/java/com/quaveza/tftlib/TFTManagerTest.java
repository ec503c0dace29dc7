/*
 * Tests TFTManager's frame parsing and request sending without hardware. Incoming bytes go
 * straight into the manager's private read buffer by reflection and are parsed with
 * processReadData. The main looper is then idled so that listener callbacks queued there run, and
 * their values land in got. A frame here is the start byte 0xf0, an action code, a length byte,
 * that many payload bytes, and a checksum equal to the low 8 bits of the sum of all earlier bytes.
 */
package com.quaveza.tftlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kongqw.serialportlibrary.SerialPortManager;
import com.quaveza.tftlib.handler.GetDeviceInfoCmd;
import com.quaveza.tftlib.handler.GetSettingRangesCmd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class TFTManagerTest {
    /**
     * Gives each test a fresh file, which the last test uses as the serial port.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    // 0xa3 answer: levels 20/2, watts 10/300.
    private static final byte[] RANGES = {(byte) 0xf0, (byte) 0xa3, 0x06, 0x14, 0x02, 0x00, 0x0a, 0x01, 0x2c, (byte) 0xe6};

    /**
     * Filled in callback order: the two level arguments, then the two watt arguments, each pair in
     * parameter order.
     */
    private final List<Integer> got = new ArrayList<>();
    private final TFTManager manager = new TFTManager().initAsBike().setListener(new TFTManagerListener() {
        @Override
        public void onGetResistanceLevelRangeResponse(int maxLevel, int minLevel) {
            got.add(maxLevel);
            got.add(minLevel);
        }

        @Override
        public void onGetWattRangeResponse(int maxWatt, int minWatt) {
            got.add(maxWatt);
            got.add(minWatt);
        }
    });

    private void receive(byte[]... chunks) throws Exception {
        Field field = TFTManager.class.getDeclaredField("mReadBuffer");
        field.setAccessible(true);
        for (byte[] chunk : chunks) {
            ((Buffer) field.get(manager)).write(chunk);
        }
        manager.processReadData();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void parsesRangesOutOfNoisySplitStream() throws Exception {
        // Noise, then a 4-byte frame with a bad checksum whose last byte starts the real frame.
        receive(new byte[]{0x11, (byte) 0xf0, (byte) 0xa0, 0x00}, Arrays.copyOf(RANGES, 7));
        // The checksum of RANGES is 0xf0+0xa3+0x06+0x14+0x02+0x00+0x0a+0x01+0x2c = 486, and 486 &
        // 0xff = 0xe6. Only 7 of its 10 bytes are buffered so far, so nothing is reported yet.
        assertEquals(0, got.size());
        receive(Arrays.copyOfRange(RANGES, 7, 10));
        assertEquals(List.of(20, 2, 10, 300), got);

        // The received range now clamps the levels sent.
        assertEquals(20, Workout.sharedInstance().availableResistanceLevel(40));
        // Both ends are clamped: 40 becomes the received maximum 20, and 0 becomes the minimum 2.
        assertEquals(2, Workout.sharedInstance().availableResistanceLevel(0));
    }

    @Test
    public void lengthByteAbove127IsUnsigned() throws Exception {
        // A false start announcing 0x90 bytes is checked once 148 bytes are in, then dropped.
        receive(new byte[]{(byte) 0xf0, 0x00, (byte) 0x90}, RANGES, new byte[135]);
        // Read unsigned, 0x90 is 144, so the false frame needs 3 + 144 + 1 = 148 bytes, exactly
        // the 3 + 10 + 135 supplied. Once it fails, the ranges frame inside those bytes is still
        // found.
        assertEquals(List.of(20, 2, 10, 300), got);
    }

    @Test
    public void requestFromOnConnectedIsSent() throws Exception {
        manager.setListener(new TFTManagerListener() {
            @Override
            public void onConnected() {
                manager.getDeviceInfo();
            }
        });
        // a temp file stands in for the port
        File port = tmp.newFile();
        Field serial = TFTManager.class.getDeclaredField("mSerialPortManager");
        serial.setAccessible(true);
        ((SerialPortManager) serial.get(manager)).openSerialPort(port, 38400);
        // One simulated second lets the port open, onConnected run and the queued writes reach the
        // file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new GetDeviceInfoCmd().compactRequestData().readByteArray());
        expected.write(new GetSettingRangesCmd().compactRequestData().readByteArray());
        // The test expects the settings-range request to follow the device-info request without
        // being asked for.
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(port.toPath()));
        manager.close();
    }
}
