/*
 * Drives the simulated bike and treadmill through the same sequence: setEquipmentListener,
 * setEnabled, then connect. A RecordingEquipmentListener collects what their timers report. The
 * bike test waits for a reading with power, checks its ranges and that pulse and distance stay at
 * -1, then checks that no update arrives after disconnect. The treadmill test checks its speed and
 * that it reports no power.
 */
package com.jalrilia.trainingapps.equipment.helper.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The simulated equipment (ids 105-108): its java.util.Timer ticks once a second. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentMockTest {

    @Test
    public void mockBikeReportsEverySecondUntilDisconnected() throws Exception {
        RecordingEquipmentListener listener = new RecordingEquipmentListener();
        // as ProfileManager.enable() builds id 105
        EquipmentMockBike bike = new EquipmentMockBike();
        bike.setEquipmentListener(listener);
        bike.setEnabled(true);
        bike.connect();
        try {
            assertTrue(bike.isConnected());
            // the first tick picks the targets; from the second one power ramps toward them
            EquipmentStatistic s = listener.await(u -> u.getWatt() > 0, 4000);
            assertTrue(s.getWatt() >= 3 && s.getWatt() < 300);
            assertTrue(s.getSpeed() >= 5 && s.getSpeed() < 15);
            // -1 marks a value the simulated bike never reports.
            assertEquals(-1, s.getPulse());
            assertEquals(-1f, s.getDistance(), 0);
        } finally {
            bike.disconnect();
        }
        // Updates are counted after disconnect; 1.5 s spans more than one tick, so a timer still
        // running would add at least one.
        int count = listener.updates.size();
        Thread.sleep(1500);
        assertEquals(count, listener.updates.size());
    }

    @Test
    public void mockTreadmillReportsSpeedWithNoPowerFromAnUnknownDistance() throws Exception {
        RecordingEquipmentListener listener = new RecordingEquipmentListener();
        // id 106
        EquipmentMockTreadmill treadmill = new EquipmentMockTreadmill();
        treadmill.setEquipmentListener(listener);
        treadmill.setEnabled(true);
        treadmill.connect();
        try {
            // Takes the first update of any kind, within 3 s.
            EquipmentStatistic s = listener.await(u -> true, 3000);
            assertTrue(s.getSpeed() >= 5 && s.getSpeed() < 15);
            // distance stays -1, so the treadmill formula gives 0 W
            assertEquals(0, s.getWatt());
        } finally {
            treadmill.disconnect();
        }
    }
}
