/*
 * Connects the app to an elliptical trainer through the DC library, in both directions. It turns a
 * slope or a requested level into a torque resistance level. It copies live sport data from the
 * trainer into the inherited currentPulse, currentDistance, currentSpeed, currentCadence and
 * displayLevel fields, and writes the app's display* values back onto the console's display zones.
 * No trainer data reaches those fields until setEquipmentListener has registered its two listeners
 * while connectedEquipment holds a DCEllipticalTrainer. Console button presses store
 * consoleDisplayIndex, which sendDataToConsole later reads to choose what zone 1 shows, while the
 * zone layout itself is picked from equipmentDomyosId.
 */
package com.jalrilia.equipmentbranddomyos.ble;

import android.content.Context;
import android.util.Log;

import com.cynovia.domyos.DCCompletionBlock;
import com.cynovia.domyos.DCCompletionBlockWithError;
import com.cynovia.domyos.DCEllipticalTrainer;
import com.cynovia.domyos.DCEllipticalTrainerSportData;
import com.cynovia.domyos.DCEquipment;
import com.cynovia.domyos.DCError;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZone1Parameter;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZoneOtherParameter;
import com.cynovia.domyos.parameters.DCEquipmentDisplayZoneSecondAreaParameters;
import com.cynovia.domyos.parameters.bike.DCClockDisplayZone1Parameter;
import com.cynovia.domyos.parameters.et.DCEllipticalTrainerDisplayZoneOffParameters;
import com.cynovia.domyos.parameters.et.DCEllipticalTrainerDisplayZoneParameters;
import com.cynovia.domyos.parameters.et.DCEllipticalTrainerWorkoutModeSetInfoParameters;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEDomyosElliptical extends EquipmentBLEDomyos {

    /**
     * Console layouts that sendDataToConsole draws differently. getConsoleType picks one from
     * equipmentDomyosId. CONSOLE_3 has no case label of its own in sendDataToConsole, so it is
     * drawn by the default branch.
     */
    private enum CONSOLE_TYPE {
        CONSOLE_2_1,
        CONSOLE_3,
        CONSOLE_4,
        CONSOLE_5
    }

    /**
     * Marks speed, cadence, slope and heart rate as true in mSender and only slope in mReceiver,
     * then sets the elliptical type with mCanStaleData and interval training enabled.
     */
    public EquipmentBLEDomyosElliptical(Context context, String address)
    {
        super(context, address);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL;
        mCanStaleData = true;
        isIntervalTrainingEnabled = true;
    }

    /**
     * slopeToLevel receives the limits, but its result is clamped again here. With mMinLevel 1 and
     * mMaxLevel 16, a result of 20 becomes 16 and a result of 0 becomes 1. displayLevel takes the
     * requested value at once, before the trainer answers; onTorqueResistanceLevelChanged later
     * replaces it with the level the trainer reports.
     */
    @Override
    protected void sendSlope(float slope)
    {
        int level = slopeToLevel(slope, (int) mMinLevel, (int) mMaxLevel);
        level = (level<mMinLevel)?(int)mMinLevel:level;
        level = (level>mMaxLevel)?(int)mMaxLevel:level;
        displayLevel = level;
        DCEllipticalTrainerWorkoutModeSetInfoParameters parameters = new DCEllipticalTrainerWorkoutModeSetInfoParameters();
        parameters.setTorqueResistanceLevel(level);
        sendLevel(parameters);
    }

    /**
     * Clamps to the range mMinLevel to mMaxLevel, then truncates to an int for both displayLevel
     * and the trainer. With a range of 1 to 16, a level of 3.7 sends 3 and a level of 20 sends 16.
     */
    @Override
    public void setLevel(float level)
    {
        level=(level<mMinLevel)?mMinLevel:level;
        level=(level>mMaxLevel)?mMaxLevel:level;
        displayLevel = (int) level;
        DCEllipticalTrainerWorkoutModeSetInfoParameters parameters = new DCEllipticalTrainerWorkoutModeSetInfoParameters();
        parameters.setTorqueResistanceLevel((int)level);
        sendLevel(parameters);
    }

    /**
     * Shared by sendSlope and setLevel. It returns without sending when there is no connection or
     * the equipment is not a DCEllipticalTrainer, so a level set before connecting only changes
     * displayLevel. The request is asynchronous, and both callbacks only log its outcome.
     */
    private void sendLevel(DCEllipticalTrainerWorkoutModeSetInfoParameters parameters)
    {
        if (connectedEquipment == null || !(connectedEquipment instanceof DCEllipticalTrainer)) {
            return;
        }

        ((DCEllipticalTrainer) connectedEquipment).setWorkoutModeInfoValue(parameters, new DCCompletionBlock()
        {
            @Override
            public void completed(DCEquipment ds)
            {
                Log.i("EQDOMYOS", "Sendlevel complete");
            }
        }, new DCCompletionBlockWithError()
                {
                    @Override
                    public void completedWithError(DCEquipment ds, DCError error)
                    {
                        Log.e("EQDOMYOS", "Sendlevel ERROR " + error.getDescription());
                    }
                });
    }

    /**
     * Runs once connectedEquipment is set. It attaches the trainer listener and the sport data
     * listener so that incoming events update the shared fields. It then asks the console to
     * switch display zone 5 off; both callbacks of that request are empty.
     */
    @Override
    protected void setEquipmentListener() {
        if (connectedEquipment == null || !(connectedEquipment instanceof DCEllipticalTrainer)) {
            return;
        }

        ((DCEllipticalTrainer)connectedEquipment).setListener(dcEllipticalTrainerListener);
        ((DCEllipticalTrainer)connectedEquipment).getSportData().setListener(dcEllipticalTrainerSportDataListener);

        // Switch off display zone 5
        DCEllipticalTrainerDisplayZoneOffParameters parameters = new DCEllipticalTrainerDisplayZoneOffParameters();
        parameters.setDisplayZone5Off();
        ((DCEllipticalTrainer) connectedEquipment).setDisplayZoneOff(parameters, new DCCompletionBlock()
        {
            @Override
            public void completed(DCEquipment ds)
            {
            }
        }, new DCCompletionBlockWithError()
                {
                    @Override
                    public void completedWithError(DCEquipment ds, DCError error)
                    {
                    }
                });
    }

    /**
     * Receives trainer-level events. All of them are logged, but only button presses change state,
     * and they do so through consoleDisplayIndex.
     */
    private DCEllipticalTrainer.DCEllipticalTrainerListener dcEllipticalTrainerListener = new DCEllipticalTrainer.DCEllipticalTrainerListener() {
        @Override
        public void equipmentTabOnEquipmentChanged(DCEquipment dcEquipment, boolean tabOn) {
            Log.d("EQDOMYOS", "equipmentTabOnEquipmentChanged " + tabOn);
        }

        @Override
        public void equipmentErrorOccurred(DCEquipment dcEquipment, int errorIndex) {
            Log.d("EQDOMYOS", "equipmentErrorOccurred " + errorIndex);
        }

        @Override
        public void equipmentOnFanSpeedLevelChanged(DCEquipment dcEquipment, int index) {
            Log.d("EQDOMYOS", "equipmentOnFanSpeedLevelChanged " + index);
        }

        @Override
        public void equipmentOnHotKeyStatusChanged(DCEquipment dcEquipment, int index) {
            Log.d("EQDOMYOS", "equipmentOnHotKeyStatusChanged " + index);
        }

        @Override
        public void equipmentPressedButtonChanged(DCEquipment dcEquipment, int index) {
            Log.d("EQDOMYOS", "equipmentPressedButtonChanged " + index);
            // Only indexes 1 to 4 are kept; any other index leaves consoleDisplayIndex at its last
            // value. Index 4 only matters for the default layout, because the CONSOLE_4 branch has
            // no case for it and leaves zone 1 unset in that update.
            if (index == 1 || index == 2 || index == 3 || index == 4) {
                // Update display text with the requested metric
                consoleDisplayIndex = index;
            }
        }
    };

    /**
     * Receives sport data from the trainer and copies heart rate, distance, speed, resistance
     * level and cadence into the shared fields that the rest of the app reads. Average speed, kcal
     * and watts are only logged, and count changes are ignored.
     */
    private DCEllipticalTrainerSportData.DCEllipticalTrainerSportDataListener dcEllipticalTrainerSportDataListener = new DCEllipticalTrainerSportData.DCEllipticalTrainerSportDataListener() {
        @Override
        public void onCurrentSessionAverageSpeedChanged(float speedKmPerHour) {
            Log.d("EQDOMYOS", "speed: " + speedKmPerHour);
        }

        @Override
        public void onAnalogHeartRateChanged(int heartRate) {
            Log.d("EQDOMYOS", "heart rate: " + heartRate);
            // Stored as reported, with no range check.
            currentPulse = heartRate;
        }

        @Override
        public void onCurrentSessionCumulativeKMChanged(float km)
        {
            Log.d("EQDOMYOS", "sessionKMChanged " + km);
            // Converts kilometres to whole metres, truncating: 1.2345 km gives 1234.
            currentDistance = (int) (km*1000.0f);
        }

        @Override
        public void onCurrentSessionCumulativeKCalChanged(int kCal)
        {
            Log.d("EQDOMYOS", "currentSessionKCalChanged " + kCal);
        }

        @Override
        public void onCurrentSpeedKmPerHourChanged(float speedKMH)
        {
            Log.d("EQDOMYOS", "speedKPHChanged " + UnitHelper.kphToMps(speedKMH) + " (" + speedKMH + ")");
            // Stored in km/h as reported; the conversion to metres per second is only used in the
            // log line.
            currentSpeed = speedKMH;
        }

        @Override
        public void onTorqueResistanceLevelChanged(int level)
        {
            Log.d("EQDOMYOS", "torqueResistanceLevelChanged " + level);
            // Overwrites the value set by setLevel or sendSlope, so the console shows the level
            // the trainer actually applied.
            displayLevel = level;
        }

        @Override
        public void onCurrentRPMChanged(int rpm)
        {
            Log.d("EQDOMYOS", "rpmChanged " + rpm);
            // Stored as reported.
            currentCadence = rpm;
        }

        @Override
        public void onWattChanged(float watt) {

            Log.d("EQDOMYOS", "wattChanged " + watt);

        }

        @Override
        public void onCountChanged(int count) {

        }
    };

    /**
     * Pushes the current display values to the console in a single setDisplayZones request per
     * call, using the layout given by getConsoleType. Every layout puts cadence in zone 4, kcal in
     * zone 5 and level in zone 6, so those three parameters are built before the switch. Nothing
     * is sent when connectedEquipment is null. Each request is asynchronous, and its callbacks
     * only log.
     */
    @Override
    protected void sendDataToConsole()
    {
        if (connectedEquipment == null){ return; }

        // KCAL
        DCArithmeticDisplayZoneOtherParameter dsKcal = new DCArithmeticDisplayZoneOtherParameter(0, displayKCal);
        // LEVEL
        DCArithmeticDisplayZoneOtherParameter dsLevel = new DCArithmeticDisplayZoneOtherParameter(0, displayLevel);
        // CADENCE
        DCArithmeticDisplayZoneOtherParameter dsCadence = new DCArithmeticDisplayZoneOtherParameter(0, displayCadence);

        DCEllipticalTrainerDisplayZoneParameters parameters = new DCEllipticalTrainerDisplayZoneParameters();

        // Depending on console version
        CONSOLE_TYPE type = getConsoleType();

        switch (type)
        {
            case CONSOLE_2_1:
            {
                // TIME
                int m = (int)(displayElapsedTime / 60);
                // Splits the elapsed time into minutes and seconds for the clock: 125 gives m = 2
                // and s = 5.
                int s = (int)(displayElapsedTime % 60);
                DCClockDisplayZone1Parameter dsClock = new DCClockDisplayZone1Parameter(m, s);
                // BPM
                float bpm = (displayBpm>0) ? displayBpm : 0;
                DCArithmeticDisplayZoneOtherParameter dsBpm = new DCArithmeticDisplayZoneOtherParameter(0, bpm);
                // SPEED
                float speed = UnitHelper.getInstance().getSpeedFloat(displaySpeed);
                // Speed goes in zone 2 and heart rate in zone 3 for this layout.
                DCArithmeticDisplayZoneOtherParameter dsSpeed = new DCArithmeticDisplayZoneOtherParameter(1, speed);

                // Set display
                parameters.setDisplayZone1Parameter(dsClock);
                parameters.setDisplayZone4Parameter(dsCadence);
                parameters.setDisplayZone6Parameter(dsLevel);
                parameters.setDisplayZone5Parameter(dsKcal);
                parameters.setDisplayZone2Parameter(dsSpeed);
                parameters.setDisplayZone3Parameter(dsBpm);

                ((DCEllipticalTrainer) connectedEquipment).setDisplayZones(parameters, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment ds) {
                        Log.d("EQ", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment ds, DCError error) {
                        Log.e("EQDOMYOS", "Display ERROR " + error.getDescription());
                    }
                });

                // SECOND AREA
                DCEquipmentDisplayZoneSecondAreaParameters secondDisplayParameter = new DCEquipmentDisplayZoneSecondAreaParameters();

                // DISTANCE
                float distanceKM = (displayDistance > -1) ? UnitHelper.getInstance().getDistanceKFloat(displayDistance) : UnitHelper.getInstance().getDistanceKFloat(calculatedDistance);
                DCArithmeticDisplayZoneOtherParameter dsDistance = new DCArithmeticDisplayZoneOtherParameter(1, distanceKM);

                secondDisplayParameter.setDisplayZone7Parameter(dsDistance);

                // Only the CONSOLE_2_1 layout writes the second area, where distance goes in zone
                // 7. The request is sent right after the main zones request, without waiting for
                // that request's callback.
                connectedEquipment.setDisplayZonesSecondArea(secondDisplayParameter, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment ds) {
                        Log.d("EQDOMYOS", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment ds, DCError error) {
                        Log.e("EQDOMYOS", "Display ERROR " + error.getDescription());
                    }
                });

                break;
            }
            case CONSOLE_4:
            {
                // TOP DISPLAY
                DCArithmeticDisplayZone1Parameter dsClockOrDistanceOrBpm = null;
                DCClockDisplayZone1Parameter dsClock = null;

                // consoleDisplayIndex 1 gives the clock, 2 gives heart rate and 3 gives distance
                // in zone 1. Any other value leaves both holders null, so zone 1 is not set in
                // this update.
                switch (consoleDisplayIndex)
                {
                    case 1:
                        // TIME
                        int m1 = (int)(displayElapsedTime / 60);
                        int s1 = (int)(displayElapsedTime % 60);
                        dsClock = new DCClockDisplayZone1Parameter(m1, s1);
                        break;
                    case 2:
                        // BPM
                        float bpm1 = (displayBpm>0) ? displayBpm : 0;
                        dsClockOrDistanceOrBpm = new DCArithmeticDisplayZone1Parameter(0, bpm1);
                        break;
                    case 3:
                        // DISTANCE
                        float distanceKM2 = (displayDistance > -1) ? UnitHelper.getInstance().getDistanceKFloat(displayDistance) : UnitHelper.getInstance().getDistanceKFloat(calculatedDistance);
                        dsClockOrDistanceOrBpm = new DCArithmeticDisplayZone1Parameter(2, distanceKM2);
                        break;
                    default:
                        break;
                }

                //speed
                float speeds1 = UnitHelper.getInstance().getSpeedFloat(displaySpeed);
                // On this layout, speed stays in zone 2 and heart rate in zone 3 whatever
                // consoleDisplayIndex selects for zone 1.
                DCArithmeticDisplayZoneOtherParameter dsSpeed1 = new DCArithmeticDisplayZoneOtherParameter(2, speeds1);
                // BPM BOTTOM DISPLAY
                float bpms1 = (displayBpm>0) ? displayBpm : 0;
                DCArithmeticDisplayZoneOtherParameter dsBpm1 = new DCArithmeticDisplayZoneOtherParameter(0, bpms1);

                // Each case of the switch fills at most one of the two holders, so at most one of
                // these branches can apply.
                if (dsClockOrDistanceOrBpm != null) {
                    parameters.setDisplayZone1Parameter(dsClockOrDistanceOrBpm);
                }
                else if (dsClock != null) {
                    parameters.setDisplayZone1Parameter(dsClock);
                }
                parameters.setDisplayZone4Parameter(dsCadence);
                parameters.setDisplayZone6Parameter(dsLevel);
                parameters.setDisplayZone5Parameter(dsKcal);
                parameters.setDisplayZone2Parameter(dsSpeed1);
                parameters.setDisplayZone3Parameter(dsBpm1);

                ((DCEllipticalTrainer) connectedEquipment).setDisplayZones(parameters, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment ds) {
                        Log.d("EQDOMYOS", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment ds, DCError error) {
                        Log.e("EQDOMYOS", "Display ERROR " + error.getDescription());
                    }
                });

                break;
            }
            // Same zone layout as CONSOLE_2_1 without the second area. Zone 1 always shows the
            // clock here, so button presses have no effect on this layout.
            case CONSOLE_5:
            {
                Log.d("EQDOMYOS", "CONSOLE 5");

                // TIME
                int m2 = (int)(displayElapsedTime / 60);
                int s2 = (int)(displayElapsedTime % 60);
                // Same minute and second split as above: 125 gives 2 and 5.
                DCClockDisplayZone1Parameter dsClock = new DCClockDisplayZone1Parameter(m2, s2);
                // BPM
                float bpm2 = (displayBpm>0) ? displayBpm : 0;
                DCArithmeticDisplayZoneOtherParameter dsBpm2 = new DCArithmeticDisplayZoneOtherParameter(0, bpm2);
                // SPEED
                float speed2 = UnitHelper.getInstance().getSpeedFloat(displaySpeed);
                DCArithmeticDisplayZoneOtherParameter dsSpeed2 = new DCArithmeticDisplayZoneOtherParameter(1, speed2);

                parameters.setDisplayZone1Parameter(dsClock);
                parameters.setDisplayZone4Parameter(dsCadence);
                parameters.setDisplayZone6Parameter(dsLevel);
                parameters.setDisplayZone5Parameter(dsKcal);
                parameters.setDisplayZone2Parameter(dsSpeed2);
                parameters.setDisplayZone3Parameter(dsBpm2);

                ((DCEllipticalTrainer) connectedEquipment).setDisplayZones(parameters, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment ds) {
                        Log.d("EQ", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment ds, DCError error) {
                        Log.e("EQDOMYOS", "Display ERROR " + error.getDescription());
                    }
                });

                break;
            }
            // Handles CONSOLE_3, which getConsoleType returns for every unlisted id. Only zones 1,
            // 4, 5 and 6 are written, and zone 1 follows consoleDisplayIndex, including speed for
            // index 4.
            default:
            {
                // BOTTOM L
                DCArithmeticDisplayZone1Parameter dsClockOrDistanceOrBpm2 = null;
                DCClockDisplayZone1Parameter dsClock = null;

                switch (consoleDisplayIndex)
                {
                    case 1:
                        // TIME
                        int m3 = (int)(displayElapsedTime / 60);
                        int s3 = (int)(displayElapsedTime % 60);
                        dsClock = new DCClockDisplayZone1Parameter(m3, s3);
                        break;
                    case 2:
                        // BPM
                        float bpm3 = (displayBpm>0) ? displayBpm : 0;
                        dsClockOrDistanceOrBpm2 = new DCArithmeticDisplayZone1Parameter(0, bpm3);
                        break;
                    case 3:
                        // DISTANCE
                        float distanceKM3 = (displayDistance > -1) ? UnitHelper.getInstance().getDistanceKFloat(displayDistance) : UnitHelper.getInstance().getDistanceKFloat(calculatedDistance);
                        dsClockOrDistanceOrBpm2 = new DCArithmeticDisplayZone1Parameter(2, distanceKM3);
                        break;
                    case 4:
                        // SPEED
                        float speed4 = UnitHelper.getInstance().getSpeedFloat(displaySpeed);
                        dsClockOrDistanceOrBpm2 = new DCArithmeticDisplayZone1Parameter(2, speed4);
                        break;
                    default:
                        break;
                }

                // A holder stays null when consoleDisplayIndex is outside 1 to 4, in which case
                // zone 1 is left out of this update.
                if (dsClockOrDistanceOrBpm2 != null) {
                    parameters.setDisplayZone1Parameter(dsClockOrDistanceOrBpm2);
                }
                else if (dsClock != null){
                    parameters.setDisplayZone1Parameter(dsClock);
                }

                parameters.setDisplayZone4Parameter(dsCadence);
                parameters.setDisplayZone6Parameter(dsLevel);
                parameters.setDisplayZone5Parameter(dsKcal);

                ((DCEllipticalTrainer) connectedEquipment).setDisplayZones(parameters, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment ds) {
                        Log.d("EQDOMYOS", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment ds, DCError error) {
                        Log.e("EQDOMYOS", "Display ERROR " + error.getDescription());
                    }
                });

                break;
            }
        }
    }

    /**
     * Maps the equipment id to a layout. The listed ids select CONSOLE_4, CONSOLE_2_1 or
     * CONSOLE_5, and any other value, including an unset id, falls back to CONSOLE_3.
     */
    private CONSOLE_TYPE getConsoleType()
    {
        switch(equipmentDomyosId)
        {
            case 8369247:
            case 8369248:
                return CONSOLE_TYPE.CONSOLE_4;
            case 2100001:
            case 2100002:
                return CONSOLE_TYPE.CONSOLE_2_1;
            case 3200003:
                return CONSOLE_TYPE.CONSOLE_5;
            default:
                return CONSOLE_TYPE.CONSOLE_3;
        }
    }
}
