package com.jalrilia.trainingapps.equipment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMockBike;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The level and slope rules of Equipment, on a simulated bike (id 105). */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EquipmentMockBike bike = new EquipmentMockBike();

    @After
    public void stopBike() {
        bike.disconnect();
    }

    @Test
    public void savedLevelListGivesTheCoefficientOfEachSlopeRangeOnceOnEntering() {
        // as ProfileManager stores a model's level list from the API and hands it to its equipment
        EquipmentManufacturerAndModelHelper helper = new EquipmentManufacturerAndModelHelper(context);
        helper.createLevelListJson(42, "["
                + "{\"level\":1,\"a\":0.01,\"b\":1,\"c\":0,\"slopeMin\":-8.5,\"slopeMax\":0,\"nameShort\":\"L1\"},"
                + "{\"level\":2,\"a\":0.02,\"b\":1,\"c\":0,\"slopeMin\":0,\"slopeMax\":5,\"nameShort\":\"L2\"},"
                + "{\"level\":3,\"a\":0.03,\"b\":1,\"c\":0,\"slopeMax\":15,\"nameShort\":\"no slopeMin\"},"
                + "{\"level\":null,\"a\":0.04,\"b\":2,\"c\":0.5,\"slopeMin\":5,\"slopeMax\":15,\"nameShort\":\"L4\"}]");
        List<SlopeCoefficient> levels = helper.getLevelList(42);
        // the entry missing a key is dropped
        assertEquals(3, levels.size());
        assertEquals(0.5f, levels.get(2).getC(), 0);
        bike.setSlopeCoefficient(levels);

        assertEquals("L2", bike.getCurrentSlopeCoefficient(2f).getNameShort());
        // same range (closed at its top): nothing new
        assertNull(bike.getCurrentSlopeCoefficient(5f));
        // a range is open at its bottom: 0 is in the first one
        assertEquals("L1", bike.getCurrentSlopeCoefficient(0f).getNameShort());
        // out of every range the current one stays
        assertNull(bike.getCurrentSlopeCoefficient(20f));
        bike.resetLastSlopeCoefficient();
        assertEquals("L1", bike.getCurrentSlopeCoefficient(20f).getNameShort());

        // a single level is never reported
        bike.setSlopeCoefficient(Collections.singletonList(levels.get(0)));
        bike.resetLastSlopeCoefficient();
        assertNull(bike.getCurrentSlopeCoefficient(-2f));
    }

    @Test
    public void slopesMapLinearlyOntoLevelsWithinTheirBounds() {
        // callers pass (slope, min, max): 15 % is the top level, -8.5 % the bottom one
        assertEquals(16, bike.slopeToLevel(15f, 1, 16));
        assertEquals(1, bike.slopeToLevel(-8.5f, 1, 16));
        assertEquals(9, bike.slopeToLevel(3.25f, 1, 16));
        assertEquals(16, bike.slopeToLevel(30f, 1, 16));
        assertEquals(1, bike.slopeToLevel(-20f, 1, 16));

        assertEquals(15f, bike.levelToSlope(16, 1, 16), 0);
        assertEquals(-8.5f, bike.levelToSlope(1, 1, 16), 0);
        assertEquals(3.25f, bike.levelToSlope(8.5f, 1, 16), 0);
        // rounded to two decimals, held within -8.5..15
        assertEquals(5.6f, bike.levelToSlope(10, 1, 16), 0);
        assertEquals(15f, bike.levelToSlope(20, 1, 16), 0);
    }

    @Test
    public void slopeTargetsAreCappedOnShortLevelRangesAndDroppedWhenDisconnected() {
        bike.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 20f);
        assertEquals(20f, bike.getmTargetSlope(), 0);
        // fewer than 15 levels: slopes above 15 % are held at 15 %
        bike.mMaxLevel = 10;
        bike.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 20f);
        assertEquals(15f, bike.getmTargetSlope(), 0);

        bike.disconnect();
        bike.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 4f);
        assertEquals(15f, bike.getmTargetSlope(), 0);
    }

    @Test
    public void customWheelCircumferenceComesFirstInTheWheelList() {
        // as the wheel dialog saves the value the user typed
        WheelCircumferenceList.savePersonalizedWheelCircumference(context, 2105);
        List<WheelCircumference> wheels = new WheelCircumferenceList(context).getWheelCircumferenceList();
        assertEquals(2105f, wheels.get(0).getCircumference(), 0);
        assertEquals("Custom circumference", wheels.get(0).getType());
        assertNull(wheels.get(0).getIso());
        // no wheel_circumference list among the app's raw resources here
        assertEquals(1, wheels.size());
    }
}
