package com.jalrilia.equipmentbrandtft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;
import com.kongqw.serialportlibrary.SerialPortManager;
import com.quaveza.tftlib.TFTManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The TFT bike (id 100) on its serial port; a temp file stands in for the port. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTFTBikeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A TFT frame: start byte, action code, payload length, payload, sum of all before. */
    private static byte[] frame(int code, int... payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) 0xF0;
        f[1] = (byte) code;
        f[2] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) f[3 + i] = (byte) payload[i];
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i];
        f[f.length - 1] = (byte) sum;
        return f;
    }

    @Test
    public void statusNoticesBecomeUpdatesAndLevelsAreFramed() throws Exception {
        assumeFalse("a real console port", new File("/dev/ttyS3").exists());
        RecordingEquipmentListener listener = new RecordingEquipmentListener();
        // as ProfileManager.enable() builds it
        EquipmentTFTBike bike = new EquipmentTFTBike(RuntimeEnvironment.getApplication());
        bike.setEquipmentListener(listener);
        bike.setEnabled(true);
        bike.connect();
        // no console port here
        assertEquals(Collections.singletonList("connectFailed"), listener.events);

        // the port file holds a status notice: 60 s, count 256, 60 rpm, 120 bpm
        File port = tmp.newFile();
        byte[] status = frame(0xD1, 0, 60, 0, 1, 0, 0, 60, 120);
        Files.write(port.toPath(), status);
        Field manager = TFTManager.class.getDeclaredField("mSerialPortManager");
        manager.setAccessible(true);
        ((SerialPortManager) manager.get(TFTManager.sharedInstance())).openSerialPort(port, 38400);

        EquipmentStatistic s = listener.await(u -> u.getPulse() == 120, 5000);
        assertEquals("connected", listener.events.get(1));
        assertEquals(60, s.getRpm());
        assertEquals(22.41f, s.getSpeed(), 0.01);       // 60 rpm × 0.37345 km
        assertEquals(1.593f, s.getDistance(), 0.001);   // 256 × 0.0062241 km
        assertEquals(18, s.getCalorie());               // 256 × 0.072 at level 1
        assertEquals(51, s.getWatt());                  // level 1 at 60 rpm

        bike.setLevel(7);
        // the steepest slope asks for the top of the default 16 levels
        bike.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 15f);
        // one command each 500 ms: the range request TFTManager queues on opening, then each set
        // followed by a read back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (byte[] f : new byte[][] {frame(0xA3), frame(0xB1, 7), frame(0xA5), frame(0xB1, 16), frame(0xA5)}) {
            expected.write(f);
        }
        byte[] written = Files.readAllBytes(port.toPath());
        assertArrayEquals(expected.toByteArray(), Arrays.copyOfRange(written, status.length, written.length));

        bike.disconnect();
        assertEquals("disconnected", listener.events.get(listener.events.size() - 1));
    }
}
