/*
 * Runs the screen for one profile interval training session and forwards the work to
 * ProfileTrainingPresenter. onCreate builds the views and only then creates the presenter, so the
 * first initUi pass sees a null presenter. Lifecycle, back, menu and button events are forwarded
 * to the presenter, and the presenter's callbacks update labels, dialogs and the bar chart. A
 * non-cancelable start dialog fixes the interval mode before the session can begin. The mode is
 * forced for some equipment and left to the user for the rest. On a configuration change initUi
 * inflates a fresh layout, carrying over the time label and the chart view.
 */
package com.jalrilia.trainingapps.helper.activity.play.intervaltraining;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adjust.sdk.Adjust;
import com.jalrilia.api.helper.TrainingMode;
import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechBike;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyosBike;
import com.jalrilia.equipmentbrandfitshow.EquipmentBLELandavioTreadmill;
import com.jalrilia.equipmentbrandtft.EquipmentTFTBike;
import com.jalrilia.equipmentbrandtft.EquipmentTFTElliptical;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHBike;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHElliptical;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHTreadmill;
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EquipmentBLEEndexBike;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentBLEIConsolePlus;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentBLEIConsolePlusElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerPowerSensorOpt;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerElliptical;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLEBike;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLEElliptical;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLERowingMachine;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLETreadmill;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.activity.play.ResistanceIndicatorAnimationHelper;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Screen for a profile (interval) training session, driven by ProfileTrainingPresenter through the
 * ProfileTrainingView callbacks. Most callbacks post their UI work with runOnUiThread, so they can
 * be called from any thread. The callback that touches views directly (setTimeButtonsPressed)
 * runs on the caller's thread.
 */
public class ProfileTrainingActivity extends AppCompatActivity implements ProfileTrainingView {

    /**
     * Created in onCreate after initUi, so it is still null during the first initUi call. Every
     * later callback assumes it is set.
     */
    private ProfileTrainingPresenter profileTrainingPresenter;

    private ApplicationParams applicationParams = ApplicationParams.getInstance();
    private ProfileManager profileManager = ProfileManager.getInstance();
    private TrainingMode trainingMode;
    /**
     * Non-null only while the treadmill prompt is on screen, so that prompt is never stacked
     * twice.
     */
    private AlertDialog alertDialogTreadmillStart;
    private AudioManager audio;
    /**
     * Non-null while the start dialog is open or being built. showStartDialog returns early on it,
     * and it is cleared when the dialog is left through either of its buttons.
     */
    private AlertDialog startDialog;
    /**
     * Stays null for BH and Tunturi builds, so every use is null-checked.
     */
    private ResistanceIndicatorAnimationHelper resistanceIndicatorAnimationHelper;
    private Menu menu;

    //UI GraphView
    private GraphicalView chart;
    private TextView placeDeviceOnEquipmentTextView;
    private LinearLayout llChart;

    /**
     * tvResistanceIndicator is only looked up when a resistance indicator drawable is configured,
     * so it can stay null. The other views are replaced each time initUi inflates the layout.
     */
    private TextView tvDistance,tvTrainingTime,tvPower,tvCadence,tvHeartRate,tvIncline,tvWorkoutLoad,tvResistanceIndicator,tvResistanceIndicatorPermanent, tvDifficulty;
    private Button btTrainingStartPause,btTrainingTimeMinus,btTrainingTimePlus;
    private MenuItem menuItemPause,menuItemProfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        profileTrainingPresenter = new ProfileTrainingPresenter(this);
        // 1500 seconds is the 25-minute default, the same value initUi shows on the first layout.
        profileTrainingPresenter.setCurrentTrainingTime(1500);//25 minutes
        // The launching intent must carry extras holding the TrainingMode under this key. The
        // value is held here and handed to the presenter only when the start dialog's start button
        // is pressed.
        trainingMode = getIntent().getExtras().getParcelable("com.jalrilia.trainingapps.api.TrainingMode");
        // The ProfileManager singleton is given this activity as its context. onResume repeats
        // this so it points back here after another screen has run.
        profileManager.setContext(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Keeps the display on for the whole session, so the screen does not sleep during a
        // workout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Inflates the layout and wires every view. It runs from onCreate and again from
     * onConfigurationChanged, so each step must work both when the fields are empty and when they
     * still point at the old layout.
     */
    private void initUi() {
        setContentView(R.layout.activity_profile_training);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.profileTrainingToolbar);
        myToolbar.findViewById(R.id.appbarLogo).setVisibility(View.GONE);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.onboardingTextFontColorText));
        setSupportActionBar(myToolbar);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        llChart = (LinearLayout) findViewById(R.id.llChart);
        tvPower = (TextView) findViewById(R.id.tvPower);
        tvCadence = (TextView) findViewById(R.id.tvCadence);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvWorkoutLoad = (TextView) findViewById(R.id.tvWorkoutLoad);
        tvHeartRate = (TextView) findViewById(R.id.tvHeartRate);
        tvIncline = (TextView) findViewById(R.id.tvIncline);
        tvDifficulty = (TextView) findViewById(R.id.tvDifficulty);
        tvResistanceIndicatorPermanent = (TextView) findViewById(R.id.resistanceIndicatorPermanent);
        // -1 means no resistance indicator drawable. tvResistanceIndicator is only looked up in
        // this case. onChangeResistance skips it and the animation helper when this branch or the
        // one below did not run.
        if (applicationParams.getResistanceIndicator() != -1) {
            tvResistanceIndicatorPermanent.setCompoundDrawablesWithIntrinsicBounds(applicationParams.getResistanceIndicator(), 0, 0, 0);
            tvResistanceIndicator = (TextView) findViewById(R.id.resistanceIndicator);
        }

        // No resistance indicator animation for BH and Tunturi
        if (!applicationParams.isFeatureNameBH() && !applicationParams.isFeatureNameTunturi()) {
            // The helper animates a dial built from the two image views, using the dial drawables
            // from ApplicationParams.
            resistanceIndicatorAnimationHelper = new ResistanceIndicatorAnimationHelper(this,
                    (LinearLayout) findViewById(R.id.layoutResistanceIndicator),
                    (ImageView) findViewById(R.id.dial),
                    (ImageView) findViewById(R.id.dialValues), true);
            resistanceIndicatorAnimationHelper.setImageResources(applicationParams.getResistanceIndicatorDial(), applicationParams.getResistanceIndicatorDialValues());
        }

        // Reads the old label before findViewById swaps in the new view, so a rotation keeps the
        // time on screen. On the first call the field is still null and the label falls back to
        // 1500 seconds.
        CharSequence previousTrainingTime = (tvTrainingTime != null) ? tvTrainingTime.getText() : null;
        tvTrainingTime = (TextView) findViewById(R.id.tvTrainingTime);
        tvTrainingTime.setText(previousTrainingTime != null ? previousTrainingTime : Util.secondIntoHMS(1500L, ":"));
        btTrainingTimeMinus = (Button) findViewById(R.id.btTrainingTimeMinus);
        btTrainingTimeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileTrainingPresenter.onButtonMinusClicked();
            }
        });

        btTrainingTimePlus = (Button) findViewById(R.id.btTrainingTimePlus);
        btTrainingTimePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileTrainingPresenter.onButtonPlusClicked();
            }
        });

        btTrainingStartPause = (Button) findViewById(R.id.btStart);
        btTrainingStartPause.setEnabled(profileManager.getPrimaryEquipment() != null);
        btTrainingStartPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileTrainingPresenter.onButtonStartPauseClicked();

            }
        });

        placeDeviceOnEquipmentTextView = (TextView) findViewById(R.id.placeDeviceOnEquipmentTextView);
        placeDeviceOnEquipmentTextView.setVisibility(View.GONE);

        // false on the first call, so the time buttons read "<" and ">" and start is disabled.
        // After a rotation it follows whether the session has started.
        setTrainingButtons(profileTrainingPresenter != null && profileTrainingPresenter.isTrainingStarted());

        // After a configuration change the chart built by createChart is moved into the new
        // layout. It is first detached from its old parent, because Android refuses to add a view
        // that already has a parent.
        if (llChart != null && chart != null) {
            if (chart.getParent() != null) {
                ((ViewGroup)chart.getParent()).removeView(chart);
                llChart.removeAllViews();
            }
            llChart.addView(chart);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        profileManager.setContext(this);
        Log.d("KEVINTERVAL", "onResume");
        if (profileTrainingPresenter != null) {
            profileTrainingPresenter.onResume();
            // The start dialog opens only when no session is running and the presenter has no
            // training mode. Once the start button passes a mode in, later resumes skip it.
            if (!profileTrainingPresenter.isTrainingStarted() && profileTrainingPresenter.getTrainingMode() == null) {
                showStartDialog();
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Weight is stored as a float, defaults to 70 and is truncated for the presenter, for
            // example 72.8 becomes 72.
            profileTrainingPresenter.setFitnessUserWeight((int)preferences.getFloat("weightFloat", 70.0f));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
        Log.d("KEVINTERVAL", "onPause");
        if (profileTrainingPresenter != null) {
            // The session is marked paused before the presenter's own onPause, so leaving the
            // screen always leaves it in the paused state.
            profileTrainingPresenter.setTrainingPaused(true);
            profileTrainingPresenter.onPause();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileTrainingPresenter != null) {
            // The presenter gets its onDestroy first and then its timer is cancelled. The
            // resistance helper is released afterwards.
            profileTrainingPresenter.onDestroy();
            profileTrainingPresenter.cancelTimer();
        }
        if (resistanceIndicatorAnimationHelper != null) {
            resistanceIndicatorAnimationHelper.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("KINOGEONAUTE", "onBackPressed isstarted " + profileTrainingPresenter.isTrainingStarted() + " ispaused " + profileTrainingPresenter.isTrainingPaused());
        if (profileTrainingPresenter.isTrainingStarted()) {
            if (profileTrainingPresenter.isTrainingPaused()) {
                showEndDialog(false);
            } else {
                profileTrainingPresenter.onButtonStartPauseClicked();
            }
        } else {
            if (startDialog != null) {
                // Only the reference is dropped here. super.onBackPressed below finishes the
                // activity that owns the dialog.
                startDialog = null;
            }
            if (profileTrainingPresenter != null) {
                profileTrainingPresenter.onBackPressed();
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Log.d("KEVINTERVAL", "onCreateOptionsMenu");
        // The menu and its two items are kept in fields once inflated.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.profile_training, menu);
        menuItemProfile = menu.findItem(R.id.manageProfile);
        menuItemPause = menu.findItem(R.id.pause);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar up arrow takes the same path as the back key, so it pauses or asks
            // before leaving rather than closing straight away.
            onBackPressed();
            return true;
        } else if (id == R.id.pause) {
            // Pauses through the presenter and shows Resume on the main button.
            profileTrainingPresenter.setTrainingPaused(true);
            setButtonTextResume();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void enableTrainingButtonMinus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btTrainingTimeMinus.setEnabled(true);
            }
        });
    }

    @Override
    public void disableTrainingButtonMinus() {
        // Clears the presenter's held state before disabling. A disabled view no longer passes
        // touches to its OnTouchListener, so the ACTION_UP that would clear it would never arrive.
        profileTrainingPresenter.onButtonMinusPressed(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btTrainingTimeMinus.setEnabled(false);
            }
        });
    }

    @Override
    public void enableTrainingButtonPlus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btTrainingTimePlus.setEnabled(true);
            }
        });
    }

    @Override
    public void disableTrainingButtonPlus() {
        // Same as the minus button: the held state is cleared before the touch listener stops
        // receiving the release.
        profileTrainingPresenter.onButtonPlusPressed(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btTrainingTimePlus.setEnabled(false);
            }
        });
    }

    @Override
    public void enableTrainingButtons() {
        Log.d("KEVINTERVAL", "enableTrainingButtons");
        // Each half posts its own UI work.
        enableTrainingButtonMinus();
        enableTrainingButtonPlus();
    }

    @Override
    public void disableTrainingButtons() {
        Log.d("KEVINTERVAL", "disableTrainingButtons");
        // Also clears both held states in the presenter on the calling thread, through the two
        // disable methods.
        disableTrainingButtonMinus();
        disableTrainingButtonPlus();
    }

    @Override
    public void setTrainingButtons(final boolean enableValues) {
        final String textMinus = (enableValues) ? getString(R.string.general_minus) : "<";
        final String textPlus = (enableValues) ? "+" : ">";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btTrainingTimeMinus.setText(textMinus);
                btTrainingTimePlus.setText(textPlus);
            }
        });
        if (!enableValues) {
            disableButtonStart();
        }
    }

    @Override
    public void setTimeButtonsPressed(boolean pressed) {
        // false removes both touch listeners. true installs press-and-hold handling only in
        // adaptive mode, and in any other mode the current listeners are left in place.
        if (!pressed) {
            btTrainingTimeMinus.setOnTouchListener(null);
            btTrainingTimePlus.setOnTouchListener(null);
        } else {
            if (profileTrainingPresenter.getIntervalTrainingMode() == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE) {
                btTrainingTimeMinus.setOnTouchListener(new View.OnTouchListener() {
                    // Returning true consumes each touch, so while this listener is installed the
                    // click listener from initUi (onButtonMinusClicked) is not triggered. Down
                    // starts the hold, and up or cancel ends it.
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            profileTrainingPresenter.onButtonMinusPressed(true);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            profileTrainingPresenter.onButtonMinusPressed(false);
                        }
                        return true;
                    }
                });

                btTrainingTimePlus.setOnTouchListener(new View.OnTouchListener() {
                    // Same press-and-hold handling as the minus button, and it also blocks the
                    // plus click listener while installed.
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            profileTrainingPresenter.onButtonPlusPressed(true);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            profileTrainingPresenter.onButtonPlusPressed(false);
                        }
                        return true;
                    }
                });

            }
        }
    }

    @Override
    public void onChangeResistance(final String resistance) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The permanent label is revealed on the first value and then updated. The
                // floating label and the dial animation only run when initUi created them.
                if (tvResistanceIndicatorPermanent.getVisibility() == View.GONE) {
                    tvResistanceIndicatorPermanent.setVisibility(View.VISIBLE);
                }
                tvResistanceIndicatorPermanent.setText(resistance);
                if (tvResistanceIndicator != null) {
                    tvResistanceIndicator.setText(resistance);
                }
                if (resistanceIndicatorAnimationHelper != null) {
                    resistanceIndicatorAnimationHelper.showFromTop(resistance);
                }
            }
        });
    }

    @Override
    public void showStartDialog() {
        // Prevents a second dialog while one is open. The field is set inside the posted runnable,
        // after the dialog is shown.
        if (startDialog != null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(ProfileTrainingActivity.this);
                View viewDialogIntervalSettings = inflater.inflate(R.layout.dialog_interval_settings, null);
                final LinearLayout llModeStandard = (LinearLayout) viewDialogIntervalSettings.findViewById(R.id.llIntervalModeStandard);
                final TextView tvModeStandard = (TextView) viewDialogIntervalSettings.findViewById(R.id.tvIntervalModeStandard);
                final LinearLayout llModeAdaptive = (LinearLayout) viewDialogIntervalSettings.findViewById(R.id.llIntervalModeAdaptive);
                final TextView tvModeAdaptive = (TextView) viewDialogIntervalSettings.findViewById(R.id.tvIntervalModeAdaptive);
                final TextView tvIntervalModeDescription = (TextView) viewDialogIntervalSettings.findViewById(R.id.tvIntervalModeDescription);
                final Button btSettingsStart = (Button) viewDialogIntervalSettings.findViewById(R.id.playDialogSettingsPositiveButton);
                Button btSettingsNegative = (Button) viewDialogIntervalSettings.findViewById(R.id.playDialogSettingsNegativeButton);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ProfileTrainingActivity.this)
                        .setCancelable(false)
                        .setView(viewDialogIntervalSettings);
                startDialog = dialogBuilder.show();
                // BTWIN builds and the Kettler power sensor equipment are locked to adaptive
                // (target power) mode. No click listeners are attached, so the user cannot switch,
                // and start is enabled at once.
                if (ApplicationParams.getInstance().isFeatureNameBTWIN() ||
                        (profileManager.getPrimaryEquipment() != null && profileManager.getPrimaryEquipment() instanceof EquipmentBLEKettlerPowerSensorOpt)) {
                    llModeStandard.setBackgroundColor(0xffe9e9e9);
                    tvModeStandard.setTextColor(0xffffffff);
                    btSettingsStart.setTextColor(getResources().getColor(android.R.color.white));
                    btSettingsStart.setEnabled(true);
                    llModeAdaptive.setBackgroundColor(getResources().getColor(R.color.kinoPrimaryColor));
                    tvModeAdaptive.setTextColor(getResources().getColor(android.R.color.white));
                    tvIntervalModeDescription.setText(getResources().getString(R.string.intervalTraining_target_power));
                    profileTrainingPresenter.setIntervalTrainingMode(ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE);
                } else if ((profileManager.getPrimaryEquipment() != null && profileManager.getPrimaryEquipment().getType() != Equipment.EQUIPMENT_TYPE.TYPE_BIKE
                            && !(profileManager.getPrimaryEquipment() instanceof EquipmentKettlerElliptical))
                            || ((profileManager.getPrimaryEquipment() instanceof EquipmentBLEDelightechBike) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBLEDomyosBike) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBLEIConsolePlus) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBLEIConsolePlusElliptical) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBLELandavioTreadmill) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBLEEndexBike) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentCalromexBLEBike) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentCalromexBLEElliptical) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentCalromexBLERowingMachine) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentCalromexBLETreadmill) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBHBike) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBHElliptical) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBHRowingMachine) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentBHTreadmill) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentTFTBike) ||
                            (profileManager.getPrimaryEquipment() instanceof EquipmentTFTElliptical))) {
                    llModeAdaptive.setBackgroundColor(0xffe9e9e9);
                    tvModeAdaptive.setTextColor(0xffffffff);
                    btSettingsStart.setTextColor(getResources().getColor(android.R.color.white));
                    btSettingsStart.setEnabled(true);
                    llModeStandard.setBackgroundColor(getResources().getColor(R.color.kinoPrimaryColor));
                    tvModeStandard.setTextColor(getResources().getColor(android.R.color.white));
                    tvIntervalModeDescription.setText(getResources().getString(R.string.intervalTraining_training_mode_resistance));
                    profileTrainingPresenter.setIntervalTrainingMode(ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_RESISTANCE);
                } else {
                    // Every other case lets the user pick. Each tap highlights the chosen mode,
                    // greys the other, updates the description and sets the presenter's mode. Only
                    // these taps set the start button's enabled state and colour in this branch.
                    llModeStandard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btSettingsStart.setTextColor(getResources().getColor(android.R.color.white));
                            btSettingsStart.setEnabled(true);
                            llModeAdaptive.setBackgroundColor(getResources().getColor(R.color.kinoVeryLightGrey));
                            tvModeAdaptive.setTextColor(getResources().getColor(R.color.kinoGrey));
                            llModeStandard.setBackgroundColor(getResources().getColor(R.color.kinoPrimaryColor));
                            tvModeStandard.setTextColor(getResources().getColor(android.R.color.white));
                            tvIntervalModeDescription.setText(getResources().getString(R.string.intervalTraining_training_mode_resistance));
                            profileTrainingPresenter.setIntervalTrainingMode(ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_RESISTANCE);
                        }
                    });
                    llModeAdaptive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btSettingsStart.setTextColor(getResources().getColor(android.R.color.white));
                            btSettingsStart.setEnabled(true);
                            llModeStandard.setBackgroundColor(getResources().getColor(R.color.kinoVeryLightGrey));
                            tvModeStandard.setTextColor(getResources().getColor(R.color.kinoGrey));
                            llModeAdaptive.setBackgroundColor(getResources().getColor(R.color.kinoPrimaryColor));
                            tvModeAdaptive.setTextColor(getResources().getColor(android.R.color.white));
                            tvIntervalModeDescription.setText(getResources().getString(R.string.intervalTraining_target_power));
                            profileTrainingPresenter.setIntervalTrainingMode(ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE);
                        }
                    });
                }
                // Cancel leaves the whole screen, since training cannot go on without a chosen
                // mode.
                btSettingsNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (startDialog != null) {
                            startDialog.dismiss();
                            startDialog = null;
                        }
                        finish();
                    }
                });

                // The order matters. The presenter receives the training mode and the difficulty
                // label is set from the chosen mode before onDialogStartClicked starts the
                // session. The field is cleared last so the dialog can be shown again later.
                btSettingsStart.setOnClickListener(view1 -> {
                    if (startDialog != null) {
                        startDialog.dismiss();
                    }
                    profileTrainingPresenter.setTrainingMode(trainingMode);
                    if (tvDifficulty != null) {
                        if (profileTrainingPresenter.getIntervalTrainingMode() == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_RESISTANCE) {
                            // Resistance mode fills the difficulty title's format argument with a
                            // percent sign. Adaptive mode shows the target power text instead.
                            tvDifficulty.setText(String.format(getResources().getString(R.string.dashboard_title_difficulty), "%"));
                        } else if (profileTrainingPresenter.getIntervalTrainingMode() == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE) {
                            tvDifficulty.setText(getResources().getString(R.string.intervalTraining_target_power));
                        }
                    }
                    profileTrainingPresenter.onDialogStartClicked();

                    startDialog = null;
                });
            }
        });
    }

    @Override
    public void showEndDialog(final boolean completed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(ProfileTrainingActivity.this);
                View viewDialogIntervalEnd = inflater.inflate(R.layout.dialog_interval_end, null);

                if (completed) {
                    TextView textViewTitleCompleted = (TextView) viewDialogIntervalEnd.findViewById(R.id.tvDialogTrainingCompleteTitle);
                    textViewTitleCompleted.setVisibility(View.VISIBLE);
                    TextView textViewMessageCompleted = (TextView) viewDialogIntervalEnd.findViewById(R.id.tvDialogTrainingCompleteMessage);
                    textViewMessageCompleted.setVisibility(View.VISIBLE);
                } else {
                    TextView textViewTitlePaused = (TextView) viewDialogIntervalEnd.findViewById(R.id.tvDialogTrainingPausedTitle);
                    textViewTitlePaused.setVisibility(View.VISIBLE);
                    TextView textViewMessagePaused = (TextView) viewDialogIntervalEnd.findViewById(R.id.tvDialogTrainingPausedMessage);
                    textViewMessagePaused.setVisibility(View.VISIBLE);
                }

                TextView textViewDuration = (TextView) viewDialogIntervalEnd.findViewById(R.id.tvSummaryDuration);
                textViewDuration.setText(Util.secondIntoHMS(profileTrainingPresenter.getTimeElapsed(), ":"));
                TextView textViewCalories = (TextView) viewDialogIntervalEnd.findViewById(R.id.tvSummaryCalories);
                // Calories are truncated to a whole number for display.
                textViewCalories.setText(String.valueOf((int)profileTrainingPresenter.getTotalKCal()));
                TextView textViewAvgWatts = (TextView) viewDialogIntervalEnd.findViewById(R.id.tvSummaryAvgWatts);
                // Average watts is accumulated watts divided by elapsed seconds, for example 36000
                // over 180 s gives 200. With zero elapsed the raw total is shown, to avoid
                // dividing by zero.
                if (profileTrainingPresenter.getTimeElapsed() != 0) {
                    textViewAvgWatts.setText(String.valueOf(profileTrainingPresenter.getAccumulatedWatt() / profileTrainingPresenter.getTimeElapsed()));
                } else {
                    textViewAvgWatts.setText(String.valueOf(profileTrainingPresenter.getAccumulatedWatt()));
                }

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ProfileTrainingActivity.this)
                        .setView(viewDialogIntervalEnd);

                if (completed) {
                    dialogBuilder.setCancelable(false);
                }

                // A dialog is not shown for an activity that is already finishing, because its
                // window is going away.
                if (!isFinishing()) {
                    final AlertDialog dialog = dialogBuilder.show();
                    Button btExit = (Button) viewDialogIntervalEnd.findViewById(R.id.sessionPauseDialogExitButton);
                    btExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Exit tells the presenter the session is being left and then closes
                            // the screen.
                            profileTrainingPresenter.onBackPressed();
                            finish();
                        }
                    });
                    Button btResume = (Button) viewDialogIntervalEnd.findViewById(R.id.sessionPauseDialogResumeButton);
                    btResume.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resume only closes the dialog. The presenter's paused state is
                            // untouched, so the session continues only through the start/pause
                            // button.
                            dialog.dismiss();
                        }
                    });
                    // The dialog has no builder buttons, so the positive button may not exist
                    if (completed && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void setButtonTextStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btTrainingStartPause.setText(getString(R.string.playVideo_start));
            }
        });
    }

    @Override
    public void setButtonTextPause() {
        runOnUiThread(() -> btTrainingStartPause.setText(getString(R.string.playVideo_pause)));
    }

    @Override
    public void setButtonTextResume() {
        runOnUiThread(() -> btTrainingStartPause.setText(getString(R.string.playVideo_resume)));
    }

    @Override
    public void enableButtonStart() {
        runOnUiThread(() -> btTrainingStartPause.setEnabled(true));
    }

    @Override
    public void disableButtonStart() {
        runOnUiThread(() -> btTrainingStartPause.setEnabled(false));
    }

    @Override
    public void showTrainingEnded() {
        disableButtonStart();
        disableTrainingButtons();
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.training_end_subtitle))
                .setMessage(getResources().getString(R.string.dialog_training_complete_message))
                .setPositiveButton(getResources().getString(R.string.general_close), (dialog, which) -> finish())
                .show());
    }

    @Override
    public void setActivityTitle(String trainingName) {
        runOnUiThread(() -> setTitle(trainingName));
    }

    @Override
    public void setTrainingTime(int second) {
        runOnUiThread(() -> {
            // -1 means no time to show, so a single space blanks the label without collapsing it.
            if (second == -1) {
                tvTrainingTime.setText(" ");
            } else {
                tvTrainingTime.setText(Util.secondIntoHMS(second, ":"));
            }
        });
    }


    @Override
    public void createChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer mRenderer) {
        runOnUiThread(() -> {
            // This is the path that re-enables start after initUi disabled it, but only while the
            // primary equipment reports a connection.
            if (profileManager != null && profileManager.getPrimaryEquipment() != null && profileManager.getPrimaryEquipment().isConnected()) {
                enableButtonStart();
            }
            if (llChart != null) {
                // Each call replaces the old chart with a new stacked bar chart. The field keeps
                // the latest one so initUi can re-attach it after a rotation.
                llChart.removeAllViews();
                chart = ChartFactory.getBarChartView(getBaseContext(), dataset, mRenderer, BarChart.Type.STACKED);
                llChart.addView(chart);
            }

        });
    }

    @Override
    public void setHeartRate(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Negative values mean no reading, and they show "--". The power, cadence, level
                // and distance setters below follow the same rule.
                tvHeartRate.setText((value > -1) ? String.valueOf(value) : "--");
            }
        });
    }

    @Override
    public void setPower(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvPower.setText((value > -1) ? String.valueOf(value) : "--");
            }
        });
    }

    @Override
    public void setCadence(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCadence.setText((value > -1) ? String.valueOf(value) : "--");
            }
        });
    }

    @Override
    public void setLevel(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The level value is displayed in the incline field.
                tvIncline.setText((value > -1) ? String.valueOf(value) : "--");
            }
        });
    }

    @Override
    public void setDistance(final int value) {
        // Distance is formatted through UnitHelper, so the units follow its settings.
        runOnUiThread(() -> tvDistance.setText((value > -1) ? UnitHelper.getInstance().getDistanceKOnlyString(value) : "--"));
    }

    @Override
    public void setWorkoutLoad(final float value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The value is truncated to a whole number. A value between -1 and 0, such as
                // -0.5, passes the check and shows "0".
                tvWorkoutLoad.setText((value > -1) ? String.valueOf((int)value) : "--");
            }
        });
    }

    @Override
    public void setPowerColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the power value's text colour changes, using the colour passed in.
                tvPower.setTextColor(color);
            }
        });
    }

    @Override
    public void showTreadmillPushStart() {
        runOnUiThread(() -> {
            // At most one prompt exists at a time. Cancelling it dismisses it and clears the
            // field, so a later call can open it again.
            if(alertDialogTreadmillStart==null){
                 alertDialogTreadmillStart = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.playVideo_wait_data_info_part_one_running))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(android.R.string.cancel), (dialog, which) -> {
                            alertDialogTreadmillStart.dismiss();
                            alertDialogTreadmillStart = null;
                        })
                        .show();
            }

        });
    }

    @Override
    public void hideTreadmillPushStart() {
        runOnUiThread(() -> {
            // Safe to call when no prompt is shown. Clearing the field lets the next
            // showTreadmillPushStart create a new one.
            if(alertDialogTreadmillStart!=null){
                alertDialogTreadmillStart.dismiss();
                alertDialogTreadmillStart = null;
            }
        });
    }

    /**
     * Returns the last chart built by createChart, or null before the first one.
     */
    public GraphicalView getChart() {
        return chart;
    }

    @Override
    public void displayPlaceDeviceOnEquipmentMessage(final boolean display) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This message is also hidden by every initUi call, so after a rotation it
                // reappears only when the presenter calls this again.
                if (display) {
                    placeDeviceOnEquipmentTextView.setVisibility(View.VISIBLE);
                } else {
                    placeDeviceOnEquipmentTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating resets the start button to the layout's default text. The pause or resume
        // label is restored for a running session, and setTrainingButtons inside initUi handles
        // the other case.
        initUi();
        // restore the start/pause button text
        if (profileTrainingPresenter != null && profileTrainingPresenter.isTrainingStarted()) {
            if (profileTrainingPresenter.isTrainingPaused()) {
                setButtonTextResume();
            } else {
                setButtonTextPause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled on key down and routed through onBackPressed, so it pauses or
            // confirms exactly like the toolbar arrow.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys change the music stream directly and show the system volume UI. Any
                // other key returns false here.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onEquipmentNotSupported() {
        //Nothing
    }
}
