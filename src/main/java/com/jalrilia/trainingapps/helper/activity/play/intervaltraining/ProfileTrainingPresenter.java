/*
 * Runs an interval training session: it loads an interval program, builds a phase chart from it,
 * then runs a one-second countdown. Each tick reads the shared ProfileStatistic, adds up distance,
 * energy and calories, shows them through ProfileTrainingView, and sends a target level, slope or
 * power to the primary equipment. A ProfileListener registered in setTrainingMode receives
 * connection, start and statistic events from ProfileManager. The expected order is
 * setTrainingMode, then onDialogStartClicked to fetch the program, then a start from the button or
 * the equipment, which calls setTrainingStarted(true) and schedules the timers. The countdown and
 * blink tasks run on a two-thread executor and post chart drawing to the UI thread; onDestroy
 * cancels them and shuts down all three executors.
 */
package com.jalrilia.trainingapps.helper.activity.play.intervaltraining;

import android.content.res.Resources;
import android.util.Log;

import com.jalrilia.api.helper.TrainingMode;
import com.jalrilia.api.helper.asynctask.AsyncTaskTrainingGetIntervalProgramData;
import com.jalrilia.api.helper.asynctask.AsyncTaskTrainingGetIntervalProgramDataInterface;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechBike;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechElliptical;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechRowingMachine;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyos;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyosTreadmill;
import com.jalrilia.equipmentbrandfitshow.EquipmentBLELandavioTreadmill;
import com.jalrilia.equipmentbrandhammer.ble.EquipmentBLEHammer;
import com.jalrilia.equipmentbrandjetblack.ble.EquipmentBLEJetblack;
import com.jalrilia.equipmentbrandtft.EquipmentTFTBike;
import com.jalrilia.equipmentbrandtft.EquipmentTFTElliptical;
import com.jalrilia.kinomapcommon.util.AppFeedbackManager;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusBikeCadence_optSpeed;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusBikeSpeed_optCadence;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHBike;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHElliptical;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHTreadmill;
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EquipmentBLEEndexBike;
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EquipmentBLEEndexElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentBLEIConsolePlus;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentBLEIConsolePlusElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettler;
import com.jalrilia.trainingapps.equipment.helper.ble.tacx.EquipmentBLETacxBike;
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLEBikeSpeedCadence;
import com.jalrilia.trainingapps.equipment.helper.btle.sunway.EquipmentBTLESunwayTreadmill;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettler;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLEBike;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLEElliptical;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLERowingMachine;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLETreadmill;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.activity.play.PlayManager;
import com.jalrilia.trainingapps.helper.activity.play.SimulationEngine;
import com.jalrilia.trainingapps.helper.profile.ProfileListener;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view passed in is cast to ProfileTrainingActivity for resources, the chart view and
 * runOnUiThread, so it must be that activity. Program data arrives through the
 * AsyncTaskTrainingGetIntervalProgramDataInterface callbacks at the end of the class.
 */
public class ProfileTrainingPresenter implements AsyncTaskTrainingGetIntervalProgramDataInterface {

    // Interval training variables
    public static final int INTERVAL_TRAINING_MODE_RESISTANCE = 0;
    /**
     * In adaptive mode, program values are read from the "watts" key and the equipment receives a
     * power target. In resistance mode (0), the "percent" key is read and the equipment receives
     * levels or slopes.
     */
    public static final int INTERVAL_TRAINING_MODE_ADAPTIVE = 1;
    public static final int DEFAULT_TRAINING_TIME_SECONDS = 25 * 60;
    public static final int MIN_TRAINING_TIME_SECONDS = 1 * 60;
    /**
     * The plus button caps a not-yet-started duration at this value, 7200 s.
     */
    public static final int MAX_TRAINING_TIME_SECONDS = 120 * 60;
    public static final int TRAINING_SECONDS_PER_MINUTE = 60;
    /**
     * This is the extra minute kept above the warm-up and cool-down phases when the minus button
     * shortens a program before start.
     */
    public static final int TRAINING_TIME_OFFSET_SECONDS = 60;
    /**
     * These three colour values go to setPowerColor for power above, inside and below the target
     * band in adaptive mode.
     */
    private final int powerColorAbove = 0xffeb9909;
    private final int powerColorInside = 0xff00ff00;
    private final int powerColorBelow = 0xffff0000;
    private final float fitnessSpeedMultiplier = 1.0f;
    private final float fitnessRationJouleCal = 4.18f;
    private final float runningGravity = 9.81f;
    /* Interval training */
    private PlayManager.TrainingStatus trainingStatus;
    private ProfileTrainingView profileTrainingView;
    private TrainingMode trainingMode;
    /**
     * trainingStarted is set by setTrainingStarted, and setting it to true starts the timers.
     * trainingPaused makes the countdown skip its work without being cancelled.
     */
    private boolean trainingStarted;
    private boolean trainingPaused;
    /**
     * This stays null until program data arrives. The countdown, the blink task, the tick handler
     * and the buttons all check it before use.
     */
    private ProfileTrainingChart profileTrainingChart;
    /**
     * Created when program data arrives, or on resume after onPause saved the session. It receives
     * one onLoop record for each unpaused second.
     */
    private ProfileTrainingDatabaseManager profileTrainingDatabaseManager;
    private PlayManager.ProfileStatus profileStatus;
    private PlayManager.ProfileAdditionalStatus profileAdditionalStatus;
    private ProfileManager profileManager = ProfileManager.getInstance();
    /**
     * Reset to true on each onResume and cleared by onBackPressed. While it is true, onPause
     * disables ProfileManager.
     */
    private boolean profileDisable = true;
    private ScheduledFuture<?> countdownHandle;
    /**
     * These are the auto-repeat tasks for a held minus or plus button. They are null when no
     * repeat is running.
     */
    private ScheduledFuture futureMinusPressed;
    private ScheduledFuture futurePlusPressed;
    private int intervalTrainingMode = INTERVAL_TRAINING_MODE_RESISTANCE;
    /**
     * Seconds remaining. Before start it holds the chosen program length; during training each
     * unpaused tick lowers it by one.
     */
    private int currentTrainingTime;
    private boolean isMinusPressed;
    /**
     * Each held button gets its own single-thread executor, so the minus and plus repeats never
     * share a thread with the countdown.
     */
    private ScheduledExecutorService scheduledMinusPressed = Executors.newScheduledThreadPool(1);
    private ScheduledExecutorService scheduledPlusPressed = Executors.newScheduledThreadPool(1);
    private boolean isPlusPressed;
    /**
     * These count the bars in phase 1 and phase 3, one bar per minute. Together they set the
     * shortest duration the minus button allows before start.
     */
    private int minutesStart = 0;
    private int minutesEnd = 0;
    /**
     * Divisor in both calorie formulas. onResume sets it to 0.25 or 0.16 depending on equipment
     * type; other types keep the current value.
     */
    private float equipmentModifier = 1.0f;
    private float previousDistance;
    /**
     * Unpaused seconds since start. It is multiplied by 1000 wherever the database manager expects
     * milliseconds.
     */
    private int timeElapsed;
    private ScheduledFuture<?> barBlinkHandle;
    /**
     * While paused, this flips on every blink tick so the time display alternates between -1 and
     * the remaining seconds.
     */
    private boolean pauseTimeVisible;
    /**
     * The pool has two threads so the one-second countdown and the 500 ms blink task can run at
     * the same time.
     */
    private ScheduledExecutorService trainingTimer = Executors.newScheduledThreadPool(2);
    /**
     * Sum of every per-second watt reading, negative values included. It is the base for
     * accumulatedKCalories.
     */
    private int accumulatedWatts;
    private int accumulatedKCalories;
    /**
     * Metres covered since start, grown each tick by the speed in km/h divided by 3.6.
     */
    private float accumulatedDistance;
    private float fitnessUserWeight;
    /**
     * onPause sets shouldCreateSession and clears shouldSaveTraining after saving a started
     * session. The next resume through the start/pause button reverses both.
     */
    private boolean shouldCreateSession;
    private boolean shouldSaveTraining;
    /**
     * Created once a bike type is known. It turns power into speed for bikes and for the
     * no-equipment case.
     */
    private SimulationEngine simulationEngine;
    /**
     * Sum of non-negative watt readings taken once per second. Each reading therefore adds that
     * many joules.
     */
    private long accumulatedJoule = 0L;
    /* statistic */
    private ProfileStatistic profileStatistic = ProfileStatistic.getInstance();
    /**
     * Offset added to the distance of each incoming statistic, unless trainingStatus is
     * PAUSED_DATA_STALE.
     */
    private int traveledDistance = 0;
    /**
     * setTrainingMode installs this listener on ProfileManager. Callbacks with empty bodies ignore
     * their event.
     */
    private ProfileListener profileListener = new ProfileListener() {
        @Override
        public void onStartTraining() {
        }

        @Override
        public void onPrimaryStarted() {
            // When the equipment reports it has started, for example a treadmill after the
            // push-start prompt, training starts here unless it is already running. The prompt is
            // hidden first.
            if (!isTrainingStarted()) {
                profileTrainingView.hideTreadmillPushStart();
                startProfileTraining();
            }
        }

        @Override
        public void onStatisticUpdate() {
            Log.d("KEVINTBTWIN", "onStatisticUpdate1 " + profileStatus);
            // Updates are dropped while the primary equipment is disconnected or a power sensor is
            // disconnected; either condition alone blocks them.
            if (profileStatus != PlayManager.ProfileStatus.PRIMARY_DISCONNECTED
                    && profileAdditionalStatus != PlayManager.ProfileAdditionalStatus.POWER_DISCONNECTED) {
                onProfileStatistic();
            }
        }

        @Override
        public void onStatisticUpdate(ProfileStatistic newStatistic) {
            Log.d("KEVINTBTWIN", "onStatisticUpdate2 " + profileStatus);
            if (profileStatus != PlayManager.ProfileStatus.PRIMARY_DISCONNECTED
                    && profileAdditionalStatus != PlayManager.ProfileAdditionalStatus.POWER_DISCONNECTED) {
                // newStatistic becomes profileStatistic, so the countdown reads it from its next
                // tick on.
                onProfileStatistic(newStatistic);
            }
        }

        @Override
        public void onPrimaryPaused() {
        }

        @Override
        public void onPrimaryResumed() {
        }

        @Override
        public void onPrimaryStopped() {
        }

        @Override
        public void onPrimaryConnected() {
            // Start is enabled as soon as the primary connects. onResume separately sets the
            // button from the equipment's isConnected.
            profileStatus = PlayManager.ProfileStatus.PRIMARY_CONNECTED;
            profileTrainingView.enableButtonStart();
        }

        @Override
        public void onAdditionalConnected(JalriliaEquipment equipment) {
            // Only power equipment changes profileAdditionalStatus; other additional equipment
            // leaves it as it is.
            if (Equipment.isPower(equipment.getJalriliaEquipmentId())) {
                profileAdditionalStatus = PlayManager.ProfileAdditionalStatus.POWER_CONNECTED;
            }
        }

        @Override
        public void onAdditionalStarted(JalriliaEquipment equipment) {
        }

        @Override
        public void onAdditionalPaused(JalriliaEquipment equipment) {
        }

        @Override
        public void onAdditionalResumed(JalriliaEquipment equipment) {
        }

        @Override
        public void onAdditionalStopped(JalriliaEquipment equipment) {
        }

        @Override
        public void onPrimaryDisconnected() {
            profileStatus = PlayManager.ProfileStatus.PRIMARY_DISCONNECTED;
        }

        @Override
        public void onAdditionalDisconnected(JalriliaEquipment equipment) {
            if (Equipment.isPower(equipment.getJalriliaEquipmentId())) {
                profileAdditionalStatus = PlayManager.ProfileAdditionalStatus.POWER_DISCONNECTED;
            }
        }

        @Override
        public void onPrimaryConnectFailed() {
        }

        @Override
        public void onAdditionalConnectFailed(JalriliaEquipment equipment) {
        }

        @Override
        public void onAntAdapterNotDetected() {
        }

        @Override
        public void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName) {
        }

        @Override
        public void onPrimaryChangedFeatureData(Equipment.EQUIPMENT_FEATURE equipmentFeature, float value) {
            // Tick events move the chart's user offset like the buttons do: -3 lowers it by 3 and
            // +2 raises it by 2. A false result means that direction reached its limit, so only
            // its button is disabled.
            if (equipmentFeature.equals(Equipment.EQUIPMENT_FEATURE.FEATURE_TICKS)) {
                // Ticks that arrive before the program has built the chart are ignored.
                if (profileTrainingChart != null) {
                    boolean enableButtons;
                    if (value < 0) {
                        enableButtons = profileTrainingChart.decreaseUserOffsetBy((int) Math.abs(value));
                    } else {
                        enableButtons = profileTrainingChart.increaseUserOffsetBy((int) value);
                    }
                    if (enableButtons) {
                        profileTrainingView.enableTrainingButtons();
                    } else if (value < 0) {
                        profileTrainingView.disableTrainingButtonMinus();
                    } else {
                        profileTrainingView.disableTrainingButtonPlus();
                    }
                    Log.d("KEVINTERV", "setChart");
                    // The chart view is fetched on the calling thread, and the height change is
                    // posted to the UI thread.
                    final GraphicalView chart = ((ProfileTrainingActivity) profileTrainingView).getChart();

                    ((ProfileTrainingActivity) profileTrainingView).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stuff that updates the UI
                            profileTrainingChart.changeChartHeight(chart);
                        }
                    });
                }
            }
        }
    };

    public ProfileTrainingPresenter(ProfileTrainingView profileTrainingView) {
        this.profileTrainingView = profileTrainingView;
    }

    public TrainingMode getTrainingMode() {
        return this.trainingMode;
    }

    /**
     * This must run before getChart, which reads the mode's training id. It also registers
     * profileListener, so equipment events reach this presenter from here on.
     */
    public void setTrainingMode(TrainingMode trainingMode) {
        this.trainingMode = trainingMode;
        profileManager.setProfileListener(profileListener);
    }

    /**
     * Sends the program id and the language string from resources. The async task answers through
     * onGetIntervalProgramDataSuccess or onGetIntervalProgramDataError.
     */
    private void getChart() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("programId", String.valueOf(this.trainingMode.getTrainingId())));

        Resources resources = ((ProfileTrainingActivity) this.profileTrainingView).getResources();

        String lang = resources.getString(R.string.swarm_lang);

        parameters.add(new BasicNameValuePair("lang", lang));

        new AsyncTaskTrainingGetIntervalProgramData(this, parameters).execute();
    }

    public int getCurrentTrainingTime() {
        return this.currentTrainingTime;
    }

    /**
     * Updates the field and the time display and, once the chart exists, resizes the chart to the
     * new duration.
     */
    public void setCurrentTrainingTime(int currentTrainingTime) {
        Log.d("KEVIT", "Setting time to " + currentTrainingTime);
        this.currentTrainingTime = currentTrainingTime;
        this.profileTrainingView.setTrainingTime(this.currentTrainingTime);
        if (this.profileTrainingChart != null) {
            GraphicalView graphicalView = ((ProfileTrainingActivity) this.profileTrainingView).getChart();
            this.profileTrainingChart.changeChartSize(graphicalView, this.currentTrainingTime);
        }
    }

    /**
     * Does nothing until program data has created the chart.
     */
    public void makeChart() {
        if (profileTrainingChart != null) {
            profileTrainingChart.makeChart(profileTrainingView);
        }
    }

    @Override
    public void onGetIntervalProgramDataSuccess(JSONObject data) {
        List<Integer> phase1 = new ArrayList<Integer>();
        List<Integer> phase2 = new ArrayList<Integer>();
        List<Integer> phase3 = new ArrayList<Integer>();

        // A null object, a missing "data" array or a JSON error still falls through to the chart
        // build below, with whatever phases were filled so far.
        if (data != null) {
            try {
                String name = !data.isNull("name") ? data.getString("name") : null;
                if (name != null) {
                    this.profileTrainingView.setActivityTitle(name);
                }

                int phase;
                int value;

                String valueKey;

                // The mode must be set before this callback, because it picks which key every
                // entry is read with.
                valueKey = (this.intervalTrainingMode == INTERVAL_TRAINING_MODE_ADAPTIVE) ? "watts" : "percent";

                JSONArray trainingData = !data.isNull("data") ? data.getJSONArray("data") : null;

                if (trainingData != null) {
                    JSONObject entry;

                    for (int i = 0; i < trainingData.length(); i++) {
                        entry = trainingData.getJSONObject(i);
                        // A missing phase or value key throws JSONException here. That ends the
                        // loop and skips the duration update, while the entries already read still
                        // reach the chart.
                        phase = entry.getInt("phase");
                        value = entry.getInt(valueKey);

                        switch (phase) {
                            case 1:
                                phase1.add(value);
                                break;

                            case 2:
                                phase2.add(value);
                                break;

                            case 3:
                                phase3.add(value);
                                break;
                        }
                    }

                    minutesStart = phase1.size();
                    minutesEnd = phase3.size();
                    setCurrentTrainingTime(trainingData.length() * 60);
                    Log.d("KEVIT", "Found " + trainingData.length() + " bars, " + currentTrainingTime + " seconds");
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
            }
        }

        // In adaptive mode the equipment's max power is passed to the chart; otherwise -1 is
        // passed.
        int powerRangeMax = -1;
        if (this.intervalTrainingMode == INTERVAL_TRAINING_MODE_ADAPTIVE && this.profileManager.getPrimaryEquipment() != null) {
            powerRangeMax = (int) this.profileManager.getPrimaryEquipment().getMaxPower();
        }

        this.profileTrainingChart = new ProfileTrainingChart(phase1, phase2, phase3, intervalTrainingMode, powerRangeMax);
        this.profileTrainingChart.setUserColor(((ProfileTrainingActivity) this.profileTrainingView).getResources().getColor(R.color.actionBarColor));
        // A new database manager replaces any earlier one each time program data arrives.
        profileTrainingDatabaseManager = new ProfileTrainingDatabaseManager((ProfileTrainingActivity) profileTrainingView);
        profileTrainingDatabaseManager.setProfileTraining(trainingMode);
        makeChart();
    }

    /**
     * Schedules two repeating tasks on trainingTimer: the countdown every second and the bar blink
     * every 500 ms, both starting at once. setTrainingStarted(true) calls it.
     */
    private void startTimer() {
        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Until the program data has built the chart, the tick waits.
                if (profileTrainingChart == null) {
                    return;
                }
                // -1 means no equipment is present, and levelToSend then falls back to 1. The 1 to
                // 16 bounds apply when the equipment gives none.
                int currentDifficultyCoefficient = -1;
                int min_level = 1;
                int max_level = 16;
                // Adaptive mode shows the chart level read with -1 bounds; resistance mode shows
                // the current difficulty percent.
                if (intervalTrainingMode == INTERVAL_TRAINING_MODE_ADAPTIVE) {
                    profileTrainingView.setLevel(profileTrainingChart.getCurrentLevel(-1, -1));
                }

                else {
                    if (profileManager.getPrimaryEquipment() == null) {
                        max_level = 16;
                        min_level = 1;
                    } else {
                        // The equipment's level bounds are cast to int and passed to
                        // getCurrentLevel below.
                        min_level = (int) profileManager.getPrimaryEquipment().getMinLevel();
                        max_level = (int) profileManager.getPrimaryEquipment().getMaxLevel();
                    }
                    profileTrainingView
                            .setLevel(profileTrainingChart.getCurrentDifficultyPercent());
                }
                Log.d("KEVINTBTWIN", "equipment is " + profileManager.getPrimaryEquipment());

                if (profileManager.getPrimaryEquipment() != null) {
                    // In adaptive mode the bounds stay at 1 and 16, and the result is compared
                    // against watts as a power target. In resistance mode it is a level within the
                    // equipment's range.
                    currentDifficultyCoefficient = profileTrainingChart.getCurrentLevel(min_level, max_level);
                    profileManager.getPrimaryEquipment().getTargetLevel();
                }

                // While paused, the task still runs every second but skips counting, accumulation,
                // equipment commands and the database record. The end check at the bottom still
                // runs.
                if (trainingPaused != true) {
                    timeElapsed++;
                    currentTrainingTime--;
                    profileTrainingView.setTrainingTime(currentTrainingTime);

                    if (profileTrainingChart != null) {
                        final GraphicalView chart = ((ProfileTrainingActivity) profileTrainingView).getChart();

                        ((ProfileTrainingActivity) profileTrainingView).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stuff that updates the UI
                                profileTrainingChart.updateChart(chart, currentTrainingTime);
                            }
                        });
                    }

                    short watts = profileStatistic.getWatt();
                    double speed = 0;
                    // Bikes and the no-equipment case derive speed from power with the simulation
                    // engine at altitude 0 and write it back into the statistic. Other equipment
                    // reports its own speed. On the first path, speed stays 0 without a simulation
                    // engine.
                    if (profileManager.getPrimaryEquipment() == null
                            || profileManager.getPrimaryEquipmentType() == Equipment.EQUIPMENT_TYPE.TYPE_BIKE) {
                        float altitude = 0;
                        if (simulationEngine != null) {
                            speed = UnitHelper.msToKmh(simulationEngine.getSpeed(altitude, watts));
                            profileStatistic.setSpeed((float) speed);
                        }
                    }

                    else {
                        speed = profileStatistic.getSpeed();
                    }
                    // Zero or negative speed adds nothing; at 18 km/h each tick adds 18 / 3.6 = 5
                    // m.
                    if (speed > 0) {
                        // km/h to metres travelled during one second
                        accumulatedDistance += speed / 3.6;
                    }

                    // Only non-negative readings count toward energy, while the sum below takes
                    // every reading.
                    if (watts > -1) {
                        accumulatedJoule += watts;
                    }

                    accumulatedWatts += watts;

                    // For example, 600 ticks at 150 W make accumulatedWatts 90000; with modifier
                    // 0.25 this gives 90000 / 1000 / 4.1868 / 0.25 ≈ 85.98, stored as 85.
                    accumulatedKCalories = (int) (accumulatedWatts / 1000.0 / 4.1868f / equipmentModifier);

                    profileTrainingView.setHeartRate(profileStatistic.getPulse());
                    profileTrainingView.setPower(watts);
                    profileTrainingView.setCadence(profileStatistic.getRpm());
                    profileTrainingView.setDistance((int) accumulatedDistance);
                    Log.d("KEVINTBTWIN", "watt is " + (int) watts);
                    Log.d("KEVINTBTWIN", "dist is " + accumulatedDistance);
                    // The workload shown comes from getTotalKCal, which uses the rounded joule sum
                    // rather than accumulatedKCalories.
                    profileTrainingView.setWorkoutLoad((int) getTotalKCal());

                    int levelToSend = currentDifficultyCoefficient > -1 ? currentDifficultyCoefficient : 1;

                    // Whole kilojoules, rounded down: 90500 J gives 90.
                    int accumulatedKJoule = (int) Math.floor(accumulatedJoule / 1000.0);

                    if (profileTrainingDatabaseManager != null) {
                        // Elapsed time is passed in milliseconds, along with distance, energy in
                        // kJ and in J, the level or target sent this tick, speed and calories.
                        profileTrainingDatabaseManager.onLoop(0, timeElapsed * 1000, profileStatistic,
                                (int) accumulatedDistance, accumulatedKJoule, 0, 0, 0, accumulatedJoule, levelToSend, (float) speed,
                                accumulatedKCalories);
                    }

                    // Adaptive mode sends levelToSend as a power target and colours the power
                    // display; resistance mode sends it as a level or slope. Branches are tried in
                    // order, so if an equipment matches several instanceof checks, the earliest
                    // one wins.
                    if (profileManager != null) {
                        Equipment equipment = profileManager.getPrimaryEquipment();

                        if (equipment != null) {
                            if (intervalTrainingMode == INTERVAL_TRAINING_MODE_ADAPTIVE) {
                                // Power counts as inside when the equipment reports it is in range
                                // and cadence is positive. Otherwise watts are compared with the
                                // target.
                                if (equipment instanceof EquipmentBLEKettler) {
                                    int powerColor;
                                    if (equipment.isInPowerRange() && profileStatistic.getRpm() > 0) {
                                        powerColor = powerColorInside;
                                    } else {
                                        // A reading equal to the target counts as below.
                                        if (watts > currentDifficultyCoefficient) {
                                            powerColor = powerColorAbove;
                                        } else {
                                            powerColor = powerColorBelow;
                                        }
                                    }
                                    profileTrainingView.setPowerColor(powerColor);
                                    equipment.setPowerTarget(levelToSend);
                                }

                                else if (equipment instanceof EquipmentKettler) {
                                    int powerColor;
                                    // This class reports its own range position, and any value
                                    // other than ABOVE or INSIDE counts as below.
                                    switch (equipment.getPowerRangeValue()) {
                                        case ABOVE:
                                            powerColor = powerColorAbove;
                                            break;

                                        case INSIDE:
                                            powerColor = powerColorInside;
                                            break;

                                        default:
                                            powerColor = powerColorBelow;
                                            break;
                                    }

                                    // Zero cadence or zero power forces the below colour, whatever
                                    // the equipment reported.
                                    if (profileStatistic.getRpm() <= 0 || profileStatistic.getWatt() <= 0) {
                                        powerColor = powerColorBelow;
                                    }

                                    profileTrainingView.setPowerColor(powerColor);

                                    equipment.setPowerTarget(levelToSend);

                                }

                                else if ((equipment instanceof EquipmentBTLEBikeSpeedCadence)
                                        || (equipment instanceof EquipmentANTPlusBikeSpeed_optCadence)
                                        || (equipment instanceof EquipmentANTPlusBikeCadence_optSpeed)) {
                                    // The band is ±30 W around the target, with both edges excluded.
                                    // For a 200 W target, 171–229 W is inside, 170 W or less is
                                    // below, and 230 W or more is above.
                                    int powerRangeDiff = 30;

                                    int powerColor = powerColorAbove;
                                    if (watts < currentDifficultyCoefficient + powerRangeDiff) {
                                        if (watts > currentDifficultyCoefficient - powerRangeDiff
                                                && watts < currentDifficultyCoefficient + powerRangeDiff) {
                                            powerColor = powerColorInside;
                                        } else {
                                            powerColor = powerColorBelow;
                                        }
                                    }

                                    profileTrainingView.setPowerColor(powerColor);

                                    // When the equipment accepts slope, the target is sent as a
                                    // slope value; otherwise only a resistance name is shown to
                                    // the user.
                                    if (profileManager.primaryEquipmentCanReceiveSlope()) {
                                        Log.d("KEVINTERD", "canReceiveSlope");
                                        profileManager.setSlope(levelToSend);
                                    } else {
                                        Log.e("KEVINTERD", "NOT canReceiveSlope");

                                        // Maps the watt target to a slope: 200 W gives 200 ×
                                        // 0.039166667 − 8.5 ≈ −0.67. The matching coefficient's
                                        // short name, if any, goes to onChangeResistance.
                                        float currentSlope = currentDifficultyCoefficient * 0.039166667f - 8.5f;

                                        SlopeCoefficient slopeCoefficient = equipment.getCurrentSlopeCoefficient(currentSlope);
                                        if (slopeCoefficient != null) {
                                            profileTrainingView.onChangeResistance(slopeCoefficient.getNameShort());
                                        }
                                    }
                                }

                                else if (equipment instanceof EquipmentBLETacxBike) {
                                    // This class receives the power target without any colour
                                    // update.
                                    equipment.setPowerTarget(levelToSend);
                                }

                                else {
                                    // Fallback for adaptive mode: the same ±30 W band as the
                                    // sensor branch, followed by a power target.
                                    int powerRangeDiff = 30;

                                    int powerColor = powerColorAbove;
                                    if (watts < currentDifficultyCoefficient + powerRangeDiff) {
                                        if (watts > currentDifficultyCoefficient - powerRangeDiff
                                                && watts < currentDifficultyCoefficient + powerRangeDiff) {
                                            powerColor = powerColorInside;
                                        } else {
                                            powerColor = powerColorBelow;
                                        }
                                    }

                                    profileTrainingView.setPowerColor(powerColor);
                                    equipment.setPowerTarget(levelToSend);
                                }
                            }

                            else {
                                // Resistance mode: most classes receive levelToSend directly as a
                                // level.
                                if (equipment instanceof EquipmentBLEKettler) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentKettler) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBTLEBikeSpeedCadence) {
                                    // Slope-capable equipment receives the level through
                                    // ProfileManager.setSlope.
                                    if (profileManager.primaryEquipmentCanReceiveSlope()) {

                                        profileManager.setSlope(levelToSend);

                                    } else {
                                        // here the level is passed as slope
                                        SlopeCoefficient slopeCoefficient = equipment.getCurrentSlopeCoefficient(levelToSend);
                                        if (slopeCoefficient != null) {
                                            profileTrainingView.onChangeResistance(slopeCoefficient.getNameShort());
                                        }
                                    }
                                }

                                else if (equipment instanceof EquipmentBLEJetblack) {
                                    // These two classes receive the chart's difficulty percent
                                    // instead of levelToSend.
                                    equipment.setLevel(profileTrainingChart.getCurrentDifficultyPercent());
                                }

                                else if (equipment instanceof EquipmentBLEHammer) {
                                    equipment.setLevel(profileTrainingChart.getCurrentDifficultyPercent());
                                }

                                else if (equipment instanceof EquipmentBLEDelightechBike
                                        || equipment instanceof EquipmentBLEDelightechRowingMachine
                                        || equipment instanceof EquipmentBLEDelightechElliptical) {

                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBLEDomyosTreadmill) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBLEDomyos) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBLETacxBike) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBLEEndexBike) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBLEEndexElliptical) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBTLESunwayTreadmill) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBLEIConsolePlus) {
                                    equipment.setLevel(levelToSend);
                                }

                                else if (equipment instanceof EquipmentBLELandavioTreadmill) {
                                    equipment.setLevel(levelToSend);
                                } else if (equipment instanceof EquipmentBLEIConsolePlusElliptical) {
                                    equipment.setLevel(levelToSend);
                                } else if (!(equipment instanceof EquipmentCalromexBLEBike)
                                        && !(equipment instanceof EquipmentCalromexBLEElliptical)
                                        && !(equipment instanceof EquipmentCalromexBLERowingMachine)
                                        && !(equipment instanceof EquipmentCalromexBLETreadmill)
                                        && !(equipment instanceof EquipmentBHBike)
                                        && !(equipment instanceof EquipmentBHElliptical)
                                        && !(equipment instanceof EquipmentBHRowingMachine)
                                        && !(equipment instanceof EquipmentBHTreadmill)
                                        && !(equipment instanceof EquipmentTFTBike)
                                        && !(equipment instanceof EquipmentTFTElliptical)) {
                                    equipment.setLevel(levelToSend / 16.0f);
                                }

                                else {
                                    equipment.setLevel(levelToSend);
                                }

                            }

                        }

                        // This runs in both modes. It pushes elapsed seconds, speed, pulse,
                        // cadence and calories to the equipment display, and shows the placement
                        // message while the equipment reports the device is not on it.
                        if (equipment instanceof EquipmentBLEDomyos) {
                            ((EquipmentBLEDomyos) equipment).setDisplayData(timeElapsed, profileStatistic.getSpeed(),
                                    profileStatistic.getPulse(), profileStatistic.getRpm(), accumulatedKCalories);
                            profileTrainingView.displayPlaceDeviceOnEquipmentMessage(!equipment.getIsDeviceOnEquipment());
                        }

                    }
                    // Kept as the distance at the end of the last counted tick.
                    previousDistance = accumulatedDistance;
                }

                // This is checked even while paused. The record is finished and the end dialog
                // shown only when a database manager exists; the timers are cancelled either way.
                if (currentTrainingTime <= 0) {
                    if (profileTrainingDatabaseManager != null) {
                        profileTrainingDatabaseManager.finish(timeElapsed * 1000);
                        profileTrainingView.showEndDialog(true);
                    }

                    cancelTimer();
                }
            }
        };

        // With zero initial delay, the first tick runs right after start and counts the first
        // second at once.
        this.countdownHandle = this.trainingTimer.scheduleAtFixedRate(timerRunnable, 0, 1, TimeUnit.SECONDS);

        // Every 500 ms, the current bar blinks while running and is drawn steady while paused.
        // While paused, the time display alternates between -1 and the remaining seconds.
        Runnable barBlinkRunnable = new Runnable() {
            @Override
            public void run() {
                if (profileTrainingChart != null) {
                    final GraphicalView chart = ((ProfileTrainingActivity) profileTrainingView).getChart();

                    ((ProfileTrainingActivity) profileTrainingView).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stuff that updates the UI
                            if (trainingPaused != true) {
                                profileTrainingChart.blinkCurrentBar(chart);

                            } else {
                                profileTrainingChart.showCurrentBar(chart);
                            }
                        }
                    });
                }

                if (trainingPaused == true) {
                    if (pauseTimeVisible == true) {
                        profileTrainingView.setTrainingTime(-1);
                    } else {
                        profileTrainingView.setTrainingTime(currentTrainingTime);
                    }
                    // setTrainingPaused sets this to true, so the first blink after a pause change
                    // sends -1.
                    pauseTimeVisible = !pauseTimeVisible;
                }
            }
        };

        this.barBlinkHandle = this.trainingTimer.scheduleAtFixedRate(barBlinkRunnable, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * The countdown is cancelled without interruption, because its own tick calls this method when
     * time runs out. The blink task is cancelled with interruption.
     */
    public void cancelTimer() {
        if (this.countdownHandle != null && !this.countdownHandle.isCancelled()) {
            this.countdownHandle.cancel(false);
        }

        if (this.barBlinkHandle != null && !this.barBlinkHandle.isCancelled()) {
            this.barBlinkHandle.cancel(true);
        }
    }

    /**
     * Returns true only when a primary bike or elliptical is present; no ProfileManager or no
     * equipment gives false.
     */
    public boolean canShowStartDialog() {
        if (this.profileManager == null || this.profileManager.getPrimaryEquipment() == null) {
            return false;
        }
        switch (this.profileManager.getPrimaryEquipment().getType()) {
            case TYPE_BIKE:
            case TYPE_ELLIPTICAL:
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * Enables ProfileManager, then picks the calorie divisor: 0.25 for bike, stride and treadmill,
     * and 0.16 for rowing machine and elliptical.
     */
    public void onResume() {
        this.profileManager.enable();
        if (this.profileManager != null && this.profileManager.getPrimaryEquipment() != null) {
            switch (this.profileManager.getPrimaryEquipment().getType()) {

                case TYPE_BIKE:
                case TYPE_STRIDE:
                case TYPE_TREADMILL:

                    this.equipmentModifier = 0.25f;
                    break;

                case TYPE_ROWING_MACHINE:
                case TYPE_ELLIPTICAL:
                    this.equipmentModifier = 0.16f;
                    break;
                default:
                    break;
            }
        }

        // Reset on each resume, so the next onPause disables the manager unless onBackPressed runs
        // in between.
        this.profileDisable = true;
        // Start stays disabled until the equipment is connected; onPrimaryConnected enables it
        // later.
        if (this.profileManager == null || this.profileManager.getPrimaryEquipment() == null
                || !this.profileManager.getPrimaryEquipment().isConnected()) {
            this.profileTrainingView.disableButtonStart();
        } else {

            this.profileTrainingView.enableButtonStart();
        }
        if (this.profileTrainingDatabaseManager != null) {
            this.profileTrainingDatabaseManager.onResume();
        }
    }

    /**
     * If a started session still needs saving, it is paused in the database with elapsed
     * milliseconds. The flags are then set so the next resume through the start/pause button
     * re-creates what is missing, and the button shows Resume.
     */
    public void onPause() {
        if (this.profileTrainingDatabaseManager != null && shouldSaveTraining == true && isTrainingStarted() == true) {
            profileTrainingDatabaseManager.onPause(timeElapsed * 1000);
            shouldCreateSession = true;
            shouldSaveTraining = false;
            this.profileTrainingView.setButtonTextResume();
        }

        if (this.profileDisable) {
            this.profileManager.disable();
        }
    }

    /**
     * Leaving by back keeps ProfileManager enabled through the following onPause.
     */
    public void onBackPressed() {
        this.profileDisable = false;
    }

    /**
     * Stops both timer tasks and all three executors before closing the record with the elapsed
     * milliseconds. The equipment display data is reset for the class that receives it in the
     * countdown.
     */
    public void onDestroy() {
        cancelTimer();
        this.trainingTimer.shutdown();
        this.scheduledMinusPressed.shutdown();
        this.scheduledPlusPressed.shutdown();
        if (this.profileTrainingDatabaseManager != null) {
            profileTrainingDatabaseManager.finish(timeElapsed * 1000);
        }
        if (profileManager.getPrimaryEquipment() != null && profileManager.getPrimaryEquipment() instanceof EquipmentBLEDomyos) {
            ((EquipmentBLEDomyos) profileManager.getPrimaryEquipment()).resetData();
        }
    }

    /**
     * During training this lowers the chart's user offset; before start it shortens the program by
     * one minute.
     */
    public void onButtonMinusClicked() {
        if (isTrainingStarted()) {

            if (this.profileTrainingChart != null) {
                // A false result means the lowest offset is reached, so any running auto-repeat is
                // cancelled and only the minus button is disabled.
                boolean enableButtons = this.profileTrainingChart.decreaseUserOffset();

                if (enableButtons) {
                    this.profileTrainingView.enableTrainingButtons();
                } else {
                    // disable minus button in view
                    if (this.futureMinusPressed != null) {
                        this.futureMinusPressed.cancel(true);
                        this.futureMinusPressed = null;
                    }
                    this.profileTrainingView.disableTrainingButtonMinus();
                }

                final GraphicalView chart = ((ProfileTrainingActivity) this.profileTrainingView).getChart();

                ((ProfileTrainingActivity) this.profileTrainingView).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        profileTrainingChart.changeChartHeight(chart);
                    }
                });
            }
        } else {
            // With 5 warm-up and 5 cool-down bars, any step landing below 720 s is set to 60 + 300
            // + 300 = 660 s and disables minus. So 780 goes to 720, and 720 goes to 660.
            int nextTrainingTime = this.getCurrentTrainingTime() - TRAINING_SECONDS_PER_MINUTE;

            if (nextTrainingTime < (this.minutesStart * TRAINING_SECONDS_PER_MINUTE
                            + minutesEnd * TRAINING_SECONDS_PER_MINUTE + TRAINING_SECONDS_PER_MINUTE + TRAINING_TIME_OFFSET_SECONDS)) {
                nextTrainingTime = TRAINING_TIME_OFFSET_SECONDS + minutesEnd * TRAINING_SECONDS_PER_MINUTE
                        + minutesStart * TRAINING_SECONDS_PER_MINUTE;
                this.profileTrainingView.disableTrainingButtonMinus();
            } else {
                this.profileTrainingView.enableTrainingButtons();
            }

            this.setCurrentTrainingTime(nextTrainingTime);
        }
    }

    /**
     * During training this raises the chart's user offset; before start it adds one minute to the
     * program.
     */
    public void onButtonPlusClicked() {
        if (isTrainingStarted()) {
            if (this.profileTrainingChart != null) {
                boolean enableButtons = this.profileTrainingChart.increaseUserOffset();

                if (enableButtons) {
                    this.profileTrainingView.enableTrainingButtons();
                } else {
                    // disable plus button in view
                    if (this.futurePlusPressed != null) {
                        this.futurePlusPressed.cancel(true);
                        this.futurePlusPressed = null;
                    }
                    this.profileTrainingView.disableTrainingButtonPlus();
                }

                final GraphicalView chart = ((ProfileTrainingActivity) this.profileTrainingView).getChart();

                ((ProfileTrainingActivity) this.profileTrainingView).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        profileTrainingChart.changeChartHeight(chart);
                    }
                });
            }
        } else {
            int nextTrainingTime = this.getCurrentTrainingTime() + TRAINING_SECONDS_PER_MINUTE;

            // A step to 7230 s is capped at 7200 s and disables plus; landing exactly on 7200 s
            // leaves plus enabled.
            if (nextTrainingTime > MAX_TRAINING_TIME_SECONDS) {
                nextTrainingTime = MAX_TRAINING_TIME_SECONDS;
                this.profileTrainingView.disableTrainingButtonPlus();
            } else {
                this.profileTrainingView.enableTrainingButtons();
            }

            this.setCurrentTrainingTime(nextTrainingTime);
        }
    }

    /**
     * Handles press and release of the held minus button during training only; a repeated state is
     * ignored. A press steps once at once, then every 100 ms after a 500 ms delay, until release
     * or until the offset limit cancels the future.
     */
    public void onButtonMinusPressed(boolean minusPressed) {
        if (this.isTrainingStarted() == true && minusPressed != isMinusPressed) {
            isMinusPressed = minusPressed;
            if (minusPressed == false) {
                if (this.futureMinusPressed != null) {
                    this.futureMinusPressed.cancel(true);
                }
                this.futureMinusPressed = null;
            } else {
                this.onButtonMinusClicked();
                this.futureMinusPressed = scheduledMinusPressed.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        if (isMinusPressed == true) {
                            onButtonMinusClicked();
                        } else {
                            // If the task sees the flag cleared before the release path has
                            // cancelled it, it cancels itself.
                            futureMinusPressed.cancel(true);
                            futureMinusPressed = null;
                        }
                    }
                }, 500, 100, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Works like onButtonMinusPressed for the plus button: it steps once, then repeats every 100
     * ms after 500 ms while held.
     */
    public void onButtonPlusPressed(boolean plussPressed) {
        if (this.isTrainingStarted() == true && plussPressed != isPlusPressed) {
            Log.d("KEVBUTTONS", "onPlusPressed plus is " + isPlusPressed + " minus is " + isMinusPressed);
            isPlusPressed = plussPressed;
            if (plussPressed == false) {
                if (this.futurePlusPressed != null) {
                    this.futurePlusPressed.cancel(true);
                }
                this.futurePlusPressed = null;
            } else {
                this.onButtonPlusClicked();
                this.futurePlusPressed = scheduledPlusPressed.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlusPressed == true) {
                            onButtonPlusClicked();
                        } else {
                            futurePlusPressed.cancel(true);
                            futurePlusPressed = null;
                        }
                    }
                }, 500, 100, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Three states. Not started: start, except for a treadmill outside the excluded class that is
     * not yet running, which gets the push-start prompt and waits for onPrimaryStarted. Running:
     * pause. Paused: resume.
     */
    public void onButtonStartPauseClicked() {
        Equipment equipment = this.profileManager.getPrimaryEquipment();

        if (!this.isTrainingStarted()) {
            if (equipment != null && equipment.getType() == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL
                    && !(equipment instanceof EquipmentCalromexBLETreadmill) && !equipment.isStarted()) {
                this.profileTrainingView.showTreadmillPushStart();
            } else {
                startProfileTraining();
            }
        } else if (this.isTrainingPaused() == false) {
            this.setTrainingPaused(true);
            this.profileTrainingView.setButtonTextResume();
        } else {
            this.setTrainingPaused(false);
            this.profileTrainingView.setTrainingButtons(true);
            this.profileTrainingView.setButtonTextPause();

            // After onPause saved the session, the simulation engine and database manager are
            // created if missing. An existing manager is kept unchanged, and saving is enabled
            // again.
            if (shouldCreateSession == true) {
                shouldCreateSession = false;
                if (profileManager != null) {
                    if (simulationEngine == null && profileManager.getBikeType() != null) {
                        simulationEngine = new SimulationEngine(profileManager.getBikeAndUserWeight(),
                                profileManager.getBikeType().getRollingResistance(), profileManager.getBikeType().getWindResistance(),
                                profileManager.getUserFrontalArea());
                    }

                }

                if (profileTrainingDatabaseManager == null) {
                    profileTrainingDatabaseManager = new ProfileTrainingDatabaseManager((ProfileTrainingActivity) profileTrainingView);
                    profileTrainingDatabaseManager.setProfileTraining(trainingMode);
                    profileTrainingDatabaseManager.start();
                }

                shouldSaveTraining = true;
            }
        }
    }

    /**
     * Loads the program; the chart and the database manager only exist after its success callback.
     */
    public void onDialogStartClicked() {
        this.getChart();
    }

    private void startProfileTraining() {
        // Elapsed seconds and distance start from zero, and saving is enabled before the timers
        // start.
        this.timeElapsed = 0;
        this.accumulatedDistance = 0f;
        this.shouldSaveTraining = true;

        // This starts the timers before the equipment mode and the ProfileManager start calls
        // below, so the first tick can run before they finish.
        this.setTrainingStarted(true);
        this.profileTrainingView.setTrainingButtons(true);
        this.profileTrainingView.setTimeButtonsPressed(true);

        if (this.profileManager.getPrimaryEquipment() != null) {
            // Adaptive mode puts the equipment in target-power mode; resistance mode puts it in
            // brake mode.
            this.profileManager.getPrimaryEquipment().setDeviceMode(
                    this.intervalTrainingMode == INTERVAL_TRAINING_MODE_ADAPTIVE ? Equipment.DEVICE_MODE.TARGET_POWER : Equipment.DEVICE_MODE.BRAKE);
        }

        if (profileManager != null) {
            // The simulation engine is built once, and only when a bike type is known; later
            // starts reuse it.
            if (simulationEngine == null && profileManager.getBikeType() != null) {
                simulationEngine = new SimulationEngine(profileManager.getBikeAndUserWeight(),
                        profileManager.getBikeType().getRollingResistance(), profileManager.getBikeType().getWindResistance(),
                        profileManager.getUserFrontalArea());

            }
        }
        this.profileManager.readyToStart();
        this.profileManager.startTraining();

        this.profileTrainingView.setButtonTextPause();
        this.profileTrainingView.enableTrainingButtons();

        // Without loaded program data no database manager exists, and no session is started or
        // recorded.
        if (this.profileTrainingDatabaseManager != null) {
            this.profileTrainingDatabaseManager.setEquipmentMode(intervalTrainingMode);
            this.profileTrainingDatabaseManager.start();
        }
    }

    /**
     * Adds the offset to the shared statistic's distance unless data is marked stale.
     */
    private void onProfileStatistic() {
        if (this.trainingStatus != PlayManager.TrainingStatus.PAUSED_DATA_STALE) {
            profileStatistic.setDistance(profileStatistic.getDistance() + traveledDistance);
        }
    }

    private void onProfileStatistic(ProfileStatistic newStatistic) {
        if (this.trainingStatus != PlayManager.TrainingStatus.PAUSED_DATA_STALE) {
            newStatistic.setDistance(newStatistic.getDistance() + traveledDistance);
        }

        this.profileStatistic = newStatistic;
    }

    public boolean isTrainingStarted() {
        return trainingStarted;
    }

    /**
     * Setting false only clears the flag; the timers keep running until cancelTimer.
     */
    public void setTrainingStarted(boolean trainingStarted) {
        this.trainingStarted = trainingStarted;
        if (trainingStarted == true) {
            AppFeedbackManager.getInstance().setShouldShow(true);
            this.startTimer();
        }
    }

    public boolean isTrainingPaused() {
        return trainingPaused;
    }

    /**
     * Ignored before start. Otherwise it shows the remaining time at once and makes the next blink
     * send -1.
     */
    public void setTrainingPaused(boolean trainingPaused) {
        if (this.isTrainingStarted() == true) {
            this.trainingPaused = trainingPaused;
            this.pauseTimeVisible = true;
            this.profileTrainingView.setTrainingTime(currentTrainingTime);
        }
    }

    /**
     * Returns the joule sum of non-negative per-second watt readings.
     */
    public long getAccumulatedWatt() {
        return accumulatedJoule;
    }

    public int getTimeElapsed() {
        return timeElapsed;
    }

    /**
     * Joules are turned into kilojoules rounded half-even to one decimal before dividing. Example:
     * 90500 J gives 90.5 kJ, and 90.5 / 4.1868 / 0.25 ≈ 86.46.
     */
    public float getTotalKCal() {
        float fitnessKCal = 0f;
        float fitnessJoule = BigDecimal.valueOf(accumulatedJoule / 1000f).setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();

        fitnessKCal = fitnessJoule / 4.1868f / equipmentModifier;
        return fitnessKCal;
    }

    public int getIntervalTrainingMode() {
        return this.intervalTrainingMode;
    }

    /**
     * Set this before program data arrives, because the success callback uses it to pick the JSON
     * key and the chart's power bound.
     */
    public void setIntervalTrainingMode(int intervalTrainingMode) {
        this.intervalTrainingMode = intervalTrainingMode;
    }

    public void setFitnessUserWeight(int fitnessUserWeight) {
        this.fitnessUserWeight = fitnessUserWeight;
    }

    /**
     * Load errors leave the chart null, so a running countdown keeps returning early.
     */
    @Override
    public void onGetIntervalProgramDataError() {
    }
}
