package com.jalrilia.trainingapps.helper.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.jalrilia.trainingapps.equipment.helper.ble.tacx.EquipmentBLETacxBike;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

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

    /** Job 23: a Tacx trainer (id 98) on the app's own BLE stack. */
    @Test
    public void bleTrainer() throws Exception {
        host = new EquipmentHost();
        String address = "00:11:22:33:44:98";
        BluetoothDevice device = host.adapter.getRemoteDevice(address);
        shadowOf(device).setName("NEO 2T");
        List<?> list = null;
        androidx.recyclerview.widget.RecyclerView devices = host.discover("btleTacxSmartTrainer", "1");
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
}
