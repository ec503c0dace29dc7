/*
 * Connects a Domyos bike console over BLE to the shared equipment model. The constructor declares
 * which features the bike sends and receives. sendSlope and setLevel turn a target into a torque
 * resistance level and push it through sendLevel. sendDataToConsole writes the current display
 * values into the console's zones. setEquipmentListener registers two listeners once
 * connectedEquipment is a DCBike: they copy incoming rpm, speed, distance, heart rate and
 * resistance into inherited fields, and button presses choose which value console 3 shows in zone
 * 1.
 */
package com.jalrilia.equipmentbranddomyos.ble;

import android.content.Context;
import android.util.Log;

import com.cynovia.domyos.DCBike;
import com.cynovia.domyos.DCBikeSportData;
import com.cynovia.domyos.DCCompletionBlock;
import com.cynovia.domyos.DCCompletionBlockWithError;
import com.cynovia.domyos.DCEquipment;
import com.cynovia.domyos.DCError;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZone1Parameter;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZoneOtherParameter;
import com.cynovia.domyos.parameters.DCEquipmentDisplayZoneSecondAreaParameters;
import com.cynovia.domyos.parameters.bike.DCBikeDisplayZoneOffParameters;
import com.cynovia.domyos.parameters.bike.DCBikeDisplayZoneParameters;
import com.cynovia.domyos.parameters.bike.DCBikeWorkoutModeSetInfoParameters;
import com.cynovia.domyos.parameters.bike.DCClockDisplayZone1Parameter;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEDomyosBike extends EquipmentBLEDomyos {
    public EquipmentBLEDomyosBike(Context pContext, String pAddress) {
        super(pContext, pAddress);

        // The bike reports speed, cadence, slope and heart rate to the app; in this constructor,
        // slope is the one feature put into mReceiver as something the bike accepts.
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        mCanStaleData = true;
        isIntervalTrainingEnabled = true;
    }

    private enum CONSOLE_TYPE {
        CONSOLE_2_1,
        CONSOLE_3
    }

    /**
     * Ids 2100003 and 2100004 select the 2.1 display layout; any other value of equipmentDomyosId
     * falls to the default and gets the console 3 layout.
     */
    private CONSOLE_TYPE getConsoleType() {
        switch (equipmentDomyosId) {
            case 2100003:
            case 2100004:
                return CONSOLE_TYPE.CONSOLE_2_1;
            default:
                return CONSOLE_TYPE.CONSOLE_3;
        }
    }

    @Override
    protected void sendSlope(float pSlope) {
        // The converted level is kept in displayLevel, so the next sendDataToConsole shows it in
        // zone 6, as well as being sent to the bike as its resistance.
        displayLevel = slopeToLevel(pSlope, (int) mMinLevel, (int) mMaxLevel);
        DCBikeWorkoutModeSetInfoParameters infoParameters = new DCBikeWorkoutModeSetInfoParameters();
        infoParameters.setTorqueResistanceLevel(displayLevel);
        sendLevel(infoParameters);
    }

    /**
     * Clamps the requested level into [mMinLevel, mMaxLevel] before sending. For example, with a
     * range of 1 to 16, a request of 20 becomes 16. A request of 3.7 is stored whole in
     * mTargetSlope but sent and displayed as 3, because the int cast truncates.
     */
    @Override
    public void setLevel(float pLevel) {
        if(pLevel < mMinLevel)
        {
            pLevel = mMinLevel;
        }
        if(pLevel > mMaxLevel)
        {
            pLevel = mMaxLevel;
        }
        mTargetSlope = pLevel;
        displayLevel = (int) mTargetSlope;
        DCBikeWorkoutModeSetInfoParameters infoParameters = new DCBikeWorkoutModeSetInfoParameters();
        infoParameters.setTorqueResistanceLevel(displayLevel);
        sendLevel(infoParameters);
    }

    /**
     * Sends only when connectedEquipment is a DCBike, and does nothing otherwise. Both completion
     * blocks are empty, so the caller learns nothing about success or failure.
     */
    private void sendLevel(DCBikeWorkoutModeSetInfoParameters pParameters) {
        if (connectedEquipment != null && connectedEquipment instanceof DCBike) {
            ((DCBike) connectedEquipment).setWorkoutModeInfoValue(pParameters, new DCCompletionBlock() {
                @Override
                public void completed(DCEquipment equipment) {

                }
            }, new DCCompletionBlockWithError() {
                @Override
                public void completedWithError(DCEquipment equipment, DCError error) {

                }
            });
        }
    }

    @Override
    protected void setEquipmentListener() {
        // The instanceof test is false for null too, so this also covers the case where no
        // equipment is connected yet.
        if (!(connectedEquipment instanceof DCBike)) return;

        ((DCBike) connectedEquipment).setListener(dcBikeListener);
        ((DCBike) connectedEquipment).getSportData().setListener(dcBikeSportDataListener);
        // Asks the console to switch display zone 5 off once the listeners are in place; neither
        // outcome of the request is acted on.
        DCBikeDisplayZoneOffParameters displayZoneOffParameters = new DCBikeDisplayZoneOffParameters();
        displayZoneOffParameters.setDisplayZone5Off();

        ((DCBike) connectedEquipment).setDisplayZoneOff(displayZoneOffParameters, new DCCompletionBlock() {

            @Override
            public void completed(DCEquipment equipment) {
                // Display zone off function call Completion block.
            }
        }, new DCCompletionBlockWithError() {

            @Override
            public void completedWithError(DCEquipment equipment, DCError error) {
                // Display zone off function call has failed.
            }
        });
    }

    @Override
    protected void sendDataToConsole() {
        if (connectedEquipment == null) return;
        // Zones 4, 6 and 5 are built the same way for both layouts, from cadence, resistance level
        // and kcal.
        DCArithmeticDisplayZoneOtherParameter displayZone4OtherValue = new DCArithmeticDisplayZoneOtherParameter(0, (float)displayCadence);
        DCArithmeticDisplayZoneOtherParameter displayZone6OtherValue = new DCArithmeticDisplayZoneOtherParameter(0, (float)displayLevel);
        DCArithmeticDisplayZoneOtherParameter displayZone5OtherValue = new DCArithmeticDisplayZoneOtherParameter(0, (float)displayKCal);
        DCBikeDisplayZoneParameters parameters = new DCBikeDisplayZoneParameters();
        DCArithmeticDisplayZone1Parameter displayZone1Parameter = null;
        DCClockDisplayZone1Parameter displayZone1ParameterC = null;
        float value;

        // The layout decides which zones are filled. The 2.1 console gets a fixed set of zones
        // plus zone 7 in the second area. Console 3 fills zone 1 from the value picked with the
        // console buttons.
        switch (getConsoleType()) {
            case CONSOLE_2_1:
                // Elapsed seconds are split for the clock zone; 125 seconds gives 2 minutes and 5
                // seconds.
                int mins = (int) (displayElapsedTime / 60);
                int secs = (int) (displayElapsedTime % 60);
                DCClockDisplayZone1Parameter displayZoneOutValueC = new DCClockDisplayZone1Parameter(mins, secs);
                DCArithmeticDisplayZoneOtherParameter displayZone2OtherValue2 = new DCArithmeticDisplayZoneOtherParameter(1, UnitHelper.getInstance().getSpeedFloat(displaySpeed));
                // A heart rate of zero or below is shown as 0.
                DCArithmeticDisplayZoneOtherParameter displayZone3OtherValue2 = new DCArithmeticDisplayZoneOtherParameter(0, (displayBpm > 0 ? (float)displayBpm : 0f));
                parameters.setDisplayZone1Parameter(displayZoneOutValueC);
                parameters.setDisplayZone4Parameter(displayZone4OtherValue);
                parameters.setDisplayZone6Parameter(displayZone6OtherValue);
                parameters.setDisplayZone5Parameter(displayZone5OtherValue);
                parameters.setDisplayZone2Parameter(displayZone2OtherValue2);
                parameters.setDisplayZone3Parameter(displayZone3OtherValue2);

                ((DCBike)connectedEquipment).setDisplayZones(parameters, new DCCompletionBlock() {

                    @Override
                    public void completed(DCEquipment equip) {
                        Log.d("DOMYOSBLE", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {

                    @Override
                    public void completedWithError(DCEquipment equipment, DCError error) {
                        Log.e("DOMYOSBLE", "Display ERROR " + error.getDescription());
                    }

                });

                DCEquipmentDisplayZoneSecondAreaParameters params5TargetSpeed = new DCEquipmentDisplayZoneSecondAreaParameters();
                // A displayDistance above -1 is used as it is; any lower value falls back to
                // calculatedDistance before unit conversion. For example, -1 selects
                // calculatedDistance and 0 shows 0.
                DCArithmeticDisplayZoneOtherParameter displayZone7OtherValue5TargetSpeed = new DCArithmeticDisplayZoneOtherParameter(1, UnitHelper.getInstance().getDistanceKFloat(displayDistance > -1f ? displayDistance : calculatedDistance));
                params5TargetSpeed.setDisplayZone7Parameter(displayZone7OtherValue5TargetSpeed);

                if (connectedEquipment != null && connectedEquipment instanceof DCBike) {
				// Zone 7 sits in a separate second area, so it needs its own request after the
				// main zones.
				connectedEquipment.setDisplayZonesSecondArea(params5TargetSpeed, new DCCompletionBlock() {

					@Override
					public void completed(DCEquipment equipment) {
						Log.d("DOMYOSBLE", "Display changed");
					}
				}, new DCCompletionBlockWithError() {

					@Override
					public void completedWithError(DCEquipment equipment, DCError error) {
						Log.e("DOMYOSBLE", "Display ERROR " + error.getDescription());
					}

				});
                }
                break;
            default:
                // consoleDisplayIndex is set by buttons 1 to 4 in dcBikeListener. Any other value
                // matches no case and leaves both zone 1 parameters null, so zone 1 is not set.
                switch (consoleDisplayIndex) {
                    case 1:
                        int minsC = (int) (displayElapsedTime / 60);
                        int secsC = (int) (displayElapsedTime % 60);
                        displayZone1ParameterC = new DCClockDisplayZone1Parameter(minsC, secsC);
                        break;
                    case 2:
                        float valuePulse = (displayBpm > 0 ? (float)displayBpm : 0f);
                        displayZone1Parameter = new DCArithmeticDisplayZone1Parameter(0, valuePulse);
                        break;
                    case 3:
                        value = (displayDistance > -1f ? displayDistance : calculatedDistance);
                        value = UnitHelper.getInstance().getDistanceKFloat(value);
                        displayZone1Parameter = new DCArithmeticDisplayZone1Parameter(2, value);
                        break;
                    case 4:
                        value = UnitHelper.getInstance().getSpeedFloat(displaySpeed);
                        displayZone1Parameter = new DCArithmeticDisplayZone1Parameter(2, value);
                        break;
                }
                // At most one of the two zone 1 parameters is non-null, since each case assigns
                // exactly one of them or neither.
                if(displayZone1Parameter != null)
                {
                    parameters.setDisplayZone1Parameter(displayZone1Parameter);
                }
                else if(displayZone1ParameterC != null)
                {
                    parameters.setDisplayZone1Parameter(displayZone1ParameterC);
                }
                parameters.setDisplayZone4Parameter(displayZone4OtherValue);
                parameters.setDisplayZone6Parameter(displayZone6OtherValue);
                parameters.setDisplayZone5Parameter(displayZone5OtherValue);
                // The console 3 path sends the main zones only and writes nothing to the second
                // area.
                if(connectedEquipment != null && connectedEquipment instanceof DCBike) {
                    ((DCBike) connectedEquipment).setDisplayZones(parameters, new DCCompletionBlock() {

                        @Override
                        public void completed(DCEquipment equip) {
                            Log.d("DOMYOSBLE", "Display changed");
                        }
                    }, new DCCompletionBlockWithError() {

                        @Override
                        public void completedWithError(DCEquipment equipment, DCError error) {
                            Log.e("DOMYOSBLE", "Display ERROR " + error.getDescription());
                        }

                    });
                }
                break;
        }
    }

    private DCBike.DCBikeListener dcBikeListener = new DCBike.DCBikeListener() {
        public void equipmentTabOnEquipmentChanged(DCEquipment equipment, boolean tabOn) {
            Log.d("DOMYOSBLE", "equipmentTabOnEquipmentChanged " + tabOn);
        }

        public void equipmentErrorOccurred(DCEquipment equipment, int error) {
            Log.d("DOMYOSBLE", "equipmentErrorOccurred " + error);
        }

        public void equipmentPressedButtonChanged(DCEquipment equipment, int button) {
            Log.d("DOMYOSBLE", "equipmentPressedButtonChanged " + button);
            // Only buttons 1 to 4 change which value appears in zone 1; every other button is only
            // logged.
            if(button == 1 || button == 2 || button == 3 || button == 4) {
                consoleDisplayIndex = button;
            }
        }

        public void equipmentOnHotKeyStatusChanged(DCEquipment equipment, int hotKey) {
            Log.d("DOMYOSBLE", "equipmentOnHotKeyStatusChanged " + hotKey);
        }

        public void equipmentOnFanSpeedLevelChanged(DCEquipment equipment, int speedLevel) {
            Log.d("DOMYOSBLE", "equipmentOnFanSpeedLevelChanged " + speedLevel);
        }
    };

    /**
     * These callbacks write the current* fields and displayLevel, which are shared with the rest
     * of the equipment code.
     */
    private DCBikeSportData.DCBikeSportDataListener dcBikeSportDataListener = new DCBikeSportData.DCBikeSportDataListener() {
        public void onWattChanged(float watt) {
            Log.d("DOMYOSBLE", "wattChanged " + watt);
        }

        public void onCurrentRPMChanged(int rpm) {
            Log.d("DOMYOSBLE", "rpmChanged " + rpm);
            // The device reports RPM, which is stored as the current cadence.
            currentCadence = rpm;
        }

        public void onCurrentSessionAverageSpeedChanged(float avgSpeed) {
        }

        public void onTorqueResistanceLevelChanged(int level) {
            Log.d("DOMYOSBLE", "torqueResistanceLevelChanged " + level);
            // The level reported by the bike overwrites displayLevel, so a change made on the
            // console itself shows in zone 6 on the next refresh.
            displayLevel = level;
        }

        public void onCurrentSpeedKmPerHourChanged(float kph) {
            Log.d("DOMYOSBLE", "speedKPHChanged " + kph + " (" + kph + ")");
            // Speed is stored in km/h as reported; conversion for display happens in
            // sendDataToConsole through UnitHelper.
            currentSpeed = kph;
        }

        public void onCurrentSessionCumulativeKCalChanged(int kCal) {
            Log.d("DOMYOSBLE", "currentSessionKCalChanged " + kCal);
        }

        public void onCurrentSessionCumulativeKMChanged(float km) {
            Log.d("DOMYOSBLE", "sessionKMChanged " + km);
            // Cumulative kilometres are stored as whole metres, truncated; 1.2345 km becomes 1234.
            currentDistance = (int) (km * 1000f);
        }

        public void onCountChanged(int count) {
        }

        public void onAnalogHeartRateChanged(int pHeartRate) {
            // The analog heart rate from the bike's sensor becomes currentPulse.
            currentPulse = pHeartRate;
        }
    };
}
