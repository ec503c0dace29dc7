package com.jalrilia.trainingapps.equipment.helper.kettler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/** A Kettler bike (id 27) over the classic Bluetooth link. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentKettlerBikeTest {
    private static final String ADDRESS = "00:11:22:33:44:66";

    @Test
    public void withoutTheSecretTheBikeIsNeverAuthenticated() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothSocket s = adapter.getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        ShadowBluetoothSocket socket = shadowOf(s);
        RecordingEquipmentListener listener = new RecordingEquipmentListener();
        // as ProfileManager.enable() builds it
        EquipmentKettlerBike bike = new EquipmentKettlerBike(ADDRESS);
        bike.setEquipmentListener(listener);
        bike.setEnabled(true);
        bike.connect();
        try {
            // the bike stays silent; after 2 s the link counts as failed
            long end = System.currentTimeMillis() + 5000;
            while (!listener.events.contains("connectFailed") && System.currentTimeMillis() < end) Thread.sleep(20);
            assertEquals(Arrays.asList("connectFailed"), listener.events);

            // all that was sent is the authentication request, without its salted key (the
            // secret and the digest name are blank), and no reading was asked for
            InputStream sink = socket.getOutputStreamSink();
            byte[] written = new byte[sink.available()];
            sink.read(written);
            assertEquals(9, written.length);
            assertArrayEquals(new byte[] {0x02, 0x00, 0x01, 0x01, 0x00, 0x00, 0x03}, Arrays.copyOf(written, 7));
        } finally {
            bike.disconnect();
            bike.onRemove();
            socket.getInputStreamFeeder().close();
        }
    }
}
