/*
 * Feeds the BitGym camera drivers through their data methods and waits on the listener for the
 * update that carries the result. Each driver is joined to the listener and then waits for its
 * first tick, so the readings land on later ticks. Expected values are derived from a slope
 * coefficient for the bike and from effort for the treadmill. For the rower they come from the
 * pace.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EquipmentBitGymTest {
    private final RecordingEquipmentListener listener = new RecordingEquipmentListener();

    // as ProfileManager.enable() joins it; the first one-second tick has run when this returns
    private <T extends Equipment> T enable(T equipment) throws InterruptedException {
        equipment.setEquipmentListener(listener);
        equipment.setEnabled(true);
        equipment.connect();
        // Any update matches, so this returns after the first tick; it throws AssertionError if no
        // update comes within 3 s.
        listener.await(u -> true, 3000);
        return equipment;
    }

    @Test
    public void bikeCadenceGivesPowerFromTheSlopeCoefficient() throws Exception {
        EquipmentBitGymBike bike = new EquipmentBitGymBike();
        bike.setSlopeCoefficient(Arrays.asList(
                new SlopeCoefficient(0.25f, 1f, 0f, 1, 0f, -10f, "L1"),
                new SlopeCoefficient(0.5f, 1f, 0f, 2, 10f, 0f, "L2")));
        enable(bike);
        // the camera's cadence is in turns per second
        EquipmentBitGymDataInterface camera = bike;
        camera.onCadence(1.5f);
        camera.onCadence(1.5f);
        EquipmentStatistic s = listener.await(u -> u.getRpm() > 0, 3000);
        // 1.5 turns per second × 60 = 90 rpm.
        assertEquals(90, s.getRpm());
        // the slope is unset (-1): level L1, 0.25 * 90² + 90
        assertEquals(2115, s.getWatt());
        assertTrue(listener.events.contains("connected"));
        // the cadence rose above the first tick's: the training starts
        assertTrue(listener.events.contains("startTraining"));
        bike.disconnect();
    }

    @Test
    public void effortGivesSpeed() throws Exception {
        EquipmentBitGymTreadmill treadmill = new EquipmentBitGymTreadmill();
        treadmill.setStrideEffortCoefficient(30);
        enable(treadmill);
        treadmill.onEffort(0.3f);
        treadmill.onEffort(0.5f);
        assertEquals(12f, listener.await(u -> u.getSpeed() > 0, 3000).getSpeed(), 0.001);
        treadmill.disconnect();

        // a rower's power comes from its pace: 2.8 / (s per m)³, 500 m in 171 s
        listener.updates.clear();
        EquipmentBitGymRowingMachine rower = enable(new EquipmentBitGymRowingMachine());
        rower.onEffort(0.5f);
        EquipmentStatistic s = listener.await(u -> u.getSpeed() > 0, 3000);
        // 500 m / 171 s ≈ 2.924 m/s; × 3.6 ≈ 10.53 km/h, expected as 10.5.
        assertEquals(10.5f, s.getSpeed(), 0.001);
        // 171 / 500 = 0.342 s per m; 0.342³ ≈ 0.0400, and 2.8 / 0.0400 is just under 70, so the
        // expected 69 drops the fraction.
        assertEquals(69, s.getWatt());
        rower.disconnect();
    }
}
