/*
 * Connects a Domyos treadmill to the app's equipment model. The constructor builds two listeners.
 * One turns console button presses and safety-key changes into new values for the shared speed and
 * pause state. The other copies sport data (speed, incline, distance, pulse) into the inherited
 * display fields. sendSpeed, sendSlope and setLevel push speed and incline back as workout
 * parameters, and sendDataToConsole fills the console's display zones with a layout picked from
 * equipmentDomyosId. setEquipmentListener must run on a connected DCTreadmill before any event
 * arrives, and setMinMax must run before the speed buttons or incline setters can go above 0,
 * because those limits start at 0.
 */
package com.jalrilia.equipmentbranddomyos.ble;

import android.content.Context;
import android.util.Log;

import com.cynovia.domyos.DCCompletionBlock;
import com.cynovia.domyos.DCCompletionBlockWithError;
import com.cynovia.domyos.DCEquipment;
import com.cynovia.domyos.DCError;
import com.cynovia.domyos.DCTreadmill;
import com.cynovia.domyos.DCTreadmillSportData;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZone1Parameter;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZoneOtherParameter;
import com.cynovia.domyos.parameters.bike.DCClockDisplayZone1Parameter;
import com.cynovia.domyos.parameters.treadmill.DCTreadmillDisplayZoneParameters;
import com.cynovia.domyos.parameters.treadmill.DCTreadmillWorkoutModeSetInfoParameters;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

/**
 * Treadmill variant of EquipmentBLEDomyos. currentSpeed is in km/h, since sendSpeed passes it
 * unchanged to setCurrentSpeedKmPerHour.
 */
public class EquipmentBLEDomyosTreadmill extends EquipmentBLEDomyos {

    /**
     * Console variants returned by getConsoleType. CONSOLE_CLIMB is the fallback for any unlisted
     * id, and it gets the layout where zone 1 is chosen by consoleDisplayIndex.
     */
    private enum CONSOLE_TYPE {
        CONSOLE_CLIMB,
        CONSOLE_EIR,
        CONSOLE_T900A,
        CONSOLE_T540A,
    }

    /*********
     LISTENERS
     *********/
    private DCTreadmill.DCTreadmillListener dcTreadmillListener;
    /**
     * Both listeners are created in the constructor but only attached to the equipment in
     * setEquipmentListener.
     */
    private DCTreadmillSportData.DCTreadmillSportDataListener dcTreadmillSportDataListener;

    /**
     * minTreadmillSpeed never changes from 0. The other three limits stay at 0 until setMinMax
     * fills them, so until then speed-up presses clamp to 0 and every incline clamps to 0.
     */
    private float minTreadmillSpeed = 0.0f;
    private float maxTreadmillSpeed;
    private float minTreadmillIncline;
    private float maxTreadmillIncline;

    /**
     * Step applied on each speed up or down press, in km/h: 3.0 becomes 3.5 or 2.5.
     */
    private final float speedIncrement = 0.5f;

    /**
     * paused also marks that a stop (speed 0) was already sent. safetyKeyIsPlugged decides whether
     * START may begin from standstill.
     */
    private boolean paused;
    private boolean safetyKeyIsPlugged = false;

    /**
     * Fan range. Buttons change currentFanLevel first and setFanSpeed clamps it afterwards.
     */
    private static final int FAN_LEVEL_MIN = 0;
    private static final int FAN_LEVEL_MAX = 5;
    private int currentFanLevel = 0;

    /**
     * Button codes reported by equipmentPressedButtonChanged. Codes 1 to 4 are not listed here;
     * they are handled as display selectors.
     */
    private static final int START_PAUSE_PRESSED = 6;
    private static final int STOP_PRESSED = 7;
    private static final int SPEED_DOWN_PRESSED = 9;
    private static final int SPEED_UP_PRESSED = 8;
    private static final int FAN_UP_PRESSED = 11;
    /**
     * Preset speed keys. Their codes are not contiguous (14 to 17, then 22 to 25), and the km/h
     * each one sets depends on the console type.
     */
    private static final int SPEED_1 = 14;
    private static final int SPEED_2 = 15;
    private static final int SPEED_3 = 16;
    private static final int SPEED_4 = 17;
    private static final int SPEED_5 = 22;
    private static final int SPEED_6 = 23;
    private static final int SPEED_7 = 24;
    private static final int SPEED_8 = 25;
    private static final int FAN_DOWN_PRESSED = 10;

    /**
     * The constructor only builds the listeners and declares the features. Nothing is sent to the
     * treadmill until a connection exists and setEquipmentListener runs.
     */
    public EquipmentBLEDomyosTreadmill(Context context, String ipEquipment) {
        super(context, ipEquipment);
        /* * * * * * * * * * * * * * *
         * DOMYOS TREADMILL LISTENER *
         * * * * * * * * * * * * * * */
        dcTreadmillListener = new DCTreadmill.DCTreadmillListener() {
            @Override
            public void equipmentTabOnEquipmentChanged(DCEquipment dcEquipment, boolean tabOn) {
                Log.d("KEVDOMYOS", "equipmentTabOnEquipmentChanged " + tabOn);
            }

            @Override
            public void equipmentErrorOccurred(DCEquipment dcEquipment, int error) {
                Log.d("KEVDOMYOS", "equipmentErrorOccurred " + error);
            }

            @Override
            public void equipmentPressedButtonChanged(final DCEquipment dcEquipment, int button) {
                Log.d("KEVDOMYOS", "equipmentPressedButtonChanged " + button);
                // speedQuickChange stays 0 unless SPEED_DOWN sets it. That is how the shared
                // up/down branch knows which key fell into it.
                float speedQuickChange = 0;
                switch (button) {
                    case STOP_PRESSED:
                        // prevent sending 0 twice
                        Log.d("GREGDIS","stop pressed paused ? " + paused);
                        // paused doubles as the "0 already sent" flag. A second STOP press while
                        // paused at speed 0 sends nothing.
                        if (!paused || currentSpeed != 0) {
                            // Assigned before sendSpeed because sendSpeed reads currentSpeed, and
                            // a value of 0 makes it send hot key 0 instead of workout parameters.
                            currentSpeed = 0;
                            paused = true;

                            sendSpeed();
                        }
                        break;
                    case START_PAUSE_PRESSED:
                        // handle start only if the safety key is plugged and the current speed is 0 :
                        if (currentSpeed == 0 && safetyKeyIsPlugged) {
                            // currentSpeed and paused only change in the success callback, after
                            // the console accepts hot key 1. On error nothing changes, so the
                            // speed stays 0.
                            dcEquipment.setHotKey(1, new DCCompletionBlock() {
                                @Override
                                public void completed(DCEquipment dcEquipment) {
                                    // pass speed to 1
                                    currentSpeed = 1;
                                    paused = false;

                                    sendSpeed();
                                }
                            }, new DCCompletionBlockWithError() {
                                @Override
                                public void completedWithError(DCEquipment dcEquipment, DCError dcError) {

                                }
                            });
                        } else {
                            // otherwise pause :
                            paused = true;
                            // This runs even when already paused at 0, so every press here sends
                            // the stop again.
                            currentSpeed = 0;

                            sendSpeed();
                        }
                        break;
                    // There is no break, so this falls through into SPEED_UP with speedQuickChange
                    // already at -0.5, and the test against 0 below leaves it alone.
                    case SPEED_DOWN_PRESSED:
                        speedQuickChange = -speedIncrement;
                    case SPEED_UP_PRESSED:
                        // sets the new speed to be sent
                        if (speedQuickChange == 0) {
                            speedQuickChange = speedIncrement;
                        }
                        // Clamps to the range from minTreadmillSpeed to maxTreadmillSpeed. With a
                        // max of 16: 15.8 + 0.5 = 16.3 becomes 16, and 0.3 - 0.5 = -0.2 becomes 0,
                        // which sendSpeed turns into hot key 0.
                        currentSpeed = Math.max(currentSpeed + speedQuickChange, minTreadmillSpeed);
                        currentSpeed = Math.min(currentSpeed, maxTreadmillSpeed);

                        // actually send the speed
                        sendSpeed();
                        // Computed after sending, from the clamped speed. A press that reaches 0
                        // therefore counts as paused, and a later STOP sends nothing.
                        paused = currentSpeed <= 0;
                        break;

                    // If the console type has no value for this key, currentSpeed is left as is
                    // and sent again. Among the presets, only the T540A case of this first key
                    // changes paused.
                    case SPEED_1:
                        switch (getConsoleType()) {
                            case CONSOLE_EIR:
                                currentSpeed = 5;
                                break;
                            case CONSOLE_T900A:
                                currentSpeed = 4;
                                break;
                            case CONSOLE_T540A:
                                currentSpeed = 0;
                                paused = true;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    case SPEED_2:
                        switch (getConsoleType()) {
                            case CONSOLE_EIR:
                                currentSpeed = 10;
                                break;
                            case CONSOLE_T900A:
                                currentSpeed = 6;
                                break;
                            case CONSOLE_T540A:
                                currentSpeed = 5;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    case SPEED_3:
                        switch (getConsoleType()) {
                            case CONSOLE_EIR:
                                currentSpeed = 16;
                                break;
                            case CONSOLE_T900A:
                                currentSpeed = 8;
                                break;
                            case CONSOLE_T540A:
                                currentSpeed = 8;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    case SPEED_4:
                        switch (getConsoleType()) {
                            case CONSOLE_EIR:
                                currentSpeed = 22;
                                break;
                            case CONSOLE_T900A:
                                currentSpeed = 10;
                                break;
                            case CONSOLE_T540A:
                                currentSpeed = 10;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    // SPEED_5 and SPEED_6 have values only for T900A and T540A. On EIR and CLIMB
                    // consoles they resend the current speed.
                    case SPEED_5:
                        switch (getConsoleType()) {
                            case CONSOLE_T900A:
                                currentSpeed = 12;
                                break;
                            case CONSOLE_T540A:
                                currentSpeed = 13;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    case SPEED_6:
                        switch (getConsoleType()) {
                            case CONSOLE_T900A:
                                currentSpeed = 14;
                                break;
                            case CONSOLE_T540A:
                                currentSpeed = 16;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    // SPEED_7 and SPEED_8 set a speed only on T900A (16 and 18 km/h). On every
                    // other console they resend the current speed unchanged.
                    case SPEED_7:
                        switch (getConsoleType()) {
                            case CONSOLE_T900A:
                                currentSpeed = 16;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    case SPEED_8:
                        switch (getConsoleType()) {
                            case CONSOLE_T900A:
                                currentSpeed = 18;
                                break;
                            default:
                                break;
                        }
                        sendSpeed();
                        break;
                    // The level changes before clamping. Pressing up at 5 gives 6, setFanSpeed
                    // clamps it back to 5 and sends 5 again. Down at 0 works the same way.
                    case FAN_UP_PRESSED:
                        currentFanLevel++;
                        setFanSpeed(dcEquipment);
                        break;
                    case FAN_DOWN_PRESSED:
                        currentFanLevel--;
                        setFanSpeed(dcEquipment);
                        break;
                    // display selection buttons
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        consoleDisplayIndex = button;
                    default:
                        break;
                }
            }

            @Override
            public void equipmentOnHotKeyStatusChanged(DCEquipment dcEquipment, int hotKey) {
                Log.d("KEVDOMYOS", "equipmentOnHotKeyStatusChanged " + hotKey);
            }

            @Override
            public void equipmentOnFanSpeedLevelChanged(DCEquipment dcEquipment, int level) {
                Log.d("FAN", "equipmentOnFanSpeedLevelChanged " + level);
            }

            @Override
            public void treadmillOnSafetyMotorKeyChanged(DCEquipment dcEquipment, boolean isPlugged) {
                // Unplugging sends speed 0 and refreshes the display at once, but leaves paused
                // unchanged. Plugging back in only records the flag, so a START press is needed to
                // move again.
                safetyKeyIsPlugged = isPlugged;
                // if the safety key is unplugged, stop the treadmill :
                if (!safetyKeyIsPlugged) {
                    currentSpeed = 0;
                    sendSpeed();
                    sendDataToConsole();
                }
            }
        };

        /* * * * * * * * * * * * * * *
         * DOMYOS SPORT DATA LISTENER*
         * * * * * * * * * * * * * * */
        dcTreadmillSportDataListener = new DCTreadmillSportData.DCTreadmillSportDataListener() {
            @Override
            public void onCurrentSessionAverageSpeedChanged(float speedKmPerHour) {

            }

            @Override
            public void onTargetInclinePercentageChanged(float inclinePercentage) {
                // An incline reported by the console updates only the displayed value, not
                // mTargetLevel.
                displayIncline = inclinePercentage;
            }

            @Override
            public void onCurrentSpeedKmPerHourChanged(float speedKmPerHour) {
                Log.d("KEVDOMYOS", "speedKPHChanged " + speedKmPerHour + " (" + speedKmPerHour + ")");
                // Overwriting currentSpeed keeps button steps relative to the speed the console
                // reports. For example, a reported 7.2 followed by SPEED_UP sends 7.7.
                currentSpeed = speedKmPerHour;
                displaySpeed = speedKmPerHour;
            }

            @Override
            public void onCurrentSessionCumulativeKCalChanged(int kCal) {
                Log.d("KEVDOMYOS", "currentSessionKCalChanged " + kCal);
            }

            @Override
            public void onCurrentSessionCumulativeKMChanged(float km) {
                Log.d("KEVDOMYOS", "sessionKMChanged " + km);
                // Converts km to whole metres, truncating: 1.2345 km becomes 1234.
                currentDistance = (int) (km * 1000f);
            }

            @Override
            public void onAnalogHeartRateChanged(int heartRate) {
                currentPulse = heartRate;
            }

            @Override
            public void onCountChanged(int count) {

            }
        };

        // Features sent by the treadmill, and the incline it can receive :
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
        mCanStaleData = true;

        isIntervalTrainingEnabled = true;
    }

    /**
     * Maps equipmentDomyosId to a console type, with two ids per known model. Any other value
     * gives CONSOLE_CLIMB.
     */
    private CONSOLE_TYPE getConsoleType() {
        // console type from the Domyos equipment id
        switch (equipmentDomyosId) {
            case 5400001:
            case 5400002:
                return CONSOLE_TYPE.CONSOLE_T540A;
            case 8389706:
            case 8389707:
                return CONSOLE_TYPE.CONSOLE_EIR;
            case 9000001:
            case 9000002:
                return CONSOLE_TYPE.CONSOLE_T900A;
        }
        return CONSOLE_TYPE.CONSOLE_CLIMB;
    }

    /**
     * Clamps to the fan range, then sends asynchronously. The result is only logged, so
     * currentFanLevel keeps the clamped value even if the console rejects it.
     */
    private void setFanSpeed(final DCEquipment dcEquipment) {
        currentFanLevel =
                currentFanLevel < FAN_LEVEL_MIN
                ? FAN_LEVEL_MIN : currentFanLevel > FAN_LEVEL_MAX
                  ? FAN_LEVEL_MAX : currentFanLevel;

        dcEquipment.setFanSpeedLevel(currentFanLevel, new DCCompletionBlock() {
            @Override
            public void completed(DCEquipment dcEquipment) {
                Log.d("FAN", "speed fan success");
            }
        }, new DCCompletionBlockWithError() {
            @Override
            public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
                Log.e("FAN", "speed fan error " + dcError.getDescription());
            }
        });
    }

    /***
     SEND SPEED / SLOPE
     ***/
    @Override
    protected void sendSlope(float slope) {
        // Clamps to the min first, then the max, so if the min exceeds the max the max wins. With
        // limits 0 and 15: 18 becomes 15 and -2 becomes 0.
        float incline = slope < minTreadmillIncline ? minTreadmillIncline : slope;
        incline = incline > maxTreadmillIncline ? maxTreadmillIncline : incline;

        displayIncline = incline;
        DCTreadmillWorkoutModeSetInfoParameters params = new DCTreadmillWorkoutModeSetInfoParameters();
        params.setTargetInclinePercentage(incline);
        sendParams(params);
    }

    /**
     * Same clamp as sendSlope, but also records the clamped incline as mTargetLevel.
     */
    @Override
    public void setLevel(float incline) {
        Log.w("KEVDOMYOS", "Sending level " + incline);
        incline = incline < minTreadmillIncline ? minTreadmillIncline : incline;
        incline = incline > maxTreadmillIncline ? maxTreadmillIncline : incline;

        displayIncline = incline;
        mTargetLevel = incline;
        DCTreadmillWorkoutModeSetInfoParameters params = new DCTreadmillWorkoutModeSetInfoParameters();
        params.setTargetInclinePercentage(displayIncline);
        sendParams(params);
    }

    /**
     * Shared sender for speed and incline parameters. It drops the request silently when no
     * equipment is connected, and both callbacks ignore the outcome.
     */
    private void sendParams(final DCTreadmillWorkoutModeSetInfoParameters params) {
        if (connectedEquipment == null) {
            return;
        }
        ((DCTreadmill) connectedEquipment).setWorkoutModeInfoValue(params, new DCCompletionBlock() {
            @Override
            public void completed(DCEquipment dcEquipment) {
            }
        }, new DCCompletionBlockWithError() {
            @Override
            public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
            }
        });
    }

    /**
     * Implement Domyos functions of equipment (like listener)
     */
    @Override
    protected void setEquipmentListener() {
        // Listeners are attached only when the connection is a DCTreadmill. The safety key state
        // is read here so that START works from the very first press.
        if (connectedEquipment != null && connectedEquipment instanceof DCTreadmill) {
            ((DCTreadmill) connectedEquipment).setListener(dcTreadmillListener);
            ((DCTreadmill) connectedEquipment).getSportData().setListener(dcTreadmillSportDataListener);
            mIsStarted = true;
            // start at speed 1 when the safety key is plugged :
            safetyKeyIsPlugged = ((DCTreadmill) connectedEquipment).getSafetyMotorKey();
            // With the key unplugged, currentSpeed keeps its previous value and is still sent
            // below. At 0 that sends hot key 0.
            if (safetyKeyIsPlugged) {
                currentSpeed = 1;
            }
            sendSpeed();
        }
    }

    /**
     * Send to Domyos console (display) data like distance, duration...
     */
    @Override
    protected void sendDataToConsole() {
        if (connectedEquipment == null) {
            return;
        }

        // incline and Speed stay the same so we create parameters for them now :
        DCArithmeticDisplayZoneOtherParameter inclinePercentage = new DCArithmeticDisplayZoneOtherParameter(1 , displayIncline);

        // Incline and speed are built once and placed in zones 4 and 5 of every layout. The speed
        // passes through UnitHelper.getSpeedFloat before display.
        DCArithmeticDisplayZoneOtherParameter speedParam = new DCArithmeticDisplayZoneOtherParameter(1, UnitHelper.getInstance().getSpeedFloat(currentSpeed));

        // the other display zones depend on the console
        DCTreadmillDisplayZoneParameters params = new DCTreadmillDisplayZoneParameters();

        // Each console type has its own zone layout. EIR fills zones 1 to 5, T900A and T540A fill
        // 1 to 6, and the default layout fills zone 1 (chosen by consoleDisplayIndex) plus zones 4
        // and 5.
        switch (getConsoleType()) {
            case CONSOLE_EIR: {
                // Elapsed time is split as minutes and seconds under an hour, otherwise hours and
                // minutes. 125 s gives 2 and 5; 3725 s gives 1 and 2.
                int duration1 = getHourOrMinute(displayElapsedTime);
                int duration2 = getMinutesOrSeconds(displayElapsedTime);
                DCClockDisplayZone1Parameter clockParameter = new DCClockDisplayZone1Parameter(duration1, duration2);

                // The first argument is chosen by getRightScreenDisplay from displayDistance:
                // 12000 gives 1, 9000 gives 2.
                int distancePos = getRightScreenDisplay();
                    // displayDistance is shown when above -1. Otherwise calculatedDistance is
                    // shown in its place.
                    DCArithmeticDisplayZoneOtherParameter dcArithmeticDisplayZoneOtherParameter = new DCArithmeticDisplayZoneOtherParameter(distancePos, displayDistance > -1 ? UnitHelper.getInstance().getDistanceKFloat(displayDistance) : UnitHelper.getInstance().getDistanceKFloat(calculatedDistance));
                // Heart rate is floored at 0, so a negative displayBpm is shown as 0.
                DCArithmeticDisplayZoneOtherParameter heartRateParam = new DCArithmeticDisplayZoneOtherParameter(0, Math.max(displayBpm, 0));

                // set all parameters :
                params.setDisplayZone1Parameter(clockParameter);
                params.setDisplayZone2Parameter(dcArithmeticDisplayZoneOtherParameter);
                params.setDisplayZone3Parameter(heartRateParam);
                params.setDisplayZone4Parameter(inclinePercentage);
                params.setDisplayZone5Parameter(speedParam);

                ((DCTreadmill) connectedEquipment).setDisplayZones(params, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment dcEquipment) {
                        Log.d("KEVDOMYOS", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
                        Log.e("KEVDOMYOS", "Display ERROR " + dcError.getDescription());
                    }
                });
            }
            break;
            case CONSOLE_T900A:
            // Both models share a six-zone layout, with calories in zone 2 and distance in zone 6.
            // Here the distance argument is always 1, unlike the EIR layout.
            case CONSOLE_T540A: {
                int duration1 = getHourOrMinute(displayElapsedTime);
                int duration2 = getMinutesOrSeconds(displayElapsedTime);
                DCClockDisplayZone1Parameter clockParameter = new DCClockDisplayZone1Parameter(duration1, duration2);
                DCArithmeticDisplayZoneOtherParameter caloriesParam = new DCArithmeticDisplayZoneOtherParameter(0, displayKCal);
                DCArithmeticDisplayZoneOtherParameter distanceParameter = new DCArithmeticDisplayZoneOtherParameter(1, displayDistance > -1 ? UnitHelper.getInstance().getDistanceKFloat(displayDistance) : UnitHelper.getInstance().getDistanceKFloat(calculatedDistance));
                DCArithmeticDisplayZoneOtherParameter heartRateParam = new DCArithmeticDisplayZoneOtherParameter(0, Math.max(displayBpm, 0));

                // set all parameters :
                params.setDisplayZone1Parameter(clockParameter);
                params.setDisplayZone2Parameter(caloriesParam);
                params.setDisplayZone3Parameter(heartRateParam);
                params.setDisplayZone4Parameter(inclinePercentage);
                params.setDisplayZone5Parameter(speedParam);
                params.setDisplayZone6Parameter(distanceParameter);

                ((DCTreadmill) connectedEquipment).setDisplayZones(params, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment dcEquipment) {
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
                        Log.e("KEVDOMYOS", "Display ERROR " + dcError.getDescription());
                    }
                });
            }
            break;
            default: {

                // At most one of these gets set, depending on consoleDisplayIndex. If the index is
                // outside 1 to 4, neither is set and zone 1 is not sent.
                DCClockDisplayZone1Parameter clockParameter = null;
                DCArithmeticDisplayZone1Parameter dcArithmeticDisplayZone1Parameter = null;

                switch (consoleDisplayIndex) {
                    case 1: {
                        dcArithmeticDisplayZone1Parameter = new DCArithmeticDisplayZone1Parameter(2, displayDistance > -1 ? UnitHelper.getInstance().getDistanceKFloat(displayDistance) : UnitHelper.getInstance().getDistanceKFloat(calculatedDistance));
                    }
                    break;
                    case 2: {
                        int duration1 = getHourOrMinute(displayElapsedTime);
                        int duration2 = getMinutesOrSeconds(displayElapsedTime);
                        clockParameter = new DCClockDisplayZone1Parameter(duration1, duration2);
                    }
                    break;
                    case 3: {
                        dcArithmeticDisplayZone1Parameter = new DCArithmeticDisplayZone1Parameter(0, displayKCal);
                    }
                    break;
                    case 4: {
                        dcArithmeticDisplayZone1Parameter = new DCArithmeticDisplayZone1Parameter(0, Math.max(displayBpm, 0));
                    }
                    break;
                }

                // set parameters of DisplayZone1 before sending everything :
                if (dcArithmeticDisplayZone1Parameter != null) {
                    params.setDisplayZone1Parameter(dcArithmeticDisplayZone1Parameter);
                } else if (clockParameter != null) {
                    params.setDisplayZone1Parameter(clockParameter);
                }

                // set all parameters :

                params.setDisplayZone4Parameter(inclinePercentage);
                params.setDisplayZone5Parameter(speedParam);

                ((DCTreadmill) connectedEquipment).setDisplayZones(params, new DCCompletionBlock() {
                    @Override
                    public void completed(DCEquipment dcEquipment) {
                        Log.d("KEVDOMYOS", "Display changed");
                    }
                }, new DCCompletionBlockWithError() {
                    @Override
                    public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
                        Log.e("KEVDOMYOS", "Display ERROR " + dcError.getDescription());
                    }
                });
            }
        }
    }

    /**
     * The remainder part of the split: 3725 s gives 3725 % 3600 / 60 = 2 (minutes), and 125 s
     * gives 125 % 60 = 5 (seconds).
     */
    private int getMinutesOrSeconds(long timeInSeconds) {
        return (int) (timeInSeconds >= 3600 ? timeInSeconds % 3600 / 60 : timeInSeconds % 60);
    }

    /**
     * The leading part of the split: 3725 s gives 3725 / 3600 = 1 (hours), and 125 s gives 125 /
     * 60 = 2 (minutes).
     */
    private int getHourOrMinute(long timeInSeconds) {
        return (int) (timeInSeconds / (timeInSeconds >= 3600 ? 3600 : 60));
    }

    /**
     * The boundary is 10000 inclusive: exactly 10000 returns 1.
     */
    private int getRightScreenDisplay() {
        return displayDistance >= 10000 ? 1 : 2;
    }

    /**
     * When connected, a speed of 0 is sent as hot key 0 rather than as a zero-speed parameter. Any
     * other speed goes through sendParams, which also drops it when disconnected.
     */
    private void sendSpeed() {
        Log.e("GREGDIS", "SEND SPEED " + currentSpeed);
        if (connectedEquipment != null && currentSpeed == 0) {
            connectedEquipment.setHotKey(0, new DCCompletionBlock() {
                @Override
                public void completed(DCEquipment dcEquipment) {

                }
            }, new DCCompletionBlockWithError() {
                @Override
                public void completedWithError(DCEquipment dcEquipment, DCError dcError) {

                }
            });
        } else {
            DCTreadmillWorkoutModeSetInfoParameters params = new DCTreadmillWorkoutModeSetInfoParameters();
            params.setCurrentSpeedKmPerHour(currentSpeed);
            sendParams(params);
        }
    }

    @Override
    public void setMinMax(float[] minMax) {
        // Expected order is min incline, max incline, max speed. A null or shorter array is
        // ignored and the previous limits stay; extra elements are ignored.
        if (minMax != null && minMax.length >= 3) {
            minTreadmillIncline = minMax[0];
            maxTreadmillIncline = minMax[1];
            maxTreadmillSpeed = minMax[2];
            // The incline limits are mirrored into the base class level range.
            mMinLevel = minTreadmillIncline;
            mMaxLevel = maxTreadmillIncline;
        }
    }

    @Override
    public void resetData() {
        // After the base reset, the belt is stopped: currentSpeed 0 makes sendSpeed send hot key 0
        // when connected. displaySpeed is set to 1 rather than 0.
        super.resetData();
        displaySpeed = 1f;
        currentSpeed = 0f;
        sendSpeed();
    }

}
