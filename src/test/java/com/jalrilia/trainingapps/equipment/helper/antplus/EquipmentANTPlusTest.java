/*
 * Drives each ANT+ driver the way the ANT plugin would: a helper joins the driver to a recording
 * listener, then the test calls the receivers the driver registered. The access result comes
 * first, through the release handle's resultReceiver. Only then does the test push readings
 * through the receivers on the granted pcc objects. It then checks the EquipmentStatistic updates
 * and event strings the listener recorded. JUnit builds a new instance for each test method, so
 * every test starts with an empty listener.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.EnumSet;

/** The ANT+ drivers register their receivers with the plugin stand-in; readings handed to them reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentANTPlusTest {
    /**
     * Passed as the EventFlag set of every reading; no expectation here depends on flags.
     */
    private static final EnumSet<EventFlag> NONE = EnumSet.noneOf(EventFlag.class);
    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingEquipmentListener listener = new RecordingEquipmentListener();

    // as ProfileManager.enable() joins a driver built from the stored ANT device number
    private <T extends Equipment> T enable(T equipment) {
        // Set before connect(), so no event raised while connecting is lost.
        equipment.setEquipmentListener(listener);
        equipment.setEnabled(true);
        equipment.connect();
        return equipment;
    }

    /**
     * Newest recorded update; with none recorded, get(-1) throws and the test fails.
     */
    private EquipmentStatistic last() {
        return listener.updates.get(listener.updates.size() - 1);
    }

    @Test
    public void heartRateStrapGivesThePulse() {
        EquipmentANTPlusHeartRate strap = enable(new EquipmentANTPlusHeartRate(context, 12345));
        AntPlusHeartRatePcc pcc = new AntPlusHeartRatePcc();
        // One success result with state TRACKING yields both "connected" and "ready", the exact
        // list asserted next.
        strap.mHrReleaseHandle.resultReceiver.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
        assertEquals(Arrays.asList("connected", "ready"), listener.events);

        // a run of zeros is reported once
        for (int bpm : new int[] {70, 0, 0, 72}) {
            pcc.heartRateDataReceiver.onNewHeartRateData(0, NONE, bpm, 0, BigDecimal.ZERO, AntPlusHeartRatePcc.DataState.LIVE_DATA);
        }
        // Four readings give three updates: 70, the first 0, then 72; the second zero adds
        // nothing.
        assertEquals(3, listener.updates.size());
        assertEquals(0, listener.updates.get(1).getPulse());
        assertEquals(72, last().getPulse());

        // A DEAD state after tracking gives the third event.
        strap.mHrReleaseHandle.stateReceiver.onDeviceStateChange(DeviceState.DEAD);
        assertEquals("disconnected", listener.events.get(2));
    }

    @Test
    public void failedAccessRequestsAreReported() {
        EquipmentANTPlusHeartRate strap = enable(new EquipmentANTPlusHeartRate(context, 12345));
        // One receiver takes three failure results with a null pcc; each gives exactly one event,
        // in order.
        AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc> result = strap.mHrReleaseHandle.resultReceiver;
        result.onResultReceived(null, RequestAccessResult.ADAPTER_NOT_DETECTED, DeviceState.DEAD);
        result.onResultReceived(null, RequestAccessResult.DEPENDENCY_NOT_INSTALLED, DeviceState.DEAD);
        result.onResultReceived(null, RequestAccessResult.SEARCH_TIMEOUT, DeviceState.DEAD);
        // The expected dependency text is built from the same static getters, so it holds whatever
        // names they return.
        assertEquals(Arrays.asList("adapterNotDetected",
                "dependencyNotInstalled " + AntPlusHeartRatePcc.getMissingDependencyName() + " "
                        + AntPlusHeartRatePcc.getMissingDependencyPackageName(),
                "connectFailed"), listener.events);
    }

    @Test
    public void fitnessEquipmentGivesPowerCadenceSpeedAndDistance() {
        EquipmentANTPlusFEC trainer = enable(new EquipmentANTPlusFEC(context, 4242));
        AntPlusFitnessEquipmentPcc pcc = new AntPlusFitnessEquipmentPcc();
        trainer.mPccReleaseHandle.resultReceiver.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.SEARCHING);
        // After the SEARCHING success and two TRACKING changes, the list asserted next holds
        // exactly one "ready", so a repeated TRACKING adds no event.
        trainer.mPccReleaseHandle.stateReceiver.onDeviceStateChange(DeviceState.TRACKING);
        trainer.mPccReleaseHandle.stateReceiver.onDeviceStateChange(DeviceState.TRACKING);
        assertEquals(Arrays.asList("connected", "ready"), listener.events);
        // the trainer's data is subscribed once it reports itself a trainer
        AntPlusFitnessEquipmentPcc.fitnessEquipmentStateReceiver.onNewFitnessEquipmentState(0, NONE,
                AntPlusFitnessEquipmentPcc.EquipmentType.TRAINER, AntPlusFitnessEquipmentPcc.EquipmentState.IN_USE);

        pcc.generalFitnessEquipmentDataReceiver.onNewGeneralFitnessEquipmentData(0, NONE, BigDecimal.TEN, 100,
                BigDecimal.valueOf(9), false, 0, AntPlusFitnessEquipmentPcc.HeartRateDataSource.UNKNOWN);
        // The last update still carries 210 W and 85 rpm from this raw trainer reading, so the
        // driver keeps them across the general-data reading that follows.
        pcc.getTrainerMethods().rawTrainerDataReceiver.onNewRawTrainerData(0, NONE, 1, 85, 210, 1000);
        pcc.generalFitnessEquipmentDataReceiver.onNewGeneralFitnessEquipmentData(0, NONE, BigDecimal.TEN, 150,
                BigDecimal.TEN, false, 0, AntPlusFitnessEquipmentPcc.HeartRateDataSource.UNKNOWN);
        // the distance counts from the first reading
        assertEquals(0f, listener.updates.get(0).getDistance(), 0);
        // 150 then 100 as the running total: 150 − 100 = 50 m since the first reading.
        assertEquals(50f, last().getDistance(), 0);
        // 10 × 3.6: a metres-per-second reading reported in km/h.
        assertEquals(36f, last().getSpeed(), 0.001);
        assertEquals(210, last().getWatt());
        assertEquals(85, last().getRpm());
    }

    @Test
    public void combinedSpeedCadenceSensorEstimatesPower() throws Exception {
        // ProfileManager's speed-and-cadence sensor
        EquipmentANTPlusBikeCadence_optSpeed sensor = new EquipmentANTPlusBikeCadence_optSpeed(context, 777, false, true);
        // Slope -1 lies in L1's range, whose bounds here are 0 and -10, so L1's factors give the
        // power asserted below.
        sensor.setSlopeCoefficient(Arrays.asList(
                new SlopeCoefficient(0f, 0.5f, 1f, 1, 0f, -10f, "L1"),
                new SlopeCoefficient(1f, 1f, 1f, 2, 10f, 0f, "L2")));
        enable(sensor);
        AntPlusBikeCadencePcc cadence = new AntPlusBikeCadencePcc();
        // Set before the result is handed over, so the driver sees a combined sensor when it is
        // granted access.
        cadence.combinedSensor = true;
        sensor.mBcReleaseHandle.resultReceiver.onResultReceived(cadence, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
        // the speed of a combined sensor is asked for once the cadence is granted
        AntPlusBikeSpeedDistancePcc speed = new AntPlusBikeSpeedDistancePcc();
        sensor.mBsReleaseHandle.resultReceiver.onResultReceived(speed, RequestAccessResult.SUCCESS, DeviceState.TRACKING);

        cadence.calculatedCadenceReceiver.onNewCalculatedCadence(0, NONE, BigDecimal.valueOf(80));
        speed.calculatedSpeedReceiver.onNewCalculatedSpeed(0, NONE, BigDecimal.valueOf(5));
        assertEquals(80, last().getRpm());
        // 5 m/s × 3.6 = 18 km/h.
        assertEquals(18f, last().getSpeed(), 0.001);
        // slope unset (-1): level L1, 0.5 * 18² + 18
        assertEquals(180, last().getWatt());

        // a steady 36 km/h read at least 0.3 s apart (the driver's clock is nanoTime): 3 m or more
        // a reading, sent with the next cadence
        for (int i = 0; i < 4; i++) {
            // Counting from the reading at 5 m/s, four gaps of at least 0.3 s at 10 m/s give at
            // least 4 × 3 = 12 m.
            Thread.sleep(300);
            speed.calculatedSpeedReceiver.onNewCalculatedSpeed(0, NONE, BigDecimal.TEN);
        }
        // The distance is checked on the update this cadence reading produces.
        cadence.calculatedCadenceReceiver.onNewCalculatedCadence(0, NONE, BigDecimal.valueOf(82));
        assertTrue("distance " + last().getDistance(), last().getDistance() >= 12);
    }

    @Test
    public void combinedSensorReadForSpeedAlsoGivesCadence() {
        EquipmentANTPlusBikeSpeed_optCadence sensor = enable(new EquipmentANTPlusBikeSpeed_optCadence(context, 778, false, true));
        AntPlusBikeSpeedDistancePcc speed = new AntPlusBikeSpeedDistancePcc();
        // Mirrors the previous test from the speed side: the combined flag on the speed pcc makes
        // the driver ask for cadence too.
        speed.combinedSensor = true;
        sensor.mBsReleaseHandle.resultReceiver.onResultReceived(speed, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
        // the cadence of a combined sensor is asked for once the speed is granted
        AntPlusBikeCadencePcc cadence = new AntPlusBikeCadencePcc();
        sensor.mBcReleaseHandle.resultReceiver.onResultReceived(cadence, RequestAccessResult.SUCCESS, DeviceState.TRACKING);

        cadence.calculatedCadenceReceiver.onNewCalculatedCadence(0, NONE, BigDecimal.valueOf(80));
        // A cadence reading reaches the listener even though the driver was built to read speed.
        assertEquals(80, last().getRpm());
    }
}
