package com.jalrilia.trainingapps.equipment.helper.iconsole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.util.UUID;

/** An iConsole+ bike (id 18) over the classic Bluetooth link; the test plays the console on the socket. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentIConsolePlusTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private final RecordingEquipmentListener listener = new RecordingEquipmentListener();
    private EquipmentIConsolePlus bike;
    private ShadowBluetoothSocket socket;

    @Before
    public void connect() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothSocket s = adapter.getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        socket = shadowOf(s);
        // as ProfileManager.enable() builds it
        bike = new EquipmentIConsolePlus(ADDRESS);
        bike.setEquipmentListener(listener);
        bike.setEnabled(true);
        bike.connect();
    }

    @After
    public void close() throws Exception {
        bike.disconnect();
        socket.getInputStreamFeeder().close();
    }

    /** The next frame the driver wrote, waiting up to 5 s for it. */
    private byte[] written(int length) throws Exception {
        InputStream sink = socket.getOutputStreamSink();
        long end = System.currentTimeMillis() + 5000;
        while (sink.available() < length && System.currentTimeMillis() < end) Thread.sleep(10);
        byte[] frame = new byte[Math.min(length, sink.available())];
        sink.read(frame);
        return frame;
    }

    private void answer(int... frame) throws Exception {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) bytes[i] = (byte) frame[i];
        socket.getInputStreamFeeder().write(bytes);
        socket.getInputStreamFeeder().flush();
    }

    private static byte[] frame(int... bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) result[i] = (byte) bytes[i];
        return result;
    }

    @Test
    public void handshakeThenPolledReadingsAndSlope() throws Exception {
        assertArrayEquals(frame(0xF0, 0xA0, 0, 0, 0x90), written(5)); // connect
        answer(0xF0, 0xB0, 0, 0, 0xA0);
        assertArrayEquals(frame(0xF0, 0xA1, 0, 0, 0x91), written(5)); // max load
        answer(0xF0, 0xB1, 0, 0, 17, 0xB2); // 16 levels, sent plus one
        assertArrayEquals(frame(0xF0, 0xA5, 0, 0, 4, 0x99), written(6)); // reset
        answer(0xF0, 0xB5, 0, 0, 4, 0xA9);
        assertArrayEquals(frame(0xF0, 0xA5, 0, 0, 2, 0x97), written(6)); // start
        answer(0xF0, 0xB5, 0, 0, 2, 0xA7);
        assertArrayEquals(frame(0xF0, 0xA6, 0, 0, 6, 0x9C), written(6)); // level 5, sent plus one
        answer(0xF0, 0xB6, 0, 0, 6, 0xAC);
        // then the data request, every second; each value byte is sent plus one
        assertArrayEquals(frame(0xF0, 0xA2, 0, 0, 0x92), written(5));
        answer(0xF0, 0xB2, 0, 0, 1, 11, 3, 6, 1, 86, 2, 6, 1, 43, 2, 21, 16, 6, 6, 0);
        EquipmentStatistic s = listener.await(u -> u.getPulse() == 120, 5000);
        assertEquals(20.5f, s.getSpeed(), 0.001);
        assertEquals(85, s.getRpm());
        assertEquals(150, s.getWatt());
        assertEquals(42, s.getCalorie());
        assertEquals(10500f, s.getDistance(), 0.001);
        assertTrue(listener.events.contains("connected"));
        assertTrue(listener.events.contains("startTraining"));

        // the steepest slope asks for the top of the 16 levels
        bike.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 15f);
        assertArrayEquals(frame(0xF0, 0xA6, 0, 0, 17, 0xA7), written(6));
    }

    /** A console that stops answering is retried 5 s later, unless the bike is let go meanwhile. */
    @Test
    public void noRetryOnceLetGo() throws Exception {
        assertArrayEquals(frame(0xF0, 0xA0, 0, 0, 0x90), written(5)); // connect
        answer(0xF0, 0xB0, 0, 0, 0xA0);
        assertArrayEquals(frame(0xF0, 0xA1, 0, 0, 0x91), written(5)); // max load, never answered
        for (int i = 0; i < 150 && !listener.events.contains("connectFailed"); i++) Thread.sleep(50);
        assertTrue(listener.events.contains("connectFailed")); // the retry is due in 5 s
        Thread.sleep(500); // the failure is reported before its retry is scheduled
        bike.disconnect();
        int reported = listener.events.size();
        Thread.sleep(6000);
        assertEquals(listener.events.subList(0, reported), listener.events);
    }
}
