/*
 * Runs the BTLE drivers against HardwareConnector's simulated sensors. Each driver is built from
 * connection params that have gone through the same serialize and deserialize round trip as stored
 * ones. The tests advance Robolectric's main looper so the drivers and sensors exchange data. The
 * simulated readings vary, so the checks use ranges rather than exact values.
 */
package com.jalrilia.trainingapps.equipment.helper.btle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.sim.SIMDeviceBlueSc;
import com.ralrevio.connector.conn.devices.sim.SIMDeviceHrm;
import com.ralrevio.connector.conn.devices.sim.SIMDevicePwr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The BTLE drivers on HardwareConnector, each given a simulated sensor's connection string. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentBTLETest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingEquipmentListener listener = new RecordingEquipmentListener();

    // the stored connection string is the serialized ConnectionParams
    private static ConnectionParams stored(ConnectionParams sim) {
        // The round trip hands the driver params exactly as they would come back from storage.
        return ConnectionParams.deserialize(sim.serialize());
    }

    // as ProfileManager.enable() joins a driver; then the simulated sensor runs for a while
    private void enable(Equipment equipment) {
        equipment.setEquipmentListener(listener);
        equipment.setEnabled(true);
        equipment.connect();
        // 3.5 s of looper time lets the connection complete and several readings arrive; both
        // events must be present afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(listener.events.toString(), listener.events.contains("connected"));
        assertTrue(listener.events.contains("ready"));
    }

    @Test
    public void heartRateSensorGivesThePulse() {
        EquipmentBTLEHeartRate hrm = new EquipmentBTLEHeartRate(context, stored(SIMDeviceHrm.CP));
        enable(hrm);
        assertTrue(listener.updates.size() >= 2);
        for (EquipmentStatistic s : listener.updates) {
            // Each recorded pulse must fall within 100–200, the band the simulated strap produces.
            assertTrue("pulse " + s.getPulse(), s.getPulse() >= 100 && s.getPulse() <= 200);
        }
        // disconnected, the sensor reports no more
        hrm.disconnect();
        int count = listener.updates.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The same count after 3 more seconds of looper time shows nothing was delivered after
        // disconnect().
        assertEquals(count, listener.updates.size());
    }

    @Test
    public void powerMeterGivesThePower() {
        EquipmentBTLEBikePower meter = new EquipmentBTLEBikePower(context, stored(SIMDevicePwr.CP));
        enable(meter);
        assertTrue(listener.updates.size() >= 2);
        for (EquipmentStatistic s : listener.updates) {
            assertTrue("watts " + s.getWatt(), s.getWatt() >= 100 && s.getWatt() <= 230);
        }
        meter.disconnect();
    }

    @Test
    public void speedCadenceSensorGivesSpeedCadenceAndDistance() throws Exception {
        EquipmentBTLEBikeSpeedCadence sensor = new EquipmentBTLEBikeSpeedCadence(context, stored(SIMDeviceBlueSc.CP),
                Equipment.EQUIPMENT_CALCULATION_METHOD.SPEED);
        enable(sensor);
        // its readings are polled each second from readyToStart on
        sensor.readyToStart();
        // wheel 240-360 rpm on a 2096 mm wheel, crank 40-60 rpm
        EquipmentStatistic s = listener.await(u -> u.getDistance() > 0, 5000);
        // 240 rpm × 2.096 m ≈ 503 m/min ≈ 30.2 km/h; 360 rpm gives ≈ 45.3 km/h, hence 30–46.
        assertTrue("speed " + s.getSpeed(), s.getSpeed() >= 30 && s.getSpeed() <= 46);
        assertTrue("cadence " + s.getRpm(), s.getRpm() >= 40 && s.getRpm() <= 60);
        // Paired with readyToStart() before disconnecting.
        sensor.onTrainingStopped();
        sensor.disconnect();
    }

    @Test
    public void speedCadenceSensorFallenSilentGivesNoMoreCadence() throws Exception {
        EquipmentBTLEBikeSpeedCadence sensor = new EquipmentBTLEBikeSpeedCadence(context, stored(SIMDeviceBlueSc.CP),
                Equipment.EQUIPMENT_CALCULATION_METHOD.SPEED);
        enable(sensor);
        sensor.readyToStart();
        // Waits for a real crank reading before the silence begins.
        listener.await(u -> u.getRpm() >= 40, 5000);
        // the main looper stands still: the simulated sensor sends nothing more, the driver's
        // loop reads its last crank data each second
        Thread.sleep(3500);
        EquipmentStatistic last = listener.updates.get(listener.updates.size() - 1);
        // -1 marks the stale crank data as no cadence.
        assertEquals("cadence of a silent sensor", -1, last.getRpm());
        sensor.onTrainingStopped();
        sensor.disconnect();
    }
}
