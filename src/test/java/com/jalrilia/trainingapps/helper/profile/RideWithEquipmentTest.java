package com.jalrilia.trainingapps.helper.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.activetheoryinc.sdk.lib.ExerciseReadingData;
import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusFEC;
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymDataInterface;
import com.jalrilia.trainingapps.equipment.helper.bitgym.fragment.BitGymPreviewFragment;
import com.jalrilia.trainingapps.equipment.helper.ble.tacx.EquipmentBLETacxBike;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;
import com.ralrevio.connector.conn.devices.sim.SIMDevicePwr;

import java.time.Duration;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.UUID;

import replacement.Finger;

/**
 * The equipment jobs, each on one transport: the device is found on the app's discovery screen and
 * added, ProfileManager builds and connects its driver from the stored id, what the device sends
 * reaches ProfileStatistic (what the play screen shows), and the screens' commands reach the device.
 */
@RunWith(RobolectricTestRunner.class)
public class RideWithEquipmentTest {
    private EquipmentHost host;

    @After
    public void close() {
        if (host != null) host.close();
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** A Tacx trainer (id 98) on the app's own BLE stack. */
    @Test
    public void bleTrainer() throws Exception {
        host = new EquipmentHost();
        String address = "00:11:22:33:44:98";
        BluetoothDevice device = host.adapter.getRemoteDevice(address);
        shadowOf(device).setName("NEO 2T");
        RecyclerView devices = host.discover("btleTacxSmartTrainer", "1");
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, bytes(2, 0x01, 0x06)));
        for (ScanCallback callback : shadowOf(host.adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, record, -60, 0));
        }
        host.addFirstListed(devices);
        EquipmentBLETacxBike trainer = (EquipmentBLETacxBike) ProfileManager.getInstance().getPrimaryEquipment();

        // the trainer: FE-C over BLE, notified on FEC2, written on FEC3
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("6E40FEC1-B5A3-F393-E0A9-E50E24DCCA9E"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("6E40FEC2-B5A3-F393-E0A9-E50E24DCCA9E"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("6E40FEC3-B5A3-F393-E0A9-E50E24DCCA9E"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        // the first connection attempt comes a second after enabling
        EquipmentHost.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), "connectGatt");
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        ShadowBluetoothGatt side = shadowOf(gatt);
        side.addDiscoverableService(service);
        side.notifyConnection(address);
        EquipmentHost.await(() -> host.events.contains("onPrimaryConnected"), "connected");

        // page 0x19: 90 rpm, 250 W; page 0x10: 10 m/s
        notify.setValue(bytes(0xA4, 0x09, 0x4E, 0x05, 0x19, 0, 90, 0, 0, 0xFA, 0x00, 0, 0));
        side.getGattCallback().onCharacteristicChanged(gatt, notify);
        EquipmentHost.await(() -> ProfileStatistic.getInstance().getWatt() == 250, "power");
        notify.setValue(bytes(0xA4, 0x09, 0x4E, 0x05, 0x10, 0, 0, 0, 0x10, 0x27, 0, 0, 0));
        side.getGattCallback().onCharacteristicChanged(gatt, notify);
        EquipmentHost.await(() -> ProfileStatistic.getInstance().getSpeed() > 0, "speed");
        assertEquals(36f, ProfileStatistic.getInstance().getSpeed(), 0.01);
        assertEquals(90, ProfileStatistic.getInstance().getRpm());

        // the play screen's slope (raised 2 % a second at most): grade 202.00 % in 0.01 steps
        ProfileManager.getInstance().setSlope(2f);
        EquipmentHost.await(() -> side.getLatestWrittenBytes() != null && side.getLatestWrittenBytes()[4] == 0x33, "track resistance");
        assertArrayEquals(bytes(0xA4, 0x09, 0x4F, 0x05, 0x33, 0xFF, 0xFF, 0xFF, 0xFF, 0xE8, 0x4E),
                Arrays.copyOf(side.getLatestWrittenBytes(), 11));
        // the interval screens' power target, in 0.25 W steps
        trainer.setPowerTarget(250f);
        EquipmentHost.await(() -> side.getLatestWrittenBytes()[4] == 0x31, "target power");
        assertArrayEquals(bytes(0xFF, 0xE8, 0x03), Arrays.copyOfRange(side.getLatestWrittenBytes(), 9, 12));
    }

    /** An ANT+ fitness equipment trainer (id 11) through the ANT+ plugin stand-in. */
    @Test
    public void antPlusTrainer() throws Exception {
        host = new EquipmentHost();
        RecyclerView devices = host.discover("fecBike", "1");
        // the ANT+ service finds device 4242
        MultiDeviceSearch.lastSearch.searchCallbacks.onDeviceFound(new MultiDeviceSearchResult(0, 4242, DeviceType.FITNESS_EQUIPMENT, "FE-C"));
        host.addFirstListed(devices);
        EquipmentANTPlusFEC trainer = (EquipmentANTPlusFEC) ProfileManager.getInstance().getPrimaryEquipment();

        // the plugin grants the access request, the trainer is tracked and says it is one
        PccReleaseHandle<AntPlusFitnessEquipmentPcc> access = AntPlusFitnessEquipmentPcc.lastRequest;
        AntPlusFitnessEquipmentPcc pcc = new AntPlusFitnessEquipmentPcc();
        access.resultReceiver.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.SEARCHING);
        access.stateReceiver.onDeviceStateChange(DeviceState.TRACKING);
        assertEquals("onPrimaryConnected", host.events.get(host.events.size() - 1));
        EnumSet<EventFlag> none = EnumSet.noneOf(EventFlag.class);
        AntPlusFitnessEquipmentPcc.fitnessEquipmentStateReceiver.onNewFitnessEquipmentState(0, none,
                AntPlusFitnessEquipmentPcc.EquipmentType.TRAINER, AntPlusFitnessEquipmentPcc.EquipmentState.IN_USE);
        pcc.getTrainerMethods().rawTrainerDataReceiver.onNewRawTrainerData(0, none, 1, 85, 210, 1000);
        pcc.generalFitnessEquipmentDataReceiver.onNewGeneralFitnessEquipmentData(0, none, BigDecimal.TEN, 100,
                BigDecimal.TEN, false, 0, AntPlusFitnessEquipmentPcc.HeartRateDataSource.UNKNOWN);
        assertEquals(210, ProfileStatistic.getInstance().getWatt());
        assertEquals(85, ProfileStatistic.getInstance().getRpm());
        assertEquals(36f, ProfileStatistic.getInstance().getSpeed(), 0.001);
    }

    /** A FitShow bike (id 96) through its vendor SDK (com/xm) on BLE, from its advertisement to readings and a level. */
    @Test
    public void vendorSdkBike() throws Exception {
        host = new EquipmentHost();
        String address = "00:11:22:33:44:96";
        BluetoothDevice device = host.adapter.getRemoteDevice(address);
        shadowOf(device).setName("FS-BK-96");
        RecyclerView devices = host.discover("btleLandaVioBike", "2");
        // the maker's data of an exercise bike (type 2 in the high nibble), its 12 bytes XOR to 0
        byte[] advert = bytes(2, 0x01, 0x06, 0x0D, 0xFF, 0x01, 0, 0, 0x20, 0, 0, 0, 0, 0, 0, 0, 0x21);
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(host.adapter).getLeScanCallbacks()) scan.onLeScan(device, -60, advert);
        host.addFirstListed(devices);
        // the driver scans for its address, then connects
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(host.adapter).getLeScanCallbacks()) scan.onLeScan(device, -60, advert);
        EquipmentHost.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), "connectGatt");

        // the bike: service fff0, notified on fff1, written on fff2
        BluetoothGatt gatt = linkFff0(device, address);
        ShadowBluetoothGatt side = shadowOf(gatt);
        BluetoothGattCharacteristic notify = gatt.getService(uuid16("fff0")).getCharacteristic(uuid16("fff1"));

        // running: 20.50 km/h, level 5, 85 rpm, 120 bpm, 210.0 W, slope 2
        byte[] status = bytes(2, 0x42, 2, 0x02, 0x08, 5, 85, 0, 120, 0x34, 0x08, 2, 1, 0, 3);
        for (int i = 1; i < 13; i++) status[13] ^= status[i];
        notify.setValue(status);
        side.getGattCallback().onCharacteristicChanged(gatt, notify);
        // the driver polls what the SDK parsed once a second (speed first, then power and cadence)
        EquipmentHost.await(() -> ProfileStatistic.getInstance().getSpeed() > 0, "readings");
        assertEquals(20.5f, ProfileStatistic.getInstance().getSpeed(), 0.001);
        assertEquals(210, ProfileStatistic.getInstance().getWatt());
        assertEquals(85, ProfileStatistic.getInstance().getRpm());
        assertEquals(true, host.events.contains("onPrimaryConnected"));

        // the play screen's slope: 2 % is level 8 of 0-16, sent with the slope on fff2
        ProfileManager.getInstance().setSlope(2f);
        EquipmentHost.await(() -> side.getLatestWrittenBytes() != null && side.getLatestWrittenBytes()[0] == 0x44, "the level");
        assertArrayEquals(bytes(0x44, 0x05, 8, 2), side.getLatestWrittenBytes());

        // leaving the ride turns the running bike off before its link closes
        ProfileManager.getInstance().disable();
        assertArrayEquals(bytes(0x44, 0x04), side.getLatestWrittenBytes());
    }

    /** A Dyaco bike (id 82) found through the vendor's scan; its service UUID is blank, so the connection times out. */
    @Test
    public void vendorSdkBikeWithBlankService() throws Exception {
        host = new EquipmentHost();
        BluetoothDevice device = host.adapter.getRemoteDevice("00:11:22:33:44:82");
        shadowOf(device).setName("SOLE B94");
        RecyclerView devices = host.discover("btleDyacoBike", "2");
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(host.adapter).getLeScanCallbacks()) scan.onLeScan(device, -60, bytes(2, 0x01, 0x06));
        host.addFirstListed(devices);
        EquipmentHost.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), "connectGatt");

        // the bike offers a service; none is the (blank) Sole one, so no connection is made
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(uuid16("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(gatt).notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(true, host.events.contains("onPrimaryConnectFailed"));
        assertEquals(false, host.events.contains("onPrimaryConnected"));
    }

    /** An iConsole rowing machine (id 93) on the app's BLE stack: leaving the ride ends its once-a-second polls. */
    @Test
    public void bleRowingMachineLeft() throws Exception {
        BluetoothGatt gatt = connectFff0(93, "btleIconsoleRowingMachine", "00:11:22:33:44:93");
        // connected, max load 16 (sent plus one), the start key (1) echoed plus one: polling begins
        answer(gatt, bytes(0xF0, 0xB0, 1, 1, 0), 0xA1);
        answer(gatt, bytes(0xF0, 0xB1, 1, 1, 17), 0xA5);
        answer(gatt, bytes(0xF0, 0xB5, 1, 1, 2), 0xA2);
        assertNoWriteAfterLeaving(gatt);
    }

    /** An iConsole bike (id 90) on the app's BLE stack: leaving the ride ends the polls its connect reply started. */
    @Test
    public void bleIConsoleBikeLeft() throws Exception {
        BluetoothGatt gatt = connectFff0(90, "btleIconsoleIbiking", "00:11:22:33:44:90");
        // the reply carries the ids the driver sent (0): the first poll comes a second later
        answer(gatt, bytes(0xF0, 0xB0, 0, 0, 0), 0xA2);
        assertNoWriteAfterLeaving(gatt);
    }

    /** A device on fff0 (notified on fff1, written on fff2) added with the stored id, linked, its first frame (0xA0) written. */
    private BluetoothGatt connectFff0(int id, String technicalName, String address) throws Exception {
        host = new EquipmentHost();
        FoundDevice found = new FoundDevice();
        found.setConnectionString(address);
        found.setName(technicalName);
        found.setUniqueId(address);
        found.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
        found.setJalriliaEquipmentId(id);
        host.add(found, technicalName);
        BluetoothDevice device = host.adapter.getRemoteDevice(address);
        EquipmentHost.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), "connectGatt");
        BluetoothGatt gatt = linkFff0(device, address);
        EquipmentHost.await(() -> shadowOf(gatt).getLatestWrittenBytes() != null && shadowOf(gatt).getLatestWrittenBytes()[1] == (byte) 0xA0, "connect frame");
        return gatt;
    }

    /** The device's latest gatt offers service fff0 (notified on fff1, written on fff2) and is linked. */
    private static BluetoothGatt linkFff0(BluetoothDevice device, String address) {
        BluetoothGattService service = new BluetoothGattService(uuid16("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid16("fff1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid16("2902"), 0));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid16("fff2"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(address);
        return gatt;
    }

    /** The device notifies a frame on fff1, then the driver writes the next request. */
    private static void answer(BluetoothGatt gatt, byte[] frame, int request) throws InterruptedException {
        BluetoothGattCharacteristic notify = gatt.getService(uuid16("fff0")).getCharacteristic(uuid16("fff1"));
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        EquipmentHost.await(() -> shadowOf(gatt).getLatestWrittenBytes()[1] == (byte) request, "request " + request);
    }

    /** Leaving the ride: the device sees no write after it. */
    private static void assertNoWriteAfterLeaving(BluetoothGatt gatt) throws InterruptedException {
        ProfileManager.getInstance().disable();
        int[] writes = {0};
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                writes[0]++;
            }
        });
        Thread.sleep(1500);
        assertEquals(0, writes[0]);
    }

    private static UUID uuid16(String uuid) {
        return UUID.fromString("0000" + uuid + "-0000-1000-8000-00805f9b34fb");
    }

    /** A power meter (id 14) through the sensor SDK: found over BTLE, the SDK's simulated one ridden. */
    @Test
    public void sensorSdkPowerMeter() throws Exception {
        host = new EquipmentHost();
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        RecyclerView devices = host.discover("btleBikePower", "1");
        // an advertisement of the cycling power service (0x1818) named "PWR1"
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, bytes(2, 0x01, 0x06, 3, 0x03, 0x18, 0x18, 5, 0x09, 'P', 'W', 'R', '1')));
        ScanResult result = new ScanResult(host.adapter.getRemoteDevice("00:11:22:33:44:14"), record, -60, 0);
        for (ScanCallback callback : shadowOf(host.adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        EquipmentHost.await(() -> devices.getAdapter().getItemCount() == 1, "the power meter listed");

        // no device answers here: the SDK's simulated power meter is saved as the found one would be
        FoundDevice sim = new FoundDevice();
        sim.setConnectionString(SIMDevicePwr.CP.serialize());
        sim.setName(SIMDevicePwr.CP.getName());
        sim.setUniqueId("");
        sim.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
        sim.setJalriliaEquipmentId(14);
        host.add(sim, "btleBikePower");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(true, host.events.contains("onPrimaryConnected"));
        int watts = ProfileStatistic.getInstance().getWatt();
        assertEquals("watts " + watts, true, watts >= 100 && watts <= 230);
    }

    /** A CompuTrainer (id 5) over TCP, its "ip:port" as the UDP announcement gives it. */
    @Test
    public void compuTrainerOverTcp() throws Exception {
        host = new EquipmentHost();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            FoundDevice found = new FoundDevice();
            String id = "127.0.0.1:" + server.getLocalPort();
            found.setConnectionString(id);
            found.setName(id);
            found.setUniqueId(id);
            found.setNetworkType(Equipment.NETWORK_TYPE.COMPU_TRAINER);
            found.setJalriliaEquipmentId(5);
            host.add(found, "compuTrainer");
            try (Socket trainer = server.accept()) {
                trainer.setSoTimeout(5000);
                OutputStream out = trainer.getOutputStream();
                out.write("kph=36.0 watts=250 hr=120 cad=90\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                EquipmentHost.await(() -> ProfileStatistic.getInstance().getWatt() == 250, "readings");
                assertEquals(36f, ProfileStatistic.getInstance().getSpeed(), 0.001);
                assertEquals(120, ProfileStatistic.getInstance().getPulse());
                assertEquals(90, ProfileStatistic.getInstance().getRpm());

                ProfileManager.getInstance().setSlope(2f);
                byte[] grade = new byte[5];
                new java.io.DataInputStream(trainer.getInputStream()).readFully(grade);
                assertEquals("g=2.0", new String(grade, StandardCharsets.US_ASCII));
            }
        }
    }

    /** The front camera as a bike (id 31), its readings handed to the BitGym preview as the SDK would. */
    @Test
    public void cameraBike() throws Exception {
        host = new EquipmentHost();
        // the camera needs no scan: the discovery lists it at once
        host.addFirstListed(host.discover("bitgymBike", "2"));
        ProfileManager profiles = ProfileManager.getInstance();
        assertEquals(true, profiles.primaryIsBitgym());

        // the training screen's camera preview, joined to the equipment
        FragmentActivity training = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BitGymPreviewFragment preview = new BitGymPreviewFragment();
        preview.prepareBitGym(profiles.getPrimaryEquipmentType(), (EquipmentBitGymDataInterface) profiles.getPrimaryEquipment());
        training.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
        ExerciseReadingData reading = new ExerciseReadingData();
        reading.workoutConfidence = 1f;
        reading.cadence = 1.5f;
        preview.onExerciseReading(reading);
        preview.onExerciseReading(reading);
        // the equipment reports once a second: 1.5 turns a second is 90 rpm
        EquipmentHost.await(() -> ProfileStatistic.getInstance().getRpm() == 90, "cadence");
        assertEquals(true, host.events.contains("onStartTraining"));
    }

    /** An iConsole+ bike (id 18) on the classic Bluetooth serial link. */
    @Test
    public void classicBluetoothBike() throws Exception {
        host = new EquipmentHost();
        String address = "00:11:22:33:44:18";
        BluetoothDevice device = host.adapter.getRemoteDevice(address);
        shadowOf(device).setName("iConsole+0218");
        ShadowBluetoothSocket console = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")));
        RecyclerView devices = host.discover("iConsolePlusBiking", "2");
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // the list asks whether the console is the classic or the BLE one before the summary
        host.addFirstListed(devices, () -> Finger.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)));
        try {
            // connect, levels (16, sent plus one), reset, start, first level, then readings
            int[][] exchange = {{0xA0}, {0xB0, 0, 0, 0xA0}, {0xA1}, {0xB1, 0, 0, 17, 0xB2}, {0xA5}, {0xB5, 0, 0, 4, 0xA9},
                    {0xA5}, {0xB5, 0, 0, 2, 0xA7}, {0xA6}, {0xB6, 0, 0, 6, 0xAC}, {0xA2},
                    {0xB2, 0, 0, 1, 11, 3, 6, 1, 86, 2, 6, 1, 43, 2, 21, 16, 6, 6, 0}};
            for (int i = 0; i < exchange.length; i += 2) {
                assertEquals(exchange[i][0], nextFrame(console)[1] & 0xFF);
                byte[] answer = bytes(exchange[i + 1]);
                console.getInputStreamFeeder().write(0xF0);
                console.getInputStreamFeeder().write(answer);
            }
            EquipmentHost.await(() -> ProfileStatistic.getInstance().getPulse() == 120, "readings");
            assertEquals(150, ProfileStatistic.getInstance().getWatt());
            assertEquals(85, ProfileStatistic.getInstance().getRpm());
            assertEquals(20.5f, ProfileStatistic.getInstance().getSpeed(), 0.001);

            // the play screen's slope: 2 % is level 8 of 16, sent plus one
            ProfileManager.getInstance().setSlope(2f);
            byte[] frame = nextFrame(console);
            while (frame[1] == (byte) 0xA2) frame = nextFrame(console);
            assertArrayEquals(bytes(0xF0, 0xA6, 0, 0, 9, 0x9F), frame);
        } finally {
            host.close();
            console.getInputStreamFeeder().close();
        }
    }

    /** The next request the driver wrote: 5 bytes, or 6 for those with a value (0xA5, 0xA6). */
    private static byte[] nextFrame(ShadowBluetoothSocket socket) throws Exception {
        InputStream sink = socket.getOutputStreamSink();
        for (int i = 0; i < 100 && sink.available() < 2; i++) Thread.sleep(50);
        byte[] head = new byte[2];
        assertEquals(2, sink.read(head));
        byte[] frame = Arrays.copyOf(head, head[1] == (byte) 0xA5 || head[1] == (byte) 0xA6 ? 6 : 5);
        for (int n = 2; n < frame.length; ) n += sink.read(frame, n, frame.length - n);
        return frame;
    }
}
