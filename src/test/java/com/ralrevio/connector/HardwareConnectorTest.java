/*
 * Runs HardwareConnector under Robolectric's shadowed Android services. The first test turns on
 * Bluetooth LE support and the adapter, grants the location permission, and then feeds a
 * hand-built advertisement to every scan callback the connector registered. It expects one
 * heart-rate sensor to be reported. The second test connects to a simulated heart-rate device and
 * lets simulated time pass. It checks the connection states and readings, and that shutdown leaves
 * the connection DISCONNECTED.
 */
package com.ralrevio.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.sim.SIMDeviceHrm;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HardwareConnectorTest {

    /**
     * Both listener methods are empty; the tests observe results through discovery and connection
     * listeners instead.
     */
    private static HardwareConnector connector() {
        return new HardwareConnector(RuntimeEnvironment.getApplication(), new HardwareConnector.Listener() {
            @Override
            public void onHardwareConnectorStateChanged(NetworkType networkType, HardwareConnectorState hardwareState) {
            }

            @Override
            public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String current, String recommended) {
            }
        });
    }

    @Test
    public void btleDiscoveryReportsAHeartrateSensor() {
        // Without the LE feature and an enabled adapter, a BTLE scan could not start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final List<ConnectionParams> found = new ArrayList<>();
        // Only discovered devices are recorded; loss and RSSI changes are ignored.
        DiscoveryListener listener = new DiscoveryListener() {
            public void onDeviceDiscovered(ConnectionParams connectionParams) { found.add(connectionParams); }
            public void onDiscoveredDeviceLost(ConnectionParams connectionParams) { }
            public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) { }
        };
        HardwareConnector connector = connector();
        // scanning needs a location permission
        assertEquals(DiscoveryResultCode.INSUFFICIENT_PERMISSIONS, connector.startDiscovery(listener).getResult(NetworkType.BTLE));
        // The same listener is passed again once the permission is granted, and this time the scan
        // must succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(DiscoveryResultCode.SUCCESS, connector.startDiscovery(listener).getResult(NetworkType.BTLE));

        // an advertisement of the heart rate service (0x180D) named "HRM1"
        byte[] adv = {2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18, 5, 0x09, 'H', 'R', 'M', '1'};
        // Each advertising field is length, type, data: the flags field, then the 16-bit service
        // UUID list with 0x180D stored low byte first, then the complete local name.
        // parseFromBytes is not public, so it is called by reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, adv));
        // The result carries an RSSI of -60 and a timestamp of 0.
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -60, 0);
        // Delivers the result to every callback the connector registered on the shadow scanner.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Runs the work that the scan result queued on the main looper, so the sensor is reported
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, found.size());
        assertEquals(NetworkType.BTLE, found.get(0).getNetworkType());
        assertEquals(HardwareConnectorTypes.SensorType.HEARTRATE, found.get(0).getSensorType());
        assertEquals("HRM1", found.get(0).getName());
        connector.shutdown();
    }

    @Test
    public void simHeartrateConnectionDeliversReadings() {
        final List<Integer> bpm = new ArrayList<>();
        // Records each reported BPM value so its count and range can be checked afterwards.
        final Heartrate.Listener heartrateListener = new Heartrate.Listener() {
            @Override
            public void onHeartrateData(Heartrate.Data data) {
                bpm.add(data.getHeartrateBpm());
            }

            @Override
            public void onHeartrateDataReset() {
            }
        };
        HardwareConnector connector = connector();
        final List<SensorConnectionState> states = new ArrayList<>();
        // as the app's drivers do: the capability listener is added once the capability is detected
        SensorConnection connection = connector.requestSensorConnection(SIMDeviceHrm.CP, new SensorConnection.Listener() {
            @Override
            public void onSensorConnectionStateChanged(SensorConnection sensorConnection, SensorConnectionState state) {
                states.add(state);
            }

            @Override
            public void onSensorConnectionError(SensorConnection sensorConnection, SensorConnectionError error) {
            }

            @Override
            public void onNewCapabilityDetected(SensorConnection sensorConnection, CapabilityType capabilityType) {
                // Only the heartrate capability gets the listener, and the cast relies on
                // getCurrentCapability returning a Heartrate for that type.
                if (capabilityType == CapabilityType.Heartrate) {
                    ((Heartrate) sensorConnection.getCurrentCapability(capabilityType)).addListener(heartrateListener);
                }
            }
        });

        // 3.5 simulated seconds must be enough for the simulated device to connect and report at
        // least two readings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        assertTrue(states.contains(SensorConnectionState.CONNECTED));
        assertTrue(connection.isConnected());
        assertTrue(bpm.size() >= 2);
        for (int b : bpm) {
            // Every simulated reading must fall between 100 and 200 BPM inclusive.
            assertTrue(b >= 100 && b <= 200);
        }
        connector.shutdown();
        // The idle lets the disconnection that shutdown started finish before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SensorConnectionState.DISCONNECTED, connection.getConnectionState());
    }
}
