/*
 * Drives the ProfileStatistic singleton, which PlayData also reads, to check how readings are
 * filtered and overridden. Because the singleton persists between tests, the @Before method clears
 * its data and all three override flags first. In setData, the asserts read the second argument
 * back as distance, the fourth as pulse, the fifth as rpm and the last as watt.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import static org.junit.Assert.assertEquals;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayDataTest {
    private final ProfileStatistic statistic = ProfileStatistic.getInstance();

    @Before
    public void reset() {
        statistic.resetData();
        statistic.setShouldPulseOverride(false);
        statistic.setShouldRpmOverride(false);
        statistic.setShouldWattOverride(false);
    }

    /** The primary's readings reach the play data; a power spike keeps the last good value five times, then reads 0. */
    @Test
    public void powerSpikesAreHeldThenDropped() {
        PlayData playData = new PlayData(PlayManager.TrainingMode.CHALLENGE, Equipment.EQUIPMENT_TYPE.TYPE_BIKE);
        // A first bike reading of 210 W is within range, so checkData passes it into the play data
        // unchanged.
        statistic.setData((short) 0, 10f, 2f, 120, 85, 30f, (short) 210);
        playData.checkData(Equipment.EQUIPMENT_TYPE.TYPE_BIKE);
        assertEquals(210, playData.getProfileStatistic().getWatt());
        assertEquals(120, playData.getProfileStatistic().getPulse());

        // Five 2500 W bike readings in a row each keep the last accepted 210 W.
        for (int i = 0; i < 5; i++) {
            statistic.setData((short) 0, 10f, 2f, 120, 85, 30f, (short) 2500);
            playData.checkData(Equipment.EQUIPMENT_TYPE.TYPE_BIKE);
            assertEquals(210, statistic.getWatt());
        }
        // The sixth spike in a row is no longer held, and the power drops to 0.
        statistic.setData((short) 0, 10f, 2f, 120, 85, 30f, (short) 2500);
        playData.checkData(Equipment.EQUIPMENT_TYPE.TYPE_BIKE);
        assertEquals(0, statistic.getWatt());
        // a rowing machine may go up to 3000 W
        statistic.setData((short) 0, 10f, 2f, 120, 85, 30f, (short) 2500);
        // With equipment type ROWING_MACHINE, the same 2500 W passes checkData unchanged.
        playData.checkData(Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE);
        assertEquals(2500, statistic.getWatt());
    }

    /** With an extra sensor, the primary no longer overwrites its values; a disconnection zeroes the readings only. */
    @Test
    public void additionalSensorsOverrideThePrimary() {
        // With the override flags set, setData leaves pulse and watt at the values set by the
        // extra sensor, while rpm, which has no override, still takes the primary's 90.
        statistic.setShouldPulseOverride(true);
        statistic.setShouldWattOverride(true);
        statistic.setPulse(150);
        statistic.setWatt((short) 250);
        statistic.setData((short) 0, 1200f, 3f, 0, 90, 20f, (short) 100);
        assertEquals(150, statistic.getPulse());
        assertEquals(250, statistic.getWatt());
        assertEquals(90, statistic.getRpm());

        // resetData clears the live readings such as rpm but keeps the 1200 distance.
        statistic.resetData();
        assertEquals(0, statistic.getRpm());
        assertEquals(1200f, statistic.getDistance(), 0f);
    }
}
