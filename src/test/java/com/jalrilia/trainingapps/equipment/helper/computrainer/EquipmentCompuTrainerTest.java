/*
 * A loopback TCP server plays the CompuTrainer. The driver connects to it, and the test writes
 * newline-ended "key=value" reading lines and reads the bytes the driver sends for slope targets.
 * @Before builds the driver, connects it and accepts its socket. @After disconnects the driver
 * before closing both sockets. Each test waits on the listener for the update its line should
 * produce.
 */
package com.jalrilia.trainingapps.equipment.helper.computrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EquipmentCompuTrainerTest {
    private ServerSocket server;
    private Socket peer;
    private Writer toTrainer;
    private EquipmentCompuTrainer trainer;
    private final RecordingEquipmentListener listener = new RecordingEquipmentListener();

    @Before
    public void connect() throws Exception {
        // Port 0 lets the system pick a free port; backlog 1 suffices for the driver's single
        // connection.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // as ProfileManager.enable() builds it from the "ip:port" connection string
        trainer = new EquipmentCompuTrainer("127.0.0.1", server.getLocalPort());
        trainer.setEquipmentListener(listener);
        trainer.setEnabled(true);
        trainer.connect();
        // Blocks until the driver's socket arrives.
        peer = server.accept();
        // A 5 s read timeout makes readFromTrainer fail with an exception rather than hang.
        peer.setSoTimeout(5000);
        toTrainer = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.US_ASCII);
    }

    @After
    public void close() throws Exception {
        trainer.disconnect();
        peer.close();
        server.close();
    }

    private void send(String line) throws Exception {
        toTrainer.write(line + "\n");
        toTrainer.flush();
    }

    private String readFromTrainer(int length) throws Exception {
        byte[] bytes = new byte[length];
        // readFully blocks for exactly length bytes; the driver sends nothing between targets,
        // since the next six bytes read are the next target.
        new DataInputStream(peer.getInputStream()).readFully(bytes);
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    @Test
    public void readingsReachTheListenerAndTheSlopeIsSent() throws Exception {
        send("kph=36.0 watts=250 hr=120 cad=90");
        EquipmentStatistic s = listener.await(u -> u.getWatt() == 250, 5000);
        assertEquals(36f, s.getSpeed(), 0.001);
        assertEquals(120, s.getPulse());
        assertEquals(90, s.getRpm());
        assertTrue(listener.events.contains("connected"));
        assertTrue(listener.events.contains("ready"));

        trainer.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 4.5f);
        // 4.5 arrives as the five bytes "g=4.5".
        assertEquals("g=4.5", readFromTrainer(5));
        // the same target again is not resent: the next bytes are the next target
        trainer.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 4.5f);
        trainer.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, -2f);
        // -2f is sent with one decimal, six bytes.
        assertEquals("g=-2.0", readFromTrainer(6));
    }

    @Test
    public void lineRules() throws Exception {
        // a version line is dropped whole
        send("version=3 kph=99");
        send("kph=30 watts=200 cad=80 hr=100");
        listener.await(u -> u.getWatt() == 200, 5000);
        // One update only: the version line produced none.
        assertEquals(1, listener.updates.size());
        assertEquals(30f, listener.updates.get(0).getSpeed(), 0.001);
        assertEquals(0f, listener.updates.get(0).getDistance(), 0.001);

        // cadence 65535 and a bad number keep the previous readings, the other keys apply;
        // a second speed within 2 s adds distance
        Thread.sleep(500);
        send("cad=65535 watts=x hr=110 kph=36");
        EquipmentStatistic s = listener.await(u -> u.getPulse() == 110, 5000);
        // 80 and 200 are the first line's readings, kept through the ignored cadence and the
        // unparsable watts.
        assertEquals(80, s.getRpm());
        assertEquals(200, s.getWatt());
        assertTrue("distance " + s.getDistance(), s.getDistance() >= 4 && s.getDistance() < 20);
    }

    @Test
    public void aDroppedConnectionIsReported() throws Exception {
        send("kph=30 watts=200 cad=80 hr=100");
        listener.await(u -> u.getWatt() == 200, 5000);
        // the trainer goes away: the equipment reports the disconnection
        peer.close();
        long end = System.currentTimeMillis() + 5000;
        // Runs the main looper and sleeps, as await does, until "disconnected" is recorded or 5 s
        // pass.
        while (!listener.events.contains("disconnected") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(listener.events.toString(), listener.events.contains("disconnected"));
    }
}
