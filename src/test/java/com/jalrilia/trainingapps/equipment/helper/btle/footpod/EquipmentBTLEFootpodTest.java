/*
 * Connects the footpod driver to a shadow GATT and plays the footpod by calling the driver's GATT
 * callback directly. The LE feature and device type are declared on the shadows first. After
 * connect(), the test adds the RSC service to the GATT the driver opened and reports the
 * connection. It then delivers two measurement notifications and checks the last update.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.footpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A footpod's Running Speed and Cadence notifications, through BLEConnection on the GATT shadows. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentBTLEFootpodTest {
    /**
     * Used for both the remote-device lookup and the driver, so the GATT the driver opens is on
     * the device the test inspects.
     */
    private static final String MAC = "00:11:22:33:44:66";

    @Test
    public void treadmillFootpodGivesSpeedAndDistance() {
        Application app = RuntimeEnvironment.getApplication();
        // Declares BLE support on the shadow PackageManager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(MAC);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);

        // as ProfileManager.enable() joins it, with the stored address
        EquipmentBTLEFootpodTreadmillMode footpod = new EquipmentBTLEFootpodTreadmillMode(app, MAC);
        RecordingEquipmentListener listener = new RecordingEquipmentListener();
        footpod.setEquipmentListener(listener);
        footpod.setEnabled(true);
        footpod.connect();

        // the footpod: RSC service 0x1814, measurement 0x2A53 with its configuration descriptor
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001814-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
                UUID.fromString("00002a53-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(measurement);
        // The first GATT opened on this device, the one connect() created.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Added before the connected callback, so the service is there when discovery runs after
        // it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertTrue(listener.events.toString(), listener.events.contains("connected"));

        // 3 m/s (768/256) at 80 steps per minute, twice: about one packet a second, 3 m each
        measurement.setValue(new byte[] {0, 0x00, 0x03, 80});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        EquipmentStatistic s = listener.updates.get(listener.updates.size() - 1);
        // 3 m/s × 3.6 = 10.8 km/h.
        assertEquals(10.8f, s.getSpeed(), 0.001);
        // The two packets are sent back to back, yet count 3 m each: 6 m.
        assertEquals(6f, s.getDistance(), 0.001);
        assertTrue(listener.events.contains("startTraining"));
        footpod.disconnect();
    }
}
