/*
 * Drives the fitness-machine manager over a shadowed GATT connection. Setup resets the Ble
 * singleton, connects a bicycle and exposes a service with a write and a notify characteristic.
 * Once the device is ready, it subscribes so that every notified value reaches the manager's
 * parser. The tests then advance the main looper to read the frames the manager writes, or feed
 * frames straight to the per-device parsers and read the decoded data object. Frames start with 2
 * and end with 3, with an XOR check byte just before the end; for example, 0x41 ^ 2 = 0x43.
 */
package com.xm.fit.fsble.landavio.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.xm.fit.fsble.ble.Ble;
import com.xm.fit.fsble.ble.CheckCodeUtil;
import com.xm.fit.fsble.ble.callback.BleConnectCallback;
import com.xm.fit.fsble.ble.callback.BleNotifyCallback;
import com.xm.fit.fsble.ble.callback.wrapper.BleWrapperCallback;
import com.xm.fit.fsble.ble.model.BleDevice;
import com.xm.fit.fsble.landavio.BlueConfiguration;
import com.xm.fit.fsble.landavio.bean.FitBicycleData;
import com.xm.fit.fsble.landavio.bean.FitTreadmillData;
import com.xm.fit.fsble.landavio.dao.FitBicycleDeviceDao;
import com.xm.fit.fsble.landavio.dao.FitTreadDeviceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FitSportManagerTest {
    /**
     * The manager is a shared singleton, so each test re-inits it in connect with that test's own
     * sportDevice.
     */
    private final FitSportManager manager = FitSportManager.getInstance();
    private final FitSportDevice sportDevice = new FitSportDevice();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyCha;

    /** A bicycle on the FitShow service fff0 (write fff2, notify fff1), connected and notifying. */
    @Before
    public void connect() throws Exception {
        // Clears Ble's static instance through reflection, so each test builds a fresh Ble with
        // new options and connection state.
        Field instance = Ble.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        new BlueConfiguration().initBlue(RuntimeEnvironment.getApplication());
        Ble.options().setBleWrapperCallback(new BleWrapperCallback<>());
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        sportDevice.setBlueDevice(new BleDevice(bt));
        // The device type chosen here decides which parser handles incoming frames.
        sportDevice.setDeviceType(DeviceType.ExerciseBicycle);
        manager.init(sportDevice);
        manager.connect(new BleConnectCallback<BleDevice>() {
            @Override
            public void onConnectionChanged(BleDevice device) {
            }

            @Override
            public void onReady(BleDevice device) {
                // Subscribes only after the device is ready, and passes each notified value to
                // parseData.
                manager.getDeviceStatus(new BleNotifyCallback<BleDevice>() {
                    @Override
                    public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                        manager.parseData(characteristic.getValue());
                    }
                });
            }
        });
        BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCha = new BluetoothGattCharacteristic(uuid("fff1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The 2902 descriptor gives the manager something to write the enable-notification value
        // into.
        notifyCha.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCha);
        // The connect call above created this gatt, and the service is registered on it before the
        // simulated connection so that it is present when services are discovered.
        gatt = shadowOf(bt).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(bt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    private static UUID uuid(String uuid16) {
        // Expands a 16-bit id into the Bluetooth base UUID.
        return UUID.fromString("0000" + uuid16 + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Advances the main looper by the given time, then returns the most recent bytes written
     * through the gatt.
     */
    private byte[] writtenAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    @Test
    public void turnOnQueuesInfoThenStartFramesInOrder() {
        manager.turnOn();
        // The notification descriptor is written within 299 ms. One more millisecond brings the
        // first command, and each later command follows 100 ms after the one before.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, writtenAfter(299));
        assertArrayEquals(new byte[]{2, 0x41, 2, 0x43, 3}, writtenAfter(1));
        assertArrayEquals(new byte[]{2, 0x41, 3, 0x42, 3}, writtenAfter(100));
        assertArrayEquals(new byte[]{2, 0x44, 1, 0x45, 3}, writtenAfter(100));
        // The check byte works out as 0x44 ^ 0x0A ^ 0x3C ^ 0xAA ^ 0x18 = 0xC0; on the next frame,
        // 0x44 ^ 0x0B ^ 1 = 0x4E.
        assertArrayEquals(new byte[]{2, 0x44, 0x0A, 0, 0, 0, 0, 0x3C, (byte) 0xAA, 0x18, 0, (byte) 0xC0, 3}, writtenAfter(100));
        assertArrayEquals(new byte[]{2, 0x44, 0x0B, 1, 0, 0, 0, 0, 0, 0, 0, 0x4E, 3}, writtenAfter(100));
        assertArrayEquals(new byte[]{2, 0x44, 2, 0x46, 3}, writtenAfter(100));
    }

    @Test
    public void notifiedRunningStatusFillsBicycleDataAndAsksForSportData() {
        // speed 1234, resistance 5, cadence 300, heart 120, watt 1234 (tenths), slope 2, paragraph 1
        notifyCha.setValue(CheckCodeUtil.getXor(new byte[]{2, 0x42, 2, (byte) 0xD2, 4, 5, 0x2C, 1, 120, (byte) 0xD2, 4, 2, 1}));
        // Calls the captured gatt callback directly, as a notification would, so the value runs
        // through the onChanged subscription into parseData.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCha);

        FitBicycleData data = (FitBicycleData) sportDevice.getDeviceData();
        // Status code 2 in the third byte maps to RUNNING on a bicycle.
        assertEquals(BicycleDeviceStatus.RUNNING, data.getCurrentStatus());
        // Two-byte fields are read low byte first, so 0xD2, 0x04 gives 1234.
        assertEquals(1234, data.getSpeed());
        assertEquals(5, data.getResistance());
        assertEquals(300, data.getFrequency());
        assertEquals(120, data.getHeart());
        // Power arrives in tenths, and 1234 / 10 gives 123 with the fraction dropped.
        assertEquals(123, data.getWatt());
        assertEquals(2, data.getSlope());
        assertEquals(1, data.getParagraph());
        // A running status makes the manager ask for sport data within the next 50 ms.
        assertArrayEquals(new byte[]{2, 0x43, 1, 0x42, 3}, writtenAfter(50));
    }

    @Test
    public void bicycleFramesAreCheckedAndDecoded() {
        FitBicycleDeviceDao dao = FitBicycleDeviceDao.getInstance();
        FitBicycleData data = (FitBicycleData) sportDevice.getDeviceData();
        // sport data: time 60, distance 0x8005 (top bit: 5 x 10), calories 16, count 7
        byte[] frame = CheckCodeUtil.getXor(new byte[]{2, 0x43, 1, 60, 0, 5, (byte) 0x80, 16, 0, 7, 0});
        // getXor appends the check byte and the trailing 3, so length - 2 is the check byte.
        // Flipping one of its bits fails the XOR check, and distance stays 0.
        frame[frame.length - 2] ^= 1;
        dao.parseData(sportDevice, frame);
        assertEquals(0f, data.getDistance(), 0f);
        // Restoring the bit lets the same frame decode.
        frame[frame.length - 2] ^= 1;
        dao.parseData(sportDevice, frame);
        assertEquals(50f, data.getDistance(), 0f);
        assertEquals(16, data.getCalories());

        dao.parseData(sportDevice, CheckCodeUtil.getXor(new byte[]{2, 0x42, 3}));
        assertEquals(BicycleDeviceStatus.PAUSE, data.getCurrentStatus());
        dao.parseData(sportDevice, CheckCodeUtil.getXor(new byte[]{2, 0x42, 0}));
        assertEquals(BicycleDeviceStatus.NORMAL, data.getCurrentStatus());
        // The previous status holds the value from before the latest change, here PAUSE before
        // NORMAL.
        assertEquals(BicycleDeviceStatus.PAUSE, data.getPreviousStatus());
        dao.parseData(sportDevice, CheckCodeUtil.getXor(new byte[]{2, 0x42, 7}));
        assertEquals(BicycleDeviceStatus.PRENORMAL, data.getCurrentStatus());
    }

    @Test
    public void spinningBikeStatusIsParsed() {
        sportDevice.setDeviceType(DeviceType.SpinningBike);
        // A spinning bike goes through the manager's parseData and gets the same status decoding
        // as the bicycle.
        manager.parseData(CheckCodeUtil.getXor(new byte[]{2, 0x42, 3}));
        assertEquals(BicycleDeviceStatus.PAUSE, ((FitBicycleData) sportDevice.getDeviceData()).getCurrentStatus());
    }

    @Test
    public void treadmillStoppingAfterRunningKeepsRunningAsPreviousStatus() {
        FitSportDevice treadmill = new FitSportDevice();
        treadmill.setDeviceType(DeviceType.Treadmill);
        FitTreadDeviceDao dao = FitTreadDeviceDao.getInstance();
        // On the treadmill's 0x51 frame, status 3 means RUNNING, unlike the bicycle's 0x42 frame,
        // where 3 means PAUSE.
        dao.parseData(treadmill, CheckCodeUtil.getXor(new byte[]{2, 0x51, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        dao.parseData(treadmill, CheckCodeUtil.getXor(new byte[]{2, 0x51, 0}));
        FitTreadmillData data = (FitTreadmillData) treadmill.getDeviceData();
        assertEquals(TreadsDeviceStatus.NORMAL, data.getCurrentStatus());
        assertEquals(TreadsDeviceStatus.RUNNING, data.getPreviousStatus());
    }

    @Test
    public void parameterReplyForDeviceWithoutDataIsIgnored() {
        // No device type is set, so the test passes only if both parsers accept their parameter
        // replies without throwing; no assertion follows.
        FitSportDevice noData = new FitSportDevice();
        // bicycle: max resistance 16, max slope 10, configuration 1, paragraph 8
        FitBicycleDeviceDao.getInstance().parseData(noData, CheckCodeUtil.getXor(new byte[]{2, 0x41, 2, 16, 10, 1, 8}));
        // treadmill: max speed 180, min speed 10
        FitTreadDeviceDao.getInstance().parseData(noData, CheckCodeUtil.getXor(new byte[]{2, 0x50, 2, (byte) 180, 10}));
    }
}
