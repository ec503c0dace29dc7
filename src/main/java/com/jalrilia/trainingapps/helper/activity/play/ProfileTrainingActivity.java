/*
 * Runs one interval training session on connected equipment: it shows live readings, a resistance
 * dial and a chart, and lets the user set the time and start or pause. It implements TrainingView,
 * so a TrainingPresenter drives the screen through callbacks, most of which post their work with
 * runOnUiThread. onCreate builds the presenter and reads the TrainingMode extra. onResume then
 * shows a mode dialog whose confirm button hands that mode to the presenter and starts
 * ProgramLoadTask. The activity also writes presenter fields directly (active, intervalMode,
 * energyFactor, weightKg, trainingMode). onPause saves a snapshot of the recorded session, and
 * onDestroy finishes the recording and releases the device, presenter, sensor menu helper and
 * dial.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import com.jalrilia.trainingapps.helper.profile.ProfileListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.achartengine.GraphicalView;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AdaptiveTrainer;
import unnamed.AppResourceIds;
import unnamed.AppSettings;
import unnamed.BikeTrainer;
import unnamed.ChartDataset;
import unnamed.ChartRenderer;
import unnamed.ChartValidator;
import unnamed.DeviceManager;
import unnamed.DeviceTypes;
import unnamed.DistanceFormatter;
import unnamed.DurationFormatter;
import unnamed.FixedResistanceTrainer;
import unnamed.IntervalChart;
import unnamed.ManualResistanceTrainer;
import unnamed.ProgramLoadTask;
import unnamed.ReleasableDevice;
import unnamed.ResistanceDial;
import unnamed.SensorMenuHelper;
import unnamed.SessionRecorder;
import unnamed.TrainingMode;
import unnamed.TrainingPresenter;
import unnamed.TrainingView;

/**
 * Acts as the TrainingView for the presenter created in onCreate and also drives the presenter's
 * lifecycle from the activity callbacks.
 */
public class ProfileTrainingActivity extends AppCompatActivity implements TrainingView {
	/**
	 * Created in onCreate after initViews has run, so it is still null during that first initViews
	 * call.
	 */
	TrainingPresenter trainingPresenter;
	/**
	 * Rebuilt by each showChart call and kept here so initViews can put it back in the new layout
	 * after a configuration change.
	 */
	public GraphicalView chart;
	private LinearLayout chartContainer;
	/**
	 * resistanceText is bound only when a resistance icon is configured and stays null otherwise,
	 * which is why showResistance checks it.
	 */
	private TextView powerText, cadenceText, distanceText, workoutLoadText, heartRateText, timeText, inclineText, resistanceText, permanentResistanceText, placeDeviceText;
	TextView difficultyText;
	private ResistanceDial resistanceDial;
	Button plusButton, minusButton;
	private Button startButton;
	private MenuItem manageProfileItem, pauseItem;
	/**
	 * Non-null only while the begin dialog is showing, so showBeginDialog never stacks a second
	 * copy.
	 */
	private AlertDialog beginDialog;
	private SensorMenuHelper sensorMenuHelper;
	private AppSettings appSettings = AppSettings.getInstance();
	DeviceManager deviceManager = DeviceManager.getInstance();
	TrainingMode trainingMode;
	private Menu menu;
	/**
	 * Non-null while the interval mode dialog is open; onResume checks it so a second resume does
	 * not open another copy.
	 */
	AlertDialog intervalSettingsDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Runs while trainingPresenter is still null, so setTimeButtonLabels receives false here
		// and the start button ends up disabled until the presenter enables it.
		initViews();

		trainingPresenter = new TrainingPresenter(this);
		// Matches the 1500 that initViews writes into the time label, so the label and the
		// presenter start out the same.
		trainingPresenter.setDuration(1500);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; getExtras returns null without them, and this
		// line would then throw.
		trainingMode = extras.getParcelable("com.jalrilia.trainingapps.api.TrainingMode");

		// Also called in onResume, so the manager points at this activity again after it returns
		// to the foreground.
		deviceManager.attach(this);

		// Show the Up button in the action bar.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Keeps the display on while this window is visible, so the screen does not sleep during a
		// session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	/**
	 * Inflates the layout and rebinds every view field and button listener. It is called from
	 * onCreate and again from onConfigurationChanged, so any view state not restored here or by
	 * later presenter callbacks starts fresh.
	 */
	private void initViews(){
		setContentView(AppResourceIds.LayoutRes.activity_profile_training);
		Toolbar toolbar = (Toolbar)findViewById(AppResourceIds.IdRes.profileTrainingToolbar);
		setSupportActionBar(toolbar);
		chartContainer = (LinearLayout) findViewById(AppResourceIds.IdRes.llChart);
		powerText = (TextView) findViewById(AppResourceIds.IdRes.tvPower);
		cadenceText = (TextView) findViewById(AppResourceIds.IdRes.tvCadence);
		distanceText = (TextView) findViewById(AppResourceIds.IdRes.tvDistance);
		workoutLoadText = (TextView) findViewById(AppResourceIds.IdRes.tvWorkoutLoad);
		heartRateText = (TextView) findViewById(AppResourceIds.IdRes.tvHeartRate);
		inclineText = (TextView) findViewById(AppResourceIds.IdRes.tvIncline);
		difficultyText = (TextView) findViewById(AppResourceIds.IdRes.tvDifficulty);
		permanentResistanceText = (TextView) findViewById(AppResourceIds.IdRes.resistanceIndicatorPermanent);
		// A value of -1 means no resistance icon; only otherwise is the icon set and the second
		// resistance label bound.
		if(appSettings.resistanceIconRes != -1) {
			permanentResistanceText.setCompoundDrawablesWithIntrinsicBounds(appSettings.resistanceIconRes, 0, 0, 0);
			resistanceText = (TextView) findViewById(AppResourceIds.IdRes.resistanceIndicator);
		}
		// The dial takes its value in showResistance and is limited to the dialMin to dialMax
		// range from the settings.
		resistanceDial = new ResistanceDial(this, (LinearLayout)findViewById(AppResourceIds.IdRes.layoutResistanceIndicator), (ImageView)findViewById(AppResourceIds.IdRes.dial), (ImageView)findViewById(AppResourceIds.IdRes.dialValues), true);
		resistanceDial.setRange(appSettings.dialMin, appSettings.dialMax);

		timeText = (TextView) findViewById(AppResourceIds.IdRes.tvTrainingTime);
		timeText.setText(DurationFormatter.format(1500L, ":"));
		minusButton = (Button) findViewById(AppResourceIds.IdRes.btTrainingTimeMinus);
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view){
				trainingPresenter.decreaseTime();
			}
		});
		plusButton = (Button) findViewById(AppResourceIds.IdRes.btTrainingTimePlus);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view){
				trainingPresenter.increaseTime();
			}
		});
		startButton = (Button) findViewById(AppResourceIds.IdRes.btStart);
		// This state can be overridden a few lines later: when the presenter is null or not
		// started, setTimeButtonLabels disables the start button again.
		startButton.setEnabled(deviceManager.device != null);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view){
				trainingPresenter.toggleStart();
			}
		});
		placeDeviceText = (TextView)findViewById(AppResourceIds.IdRes.placeDeviceOnEquipmentTextView);
		placeDeviceText.setVisibility(View.GONE);
		// Before the session starts this passes false, which selects the lower/greater labels and
		// disables start. After the start, as on a rotation mid-session, it selects the plus/minus
		// labels.
		setTimeButtonLabels(trainingPresenter != null && trainingPresenter.started);

		// The chart view may still be attached to the previous layout's container. Android rejects
		// adding a view that already has a parent, so it is detached first and then added to the
		// new container.
		if(chartContainer != null && chart != null) {
			if (chart.getParent() != null) {
				((ViewGroup) chart.getParent()).removeView(chart);
				chartContainer.removeAllViews();
			}
			chartContainer.addView(chart);
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		deviceManager.attach(this);

		if (trainingPresenter != null) {
			TrainingPresenter presenter = trainingPresenter;
			presenter.deviceManager.resume();
			if (presenter.deviceManager != null && presenter.deviceManager.device != null) {
				// Bike, treadmill and hand equipment get a factor of 0.25, manual and seated
				// equipment get 0.16, and any other category keeps the presenter's previous
				// factor.
				switch (presenter.deviceManager.device.getEquipmentCategory()) {
					case TYPE_EX_BIKE:
					case TYPE_EX_TREADMILL:
					case TYPE_EX_HAND:
						presenter.energyFactor = 0.25f;
						break;
					case TYPE_EX_MANUAL:
					case TYPE_EX_SEATED:
						presenter.energyFactor = 0.16f;
						break;
					default:
						break;
				}
			}
			// Marks the presenter as in the foreground; onPause pauses the device manager only
			// while this is true, and leaving via back or the exit button clears it.
			presenter.active = true;
			// Start is offered only once the device reports ready; otherwise the button is
			// disabled until a later callback enables it.
			if (presenter.deviceManager != null && presenter.deviceManager.device != null && presenter.deviceManager.device.ready) {
				presenter.view.enableStartButton();
			} else {
				presenter.view.disableStartButton();
			}
			// Reloads weight, height and age from the user profile and clears the closed and
			// suspended flags that onPause may have set, so a suspended recording can continue.
			if (presenter.recorder != null) {
				SessionRecorder ps = presenter.recorder;
				ps.weight = ps.userProfile.getWeight();
				ps.height = ps.userProfile.getHeight();
				ps.age = ps.userProfile.getAge();
				ps.closed = false;
				ps.suspended = false;
			}
			// The dialog is shown only before the session starts and before a mode has been handed
			// over. Confirming sets presenter.trainingMode, so later resumes skip the dialog.
			if (!trainingPresenter.started && trainingPresenter.trainingMode == null) {
				if(intervalSettingsDialog == null) {
					// onResume already runs on the UI thread, so runOnUiThread executes this block
					// at once instead of queueing it.
					runOnUiThread(new Runnable() {
						@Override
						public final void run() {
							View intervalSettingsLayout = LayoutInflater.from(ProfileTrainingActivity.this).inflate(AppResourceIds.LayoutRes.dialog_interval_settings, null);
							final LinearLayout llResistanceMode = (LinearLayout) intervalSettingsLayout.findViewById(AppResourceIds.IdRes.llIntervalModeStandard);
							final TextView tvResistanceMode = (TextView) intervalSettingsLayout.findViewById(AppResourceIds.IdRes.tvIntervalModeStandard);
							final LinearLayout llAdaptiveMode = (LinearLayout) intervalSettingsLayout.findViewById(AppResourceIds.IdRes.llIntervalModeAdaptive);
							final TextView tvAdaptiveMode = (TextView) intervalSettingsLayout.findViewById(AppResourceIds.IdRes.tvIntervalModeAdaptive);
							final TextView tvIntervalModeDescription = (TextView) intervalSettingsLayout.findViewById(AppResourceIds.IdRes.tvIntervalModeDescription);
							final Button positiveButton = (Button) intervalSettingsLayout.findViewById(AppResourceIds.IdRes.playDialogSettingsPositiveButton);
							Button negativeButton = (Button) intervalSettingsLayout.findViewById(AppResourceIds.IdRes.playDialogSettingsNegativeButton);
							// Not cancelable, so back or an outside tap cannot dismiss it; the
							// user must choose through the two buttons.
							AlertDialog.Builder builder = new AlertDialog.Builder(ProfileTrainingActivity.this)
									.setCancelable(false).setView(intervalSettingsLayout);
							intervalSettingsDialog = builder.show();
							// Interval mode: 0 = resistance, 1 = adaptive
							if (AppSettings.getInstance().isAdaptiveModeOnly() || deviceManager.device != null && (deviceManager.device instanceof AdaptiveTrainer)) {
								llResistanceMode.setBackgroundColor(0xffe9e9e9);
								tvResistanceMode.setTextColor(Color.WHITE);
								positiveButton.setTextColor(getResources().getColor(android.R.color.white));
								positiveButton.setEnabled(true);
								llAdaptiveMode.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.kinoPrimaryColor));
								tvAdaptiveMode.setTextColor(getResources().getColor(android.R.color.white));
								tvIntervalModeDescription.setText(getResources().getString(AppResourceIds.StringRes.dialog_interval_training_start_mode_description_adaptive));
								trainingPresenter.intervalMode = 1;
							} else if ((deviceManager.device == null || deviceManager.device.getEquipmentCategory() == DeviceTypes.EquipmentCategory.TYPE_BIKE || deviceManager.device instanceof BikeTrainer) && !(deviceManager.device instanceof FixedResistanceTrainer) && !(deviceManager.device instanceof ManualResistanceTrainer)) {
								// In this branch intervalMode and the positive button's enabled
								// state are set only from inside these tap handlers.
								llAdaptiveMode.setOnClickListener(new View.OnClickListener() {
									@Override
									public final void onClick(View view) {
										positiveButton.setTextColor(getResources().getColor(android.R.color.white));
										positiveButton.setEnabled(true);
										llResistanceMode.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.kinoVeryLightGrey));
										tvResistanceMode.setTextColor(getResources().getColor(AppResourceIds.ColorRes.kinoGrey));
										llAdaptiveMode.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.kinoPrimaryColor));
										tvAdaptiveMode.setTextColor(getResources().getColor(android.R.color.white));
										tvIntervalModeDescription.setText(getResources().getString(AppResourceIds.StringRes.dialog_interval_training_start_mode_description_adaptive));
										trainingPresenter.intervalMode = 1;
									}
								});
								llResistanceMode.setOnClickListener(new View.OnClickListener() {
									@Override
									public final void onClick(View view) {
										positiveButton.setTextColor(getResources().getColor(android.R.color.white));
										positiveButton.setEnabled(true);
										llAdaptiveMode.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.kinoVeryLightGrey));
										tvAdaptiveMode.setTextColor(getResources().getColor(AppResourceIds.ColorRes.kinoGrey));
										llResistanceMode.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.kinoPrimaryColor));
										tvResistanceMode.setTextColor(getResources().getColor(android.R.color.white));
										tvIntervalModeDescription.setText(getResources().getString(AppResourceIds.StringRes.dialog_interval_training_start_mode_description_resistance));
										trainingPresenter.intervalMode = 0;
									}
								});
							} else {
								// Every remaining device gets resistance mode (0) fixed, again
								// without tap listeners.
								llAdaptiveMode.setBackgroundColor(0xffe9e9e9);
								tvAdaptiveMode.setTextColor(Color.WHITE);
								positiveButton.setTextColor(getResources().getColor(android.R.color.white));
								positiveButton.setEnabled(true);
								llResistanceMode.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.kinoPrimaryColor));
								tvResistanceMode.setTextColor(getResources().getColor(android.R.color.white));
								tvIntervalModeDescription.setText(getResources().getString(AppResourceIds.StringRes.dialog_interval_training_start_mode_description_resistance));
								trainingPresenter.intervalMode = 0;
							}
							// Cancelling clears the dialog reference and closes the whole
							// activity, since no session can run without a mode.
							negativeButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public final void onClick(View view) {
									if (intervalSettingsDialog != null) {
										intervalSettingsDialog.dismiss();
										intervalSettingsDialog = null;
									}
									finish();
								}
							});
							// Confirming hands the intent's TrainingMode to the presenter and
							// connects the presenter's listener to the device manager. It sets the
							// dashboard heading for the chosen mode and starts loading the
							// program.
							positiveButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public final void onClick(View view) {
									if (intervalSettingsDialog != null) {
										intervalSettingsDialog.dismiss();
									}
									trainingPresenter.trainingMode = trainingMode;
									trainingPresenter.deviceManager.setListener(trainingPresenter.deviceListener);
									if (difficultyText != null) {
										if (trainingPresenter.intervalMode == 0) {
											// The heading string is formatted with a percent sign
											// as its argument for resistance mode; adaptive mode
											// uses the target power heading instead.
											difficultyText.setText(String.format(getResources().getString(AppResourceIds.StringRes.dashboard_title_difficulty), "%"));
										} else if (trainingPresenter.intervalMode == 1) {
											difficultyText.setText(getResources().getString(AppResourceIds.StringRes.dashboard_title_target_power));
										}
									}
									TrainingPresenter loadingPresenter = trainingPresenter;
									List params = new ArrayList<>();
									// The request carries the program id from the training mode
									// and the language string from resources.
									params.add(new BasicNameValuePair("programId", String.valueOf(loadingPresenter.trainingMode.programId)));
									params.add(new BasicNameValuePair("lang",
											((ProfileTrainingActivity) loadingPresenter.view).getResources().getString(AppResourceIds.StringRes.swarm_lang)));
									new ProgramLoadTask(loadingPresenter, params).execute(new Void[0]);
									// Cleared after the load starts; because
									// presenter.trainingMode is now set, later resumes will not
									// reopen the dialog.
									intervalSettingsDialog = null;
								}
							});
						}
					});
				}
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Reread on every resume, so a weight changed elsewhere takes effect here. The stored
			// float is truncated toward zero: 72.8 becomes 72, and a missing value gives 70.
			trainingPresenter.weightKg = (int) prefs.getFloat("weightFloat", 70f);
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		if (trainingPresenter != null) {
			trainingPresenter.pause(true);
			TrainingPresenter presenter = trainingPresenter;
			if (presenter.recorder != null && presenter.recording && presenter.started) {
				SessionRecorder ps = presenter.recorder;
				// Converts elapsed seconds to milliseconds, so 90 seconds becomes 90000.
				int durationMs = presenter.elapsedSeconds * 1000;
				// A closed recorder is left alone. A started one gets its duration updated and
				// pausedAt reset to 0, and one not yet started is begun first so there is a
				// session to save.
				if (!ps.closed) {
					if (ps.started) {
						if (ps.session != null) {
							ps.session.durationMs = durationMs;
							ps.session.pausedAt = 0;
						}
					} else {
						ps.begin();
					}
					if (ps.session != null) {
						// Date.getTime is epoch milliseconds whatever the calendar's zone, so
						// dividing by 1000 gives epoch seconds: 1700000000123 ms becomes
						// 1700000000.
						Calendar utcCal = Calendar.getInstance();
						utcCal.setTimeZone(TimeZone.getTimeZone("UTC"));
						long pauseTime = utcCal.getTime().getTime() / 1000;
						ps.session.endTime = pauseTime;
						ps.store.save(ps.sessionKey, ps.session);
					}
				}
				// onResume clears suspended again. Recording stays off and the button reads resume
				// until the user continues.
				ps.suspended = true;
				presenter.interrupted = true;
				presenter.recording = false;
				presenter.view.showResumeLabel();
			}

			// Skipped once active is false, which happens when leaving via back or the exit
			// button.
			if (presenter.active) {
				presenter.deviceManager.pause();
			}
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (trainingPresenter != null) {
			if (trainingPresenter.recorder != null) {
				trainingPresenter.recorder.finish(trainingPresenter.elapsedSeconds * 1000);
			}
			TrainingPresenter presenter = trainingPresenter;
			// instanceof is false for null, so the release call runs only for a non-null
			// releasable device.
			if (presenter.deviceManager.device != null && presenter.deviceManager.device instanceof ReleasableDevice) {
				((ReleasableDevice)presenter.deviceManager.device).release();
			}
			trainingPresenter.release();
		}
		if (sensorMenuHelper != null) {
			sensorMenuHelper.release();
		}
		if (resistanceDial != null) {
			resistanceDial.release();
		}
	}

	@Override
	public void onBackPressed() {
		new StringBuilder("onBackPressed isstarted ").append(trainingPresenter.started).append(" ispaused ").append(trainingPresenter.paused);
		if (trainingPresenter.started) {
			if (trainingPresenter.paused) {
				showSessionDialog(false);
			} else {
				trainingPresenter.toggleStart();
			}
		} else {
			if (intervalSettingsDialog != null) {
				intervalSettingsDialog = null;
			}
			if (trainingPresenter != null) {
				trainingPresenter.active = false;
			}
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		this.menu = menu;
		getMenuInflater().inflate(AppResourceIds.MenuRes.profile_training, menu);
		sensorMenuHelper = new SensorMenuHelper(this, this.menu);
		manageProfileItem = menu.findItem(AppResourceIds.IdRes.manageProfile);
		if(deviceManager.isProfileConnected()) {
			manageProfileItem.setIcon(AppResourceIds.DrawableRes.ic_menu_primary_wave_connected);
			manageProfileItem.setVisible(false);
		}
		pauseItem = menu.findItem(AppResourceIds.IdRes.pause);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean ret = true;
		int itemId = item.getItemId();
		if(itemId == android.R.id.home){
			onBackPressed();
		} else if(itemId == AppResourceIds.IdRes.manageProfile) {
			// Opens the profile list with the current profile id under request code 13.
			Intent intent = new Intent(this, ProfileListActivity.class);
			intent.putExtra("ProfileId", deviceManager.profileId);
			startActivityForResult(intent, 13);
		} else if(itemId == AppResourceIds.IdRes.pause){
			// Pauses without opening the summary dialog and only switches the start button to the
			// resume label.
			trainingPresenter.pause(true);
			showResumeLabel();
		} else {
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public final void disableMinusButton(){
		trainingPresenter.setDecreasing(false);
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				minusButton.setEnabled(false);
			}
		});

	}

	@Override
	public final void disablePlusButton(){
		// Stops any continuous increase in the presenter before disabling the button.
		trainingPresenter.setIncreasing(false);
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				plusButton.setEnabled(false);
			}
		});
	}

	@Override
	public final void enableTimeButtons(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				minusButton.setEnabled(true);
			}});
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				plusButton.setEnabled(true);
			}});
	}

	@Override
	public final void setTimeButtonLabels(boolean intervalStarted){
		final String minus = intervalStarted ? getString(AppResourceIds.StringRes.general_minus) : getString(AppResourceIds.StringRes.general_lower);
		final String plus = intervalStarted ? getString(AppResourceIds.StringRes.general_plus) : getString(AppResourceIds.StringRes.general_greater);
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				minusButton.setText(minus);
				plusButton.setText(plus);
			}
		});
		if(!intervalStarted) {
			disableStartButton();
		}
	}

	@Override
	public final void enableHoldToAdjust() {
		if(trainingPresenter.intervalMode == 1) {
			minusButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public final boolean onTouch(View view, MotionEvent event){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						trainingPresenter.setDecreasing(true);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						trainingPresenter.setDecreasing(false);
					}
					return true;
				}
			});
			plusButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public final boolean onTouch(View view, MotionEvent event){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						trainingPresenter.setIncreasing(true);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						trainingPresenter.setIncreasing(false);
					}
					return true;
				}
			});
		}
	}

	@Override
	public final void showResistance(final String resistance){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if(permanentResistanceText.getVisibility() == View.GONE) permanentResistanceText.setVisibility(View.VISIBLE);
				permanentResistanceText.setText(resistance);
				if(resistanceText != null) resistanceText.setText(resistance);
				resistanceDial.setValue(resistance);
			}
		});
	}

	@Override
	public final void showSessionDialog(final boolean allIntervalsFinished){
			runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					View bhLayoutDialogs = LayoutInflater.from(ProfileTrainingActivity.this).inflate(AppResourceIds.LayoutRes.dialog_interval_end, null);

					TextView tvDialogTrainingCompleteTitle, tvDialogTrainingPausedTitle,
							tvDialogTrainingCompleteMessage, tvDialogTrainingPausedMessage, tvSummaryDuration, tvSummaryCalories, tvSummaryAvgWatts;
					tvDialogTrainingCompleteTitle = (TextView) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.tvDialogTrainingCompleteTitle);
					tvDialogTrainingPausedTitle = (TextView) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.tvDialogTrainingPausedTitle);
					tvDialogTrainingCompleteMessage = (TextView) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.tvDialogTrainingCompleteMessage);
					tvDialogTrainingPausedMessage = (TextView) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.tvDialogTrainingPausedMessage);
					tvSummaryDuration = (TextView) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.tvSummaryDuration);
					tvSummaryCalories = (TextView) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.tvSummaryCalories);
					tvSummaryAvgWatts = (TextView) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.tvSummaryAvgWatts);

					if(allIntervalsFinished) {
						tvDialogTrainingCompleteTitle.setVisibility(View.VISIBLE);
						tvDialogTrainingCompleteMessage.setVisibility(View.VISIBLE);
					} else {
						tvDialogTrainingPausedTitle.setVisibility(View.VISIBLE);
						tvDialogTrainingPausedMessage.setVisibility(View.VISIBLE);
					}

					tvSummaryDuration.setText(DurationFormatter.format(trainingPresenter.elapsedSeconds, ":"));
					tvSummaryCalories.setText(String.valueOf((int) trainingPresenter.getCalories()));
					// Average watts is total power divided by elapsed seconds, so 45000 over 300
					// seconds gives 150. A zero elapsed time shows 0 instead of dividing.
					tvSummaryAvgWatts.setText(String.valueOf(trainingPresenter.elapsedSeconds > 0 ? trainingPresenter.totalPower / trainingPresenter.elapsedSeconds : 0));

					AlertDialog.Builder builder = new AlertDialog.Builder(ProfileTrainingActivity.this).setView(bhLayoutDialogs);
					if(allIntervalsFinished) builder.setCancelable(false);

					// A dialog is not shown while the activity is finishing.
					if(!isFinishing()) {
						final AlertDialog sessionPauseDialog = builder.show();

						Button buttonExit = (Button) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.sessionPauseDialogExitButton);
						buttonExit.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v){
								// Marks the presenter inactive before finishing, so onPause does
								// not pause the device manager during exit.
								trainingPresenter.active = false;
								finish();
							}
						});
						Button buttonResume = (Button) bhLayoutDialogs.findViewById(AppResourceIds.IdRes.sessionPauseDialogResumeButton);
						buttonResume.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {
								// Resume only dismisses the dialog; the presenter's paused state
								// is left as it is.
								sessionPauseDialog.dismiss();
							}
						});
						if (allIntervalsFinished) {
							sessionPauseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						}
					}
				}
			});
	}

	@Override
	public final void showPauseLabel(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				startButton.setText(getString(AppResourceIds.StringRes.session_button_pause));
			}
		});
	}

	@Override
	public final void showResumeLabel(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				startButton.setText(getString(AppResourceIds.StringRes.session_pause_dialog_resume));
			}
		});
	}

	@Override
	public final void enableStartButton(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				startButton.setEnabled(true);
			}
		});
	}

	@Override
	public final void disableStartButton(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				startButton.setEnabled(false);
			}
		});
	}

	@Override
	public final void updateSensorMenu(boolean resume){
		if(sensorMenuHelper != null) {
			if(resume) sensorMenuHelper.start();
			else sensorMenuHelper.stop();
		}
	}

	@Override
	public final void showProfileDisconnected(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if(manageProfileItem != null) {
					manageProfileItem.setIcon(AppResourceIds.DrawableRes.ic_menu_primary_wave_disconnected);
					manageProfileItem.setVisible(true);
				}
			}
		});
	}

	@Override
	public final void showProfileConnected(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if(manageProfileItem != null) {
					manageProfileItem.setIcon(AppResourceIds.DrawableRes.ic_menu_primary_wave_connected);
					manageProfileItem.setVisible(false);
				}
			}
		});
	}

	@Override
	public final void showTitle(final String mode){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				setTitle(mode);
			}
		});
	}

	@Override
	public final void showTrainingTime(final int durationMs){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if(durationMs == -1) {
					timeText.setText(" ");
				} else {
					timeText.setText(DurationFormatter.format(durationMs, ":"));
				}
			}
		});
	}

	@Override
	public final void showChart(final ChartDataset dataset, final ChartRenderer intervalSeries){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if(deviceManager != null && deviceManager.device != null && deviceManager.device.ready) enableStartButton();
				if(chartContainer != null) {
					chartContainer.removeAllViews();
					Context baseContext = getBaseContext();
					int chartType = IntervalChart.Type.DEFAULT;
					ChartValidator.checkParameters(dataset, intervalSeries);
					IntervalChart intervalChart = new IntervalChart(dataset, intervalSeries, chartType);
					chart = new GraphicalView(baseContext, intervalChart);
					chartContainer.addView(chart);
				}
			}
		});
	}

	@Override
	public final void showHeartRate(final int bpm){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				// Negative readings mean no value and show "--"; the same rule holds for power,
				// cadence, incline and distance below.
				heartRateText.setText(bpm >= 0 ? String.valueOf(bpm) : "--");
			}
		});
	}

	@Override
	public final void showPower(final int powerWatts){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				powerText.setText(powerWatts >= 0 ? String.valueOf(powerWatts) : "--");
			}
		});
	}

	@Override
	public final void showCadence(final int rpm){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				cadenceText.setText(rpm >= 0 ? String.valueOf(rpm) : "--");
			}
		});
	}

	@Override
	public final void showIncline(final int incline){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				inclineText.setText(incline >= 0 ? String.valueOf(incline) : "--");
			}
		});
	}

	@Override
	public final void showDistance(final int distanceMeters){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				distanceText.setText(distanceMeters >= 0 ? DistanceFormatter.getInstance().format(distanceMeters) : "--");
			}
		});
	}

	@Override
	public final void showWorkoutLoad(final float workoutLoad){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				// Uses > -1 rather than >= 0: -0.5 passes and shows 0 after truncation, while -1
				// shows "--".
				workoutLoadText.setText(workoutLoad > -1 ? String.valueOf((int)workoutLoad) : "--");
			}
		});
	}

	@Override
	public final void setPowerColor(final int color){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				powerText.setTextColor(color);
			}
		});
	}

	@Override
	public final void showBeginDialog(){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if(beginDialog == null) {
					beginDialog = new AlertDialog.Builder(ProfileTrainingActivity.this)
							.setTitle(getResources().getString(AppResourceIds.StringRes.training_begin))
							.setMessage(getResources().getString(AppResourceIds.StringRes.bh_please_push_start))
							.setCancelable(false)
							.setPositiveButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialogInterface, int i){
									beginDialog.dismiss();
									beginDialog = null;
								}
							})
							.show();

				}
			}
		});
	}

	@Override
	public final void dismissBeginDialog(){
		if(beginDialog != null) {
			beginDialog.dismiss();
			beginDialog = null;
		}
	}

	@Override
	public final void showPlaceDeviceHint(final boolean show){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if(show) {
					placeDeviceText.setVisibility(View.VISIBLE);
				} else {
					placeDeviceText.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration configuration){
		super.onConfigurationChanged(configuration);

		initViews();
		if(deviceManager != null && deviceManager.device != null && deviceManager.device.ready) enableStartButton();
		if(trainingPresenter != null && trainingPresenter.started) {
			if (trainingPresenter.paused) {
				showResumeLabel();
			} else {
				showPauseLabel();
			}
		}
	}
}
