/*
 * Shows one equipment profile, chosen by the id in the launching intent, and lets the user edit it
 * and its sensors. onCreate loads the profile and its sensors from the database and splits off the
 * primary sensor. The primary sensor's matching equipment model, together with the app settings,
 * decides which bike, weight and stride controls appear. refreshSensorList rebuilds three fixed
 * rows (heart rate, cadence, power) that SensorRowAdapter draws, and deleting a row's sensor calls
 * it again. onPause writes the name and every control whose layout field was set back to the
 * profile, so finishing from any path saves through it.
 */
package com.jalrilia.trainingapps.helper.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.trainingapps.helper.preference.FragmentPreferences;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceTypes;
import unnamed.EquipmentProfile;
import unnamed.EquipmentProfileDao;
import unnamed.ProfileSensor;
import unnamed.SensorDao;
import unnamed.WheelCircumference;
import unnamed.WheelCircumferenceProvider;
import unnamed.AppSettings;
import unnamed.R;

/**
 * Each optional control has a layout field that stays null unless onCreate sets it up. onPause
 * saves a control only when its layout field is non-null, even if the control was later hidden.
 */
public class ProfileDetailsActivity extends AppCompatActivity {
    /**
     * Set only for bike equipment in the cycling, training or indoor app modes. When set, onPause
     * parses wheelCircumferenceText.
     */
    private LinearLayout wheelCircumferenceLayout;
    /**
     * Set whenever the primary model counts as a bike. When set, onPause stores the spinner
     * position as the bike type.
     */
    private LinearLayout bikeTypeLayout;
    private EditText profileNameEdit;
    private TextView wheelCircumferenceText;
    private Spinner wheelCircumferenceSpinner;
    private WheelCircumferenceProvider wheelCircumferenceProvider;
    /**
     * Comes from the provider and may get a Custom entry inserted at index 0. The spinner adapter
     * and its selection listener both index into this list by position.
     */
    private List<WheelCircumference> wheelCircumferences;
    private WheelCircumferenceAdapter wheelCircumferenceAdapter;
    private BikeTypeAdapter bikeTypeAdapter;
    private Spinner bikeTypeSpinner;
    /**
     * Non-null for bikes. In that case onPause copies the switch state into
     * equipment.simulationEngine.
     */
    private LinearLayout simulationEngineLayout;
    private Switch simulationEngineSwitch;
    private TextView manufacturerLabel, modelLabel, manufacturerText, modelText;
    /**
     * Made visible in onCreateOptionsMenu only when hasCalibration was set while onCreate scanned
     * the equipment models.
     */
    private MenuItem calibrationMenuItem;
    private LinearLayout strideEffortLayout;
    private TextView strideEffortText;
    private SeekBar strideEffortSeekBar;
    private LinearLayout bikeWeightLayout;
    private TextView bikeWeightText;
    private SeekBar bikeWeightSeekBar;
    private Button saveButton;
    // Data
    private EquipmentProfile equipment;
    /**
     * The sensor flagged primary. onCreate and refreshSensorList read its name and type without a
     * null check, so the profile is expected to have one.
     */
    private ProfileSensor primarySensor;
    /**
     * Non-primary sensors found in onCreate. Only ProfileSensorAdapter reads this list.
     */
    private List<ProfileSensor> additionalSensors;
    private ProfileSensorAdapter profileSensorAdapter;
    private boolean hasCalibration;
    /**
     * Default coefficient. onCreate replaces it with the stored value when the stride control is
     * shown, and the seek bar then keeps it at progress + 1.
     */
    private int strideEffortCoefficient = 21;
    // Data access
    private AppSettings settings = AppSettings.getInstance();
    private SensorDao sensorDao;
    private EquipmentProfileDao equipmentDao;
    /**
     * Stays -1 until onCreate reads the ProfileId extra.
     */
    private long profileId = -1;
    /**
     * After each refreshSensorList this holds exactly three entries, in the order heart rate,
     * cadence, power. It is cleared and refilled in place, so the adapter keeps reading the same
     * list object.
     */
    private List<SensorEntry> sensorEntries = new ArrayList<>();
    /**
     * Created on the first refreshSensorList and reused afterwards. Later refreshes only notify
     * it.
     */
    private SensorRowAdapter sensorRowAdapter;

    private static final String logTag = ProfileDetailsActivity.class.getSimpleName();

    /**
     * Builds the whole screen in one pass. It loads data, fills the name and device fields, then
     * uses the primary sensor's model to decide which equipment-specific controls to show and how
     * to seed them. Later blocks depend on the layout fields set by earlier ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        manufacturerLabel = (TextView) findViewById(R.id.primaryEquipmentManufacturerLabel);
        manufacturerText = (TextView) findViewById(R.id.primaryEquipmentManufacturer);
        modelLabel = (TextView) findViewById(R.id.primaryEquipmentModelLabel);
        modelText = (TextView) findViewById(R.id.primaryEquipmentModel);
        profileNameEdit = (EditText) findViewById(R.id.profileName);
        TextView deviceNameText = (TextView) findViewById(R.id.primaryEquipmentName);

        // Change the textbox background color
        Drawable textBoxBackground = profileNameEdit.getBackground();
        // SRC_IN recolours the background's shape with the title colour. The filtered drawable is
        // then assigned back to the edit box.
        textBoxBackground.setColorFilter(getResources().getColor(R.color.profileDetailsTitle), PorterDuff.Mode.SRC_IN);
        // setBackground exists only from API 16. Older versions fall back to setBackgroundDrawable
        // with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            profileNameEdit.setBackground(textBoxBackground);
        } else {
            profileNameEdit.setBackgroundDrawable(textBoxBackground);
        }

        Bundle extras = getIntent().getExtras();
        // Bundle.getLong returns 0 when the key is absent. That is why the default-profile step
        // below accepts only positive ids.
        profileId = extras.getLong("ProfileId");

        // Get the equipment from database
        equipmentDao = JalriliaDatabase.getInstance(this).equipmentProfileDao();
        equipment = equipmentDao.getById(profileId);

        // Get sensor list
        sensorDao = JalriliaDatabase.getInstance(this).sensorDao();
        List<ProfileSensor> connectedSensors = sensorDao.getSensors(profileId);

        additionalSensors = new ArrayList<>();
        // Sorts the sensors by their primary flag. If more than one sensor is flagged primary, the
        // last one the DAO returns wins and the others are dropped from both groups.
        for (ProfileSensor profileSensor : connectedSensors) {
            if (profileSensor.primary) {
                primarySensor = profileSensor;
            } else {
                additionalSensors.add(profileSensor);
            }
        }

        profileSensorAdapter = new ProfileSensorAdapter(this);

        // Default profile name
        String defaultName = null;
        // Uses the stored name when it is non-empty. Otherwise it builds "sensor - model": a
        // sensor named "Trainer" on model "X1" gives "Trainer - X1". With no equipment the field
        // stays as the layout left it.
        if (equipment != null && equipment.name != null && !equipment.name.equals("")) {
            defaultName = equipment.name;
        } else if (primarySensor != null && equipment != null) {
            defaultName = String.format("%1$s - %2$s", primarySensor.name, equipment.model);
        }

        if (defaultName != null) {
            profileNameEdit.append(defaultName);
        }

        // When the caller asks for it, records this profile as currentProfileId in the default
        // shared preferences. apply() writes asynchronously.
        if (extras.getBoolean("ProfileSetDefault")) {
            if (profileId > 0) {
                // This local shadows the AppSettings field, but only inside this block.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("currentProfileId", profileId);
                editor.apply();
            }
        }

        deviceNameText.setText(primarySensor.name);
        if (equipment.manufacturer != null) {
            manufacturerText.setText(equipment.manufacturer);
        }

        if (equipment.model != null) {
            modelText.setText(equipment.model);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Becomes true only if the loop below finds a model for the primary sensor's type.
        boolean isBike = false;

        // Needs primarySensor and sensorDao, which are both assigned above. This call must
        // therefore stay after them.
        refreshSensorList();

        // Set click on Add Sensor button
        ((Button) findViewById(R.id.additionalSensorAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileDetailsActivity.this, ProfileFindAdditionalSensorActivity.class);
                intent.putExtra("ProfileSecondary", true);
                intent.putExtra("ProfileId", profileId);
                startActivityForResult(intent, 0);
            }
        });

        // Equipment specific layouts
        boolean showBikeWeight = false;
        boolean isStriderExercise = false;

        // Takes the first model whose typeId equals the primary sensor's type, and the break
        // ignores any later matches. If no model matches, every flag stays false and none of the
        // equipment-specific controls are shown.
        DeviceTypes.EquipmentModel[] models = DeviceTypes.EquipmentModel.values();
        for (DeviceTypes.EquipmentModel model : models) {
            if (primarySensor.type == model.typeId) {
                showBikeWeight = model.hasBikeWeight;
                isBike = (model.category == DeviceTypes.EquipmentCategory.TYPE_BIKE);
                // This model is treated as a bike whatever its category, so it also gets the wheel
                // and bike type controls.
                if (model == DeviceTypes.EquipmentModel.KETTLER_ELLIPTICAL) {
                    // Handle Kettler exceptions
                    isBike = true;
                }

                if (model.hasCalibration) {
                    hasCalibration = true;
                }

                // Sensor type 33 uses the stride effort coefficient
                isStriderExercise = primarySensor.type == 33;
                break;
            }
        }

        saveButton = (Button) findViewById(R.id.btSaveProfile);
        // Only closes the screen. The actual saving happens in onPause, which runs as the activity
        // finishes.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Wheel circumference needs two conditions: bike equipment, and one of the three app modes
        // that use it.
        if (isBike && (settings.isCyclingApp() || settings.isTrainingApp() || settings.isIndoorApp())) {
            wheelCircumferenceLayout = (LinearLayout) findViewById(R.id.layoutWheelCircumference);
            wheelCircumferenceLayout.setVisibility(View.VISIBLE);
            wheelCircumferenceText = (TextView) findViewById(R.id.wheelCircumference);
            wheelCircumferenceText.setText(String.valueOf(equipment.wheelCircumference));
            wheelCircumferenceSpinner = (Spinner) findViewById(R.id.wheelCircumferenceSpinner);

            wheelCircumferenceProvider = new WheelCircumferenceProvider(getApplicationContext());
            wheelCircumferences = wheelCircumferenceProvider.getWheelCircumferences();

            // Looks for a preset whose circumference equals the stored value exactly. The first
            // match sets the position.
            int circumferenceSelectedPosition = 0;
            for (WheelCircumference wheelCircumference : wheelCircumferences) {
                if (equipment.wheelCircumference == wheelCircumference.circumference) {
                    circumferenceSelectedPosition = wheelCircumferences.indexOf(wheelCircumference);
                    break;
                }
            }

            // While the position is still 0, a Custom entry holding the stored value is put first.
            // The spinner's initial item then shows that stored value.
            if (circumferenceSelectedPosition == 0) {
                wheelCircumferences.add(0, new WheelCircumference(equipment.wheelCircumference, "Custom", null));
            }

            wheelCircumferenceAdapter = new WheelCircumferenceAdapter(this);
            wheelCircumferenceSpinner.setAdapter(wheelCircumferenceAdapter);
            // A non-zero position is selected explicitly. Otherwise the spinner stays on index 0.
            if (circumferenceSelectedPosition != 0) {
                wheelCircumferenceSpinner.setSelection(circumferenceSelectedPosition);
            }
            // Copies the chosen preset into wheelCircumferenceText. onPause parses that text, so
            // this is the only way a spinner choice reaches the profile.
            wheelCircumferenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    wheelCircumferenceText.setText(String.valueOf(wheelCircumferences.get(position).circumference));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
        }

        if (isBike) {
            bikeTypeLayout = (LinearLayout) findViewById(R.id.layoutBikeType);
            bikeTypeSpinner = (Spinner) findViewById(R.id.bikeType);
            bikeTypeAdapter = new BikeTypeAdapter(this);
            bikeTypeSpinner.setAdapter(bikeTypeAdapter);
            // Spinner position and bike type id are treated as the same number here, in
            // BikeTypeAdapter and in onPause.
            bikeTypeSpinner.setSelection(equipment.bikeType);

            simulationEngineLayout = (LinearLayout) findViewById(R.id.layoutSimulationEngine);
            simulationEngineSwitch = (Switch) findViewById(R.id.simulationEngine);

            // The bike type row is shown when the simulation engine is on, or for primary types 0
            // and 11. Otherwise it keeps the visibility set in the layout.
            if (equipment.simulationEngine) {
                simulationEngineSwitch.setChecked(true);
                bikeTypeLayout.setVisibility(View.VISIBLE);
            } else if (primarySensor.type == 0 || primarySensor.type == 11) {
                // Sensor types 0 and 11 always show the bike type
                bikeTypeLayout.setVisibility(View.VISIBLE);
            }

            // Switching on shows the bike type row. Switching off hides it with INVISIBLE, which
            // keeps its space, but not for types 0 and 11, where it stays visible.
            simulationEngineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        bikeTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (primarySensor.type != 0 && primarySensor.type != 11) {
                            bikeTypeLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        if (showBikeWeight) {
            bikeWeightLayout = (LinearLayout) findViewById(R.id.layoutBikeWeight);
            bikeWeightLayout.setVisibility(View.VISIBLE);

            bikeWeightText = (TextView) findViewById(R.id.bikeWeight);
            int bikeWeight = equipment.bikeWeight;
            // The stored weight is formatted through FragmentPreferences.formatWeight. The
            // listener below applies the same formatting to later seek bar values.
            bikeWeightText.setText(FragmentPreferences.formatWeight(this, bikeWeight));

            bikeWeightSeekBar = (SeekBar) findViewById(R.id.bikeWeightSeekBar);

            // SeekBar.getThumb is available only from API 16, so both tints are limited to those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Change seekbar colors
                Drawable progressDrawable = bikeWeightSeekBar.getProgressDrawable();
                progressDrawable.setColorFilter(getResources().getColor(R.color.profileDetailsTitle), PorterDuff.Mode.SRC_IN);
                Drawable thumb = bikeWeightSeekBar.getThumb();
                thumb.setColorFilter(getResources().getColor(R.color.profileDetailsTitle), PorterDuff.Mode.SRC_IN);
            }

            // The listener is attached before setProgress, so any progress change rewrites the
            // text through formatWeight. The raw progress value is what onPause stores as
            // bikeWeight.
            bikeWeightSeekBar.setOnSeekBarChangeListener(bikeWeightListener);
            bikeWeightSeekBar.setProgress(bikeWeight);
        }

        // Simplified mode hides the bike settings
        if (settings.simplifiedMode) {
            // For non-bike equipment, simplified mode turns the simulation engine off and writes
            // that to the database straight away, before onPause.
            if (!isBike) {
                equipment.simulationEngine = false;
                equipmentDao.update(equipment);
            }
            if (wheelCircumferenceLayout != null) {
                wheelCircumferenceLayout.setVisibility(View.GONE);
            }
            if (simulationEngineLayout != null) {
                simulationEngineLayout.setVisibility(View.GONE);
            }
            if (bikeTypeLayout != null) {
                // Forces the mountain bike type before hiding the row. Because bikeTypeLayout is
                // still non-null, onPause saves that forced choice.
                bikeTypeSpinner.setSelection(DeviceTypes.BikeType.MOUNTAIN_BIKE.id);
                bikeTypeLayout.setVisibility(View.GONE);
            }
            if (bikeWeightLayout != null) {
                bikeWeightLayout.setVisibility(View.GONE);
            }
        } else {
            // For primary types 14 and 15, the wheel row is hidden and the switch is disabled.
            // Both layout fields stay set, so onPause still saves the wheel text and the switch
            // state.
            if (primarySensor.type == 14 || primarySensor.type == 15) {
                if (wheelCircumferenceLayout != null) {
                    wheelCircumferenceLayout.setVisibility(View.GONE);
                }
                if (simulationEngineLayout != null) {
                    simulationEngineSwitch.setEnabled(false);
                }
            }
        }

        if (isStriderExercise) {
            strideEffortLayout = (LinearLayout) findViewById(R.id.layoutStrideEffortCoefficient);
            strideEffortLayout.setVisibility(View.VISIBLE);
            strideEffortSeekBar = (SeekBar) findViewById(R.id.strideEffortCoefficient);
            strideEffortText = (TextView) findViewById(R.id.strideEffortCoefficientValue);

            strideEffortSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The seek bar counts from 0 while the coefficient counts from 1. Progress 20
                    // gives 21, the field's default.
                    strideEffortCoefficient = progress + 1;
                    strideEffortText.setText(String.valueOf(strideEffortCoefficient));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Loads the stored coefficient and sets progress to one less than it. The listener's +
            // 1 then maps it back to the same number.
            strideEffortCoefficient = equipment.strideEffortCoefficient;
            strideEffortSeekBar.setProgress(strideEffortCoefficient - 1);
        }
    }

    /**
     * Writes the visible edits back to the profile on every pause, whether or not the screen is
     * closing, and shows a saved toast each time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // An empty name falls back to the primary sensor's name. If that is also empty or missing,
        // the stored name is left unchanged.
        String deviceName = profileNameEdit.getText().toString();
        if (deviceName.equals("")) {
            if (primarySensor != null) {
                deviceName = primarySensor.name;
            }
        }
        if (deviceName != null && !deviceName.equals("")) {
            equipment.name = deviceName;
        }
        if (wheelCircumferenceLayout != null) {
            if (!wheelCircumferenceText.getText().toString().equals("")) {
                // Clamps the parsed value to 80–2500: "50" is stored as 80 and "3000" as 2500. An
                // empty text leaves the stored circumference unchanged.
                float wheelCircumference = Float.parseFloat(wheelCircumferenceText.getText().toString());
                if (wheelCircumference < 80) wheelCircumference = 80;
                if (wheelCircumference > 2500) wheelCircumference = 2500;
                equipment.wheelCircumference = wheelCircumference;
            }
        }
        if (bikeTypeLayout != null) {
            // Stores the bike type whose id equals the selected position. If no type has that id,
            // the stored bike type is kept.
            DeviceTypes.BikeType[] types = DeviceTypes.BikeType.values();
            for (DeviceTypes.BikeType bikeType : types) {
                if (bikeType.id == bikeTypeSpinner.getSelectedItemPosition()) {
                    equipment.bikeType = bikeType.id;
                    break;
                }
            }
        }
        if (simulationEngineLayout != null) {
            equipment.simulationEngine = simulationEngineSwitch.isChecked();
        }
        if (strideEffortLayout != null) {
            equipment.strideEffortCoefficient = strideEffortCoefficient;
        }
        if (bikeWeightLayout != null) {
            // Raw seek bar progress is stored. This is the same unit onCreate passes to
            // setProgress and formatWeight.
            equipment.bikeWeight = bikeWeightSeekBar.getProgress();
        }
        // Updates the profile even when nothing changed, so the toast does not mean an edit was
        // made.
        equipmentDao.update(equipment);
        Toast.makeText(this, R.string.profile_equipment_saved, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Help shows a dialog explaining the simulation engine. Save and Home both finish, leaving
     * persistence to onPause. Calibration opens the advanced detection screen for this profile
     * with request code 11. Unhandled items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == R.id.help) {
            new AlertDialog.Builder(this)
                    .setTitle("Help")
                    .setMessage(R.string.simulation_engine_help)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_menu_help)
                    .show();
        } else if (item.getItemId() == R.id.save) {
            finish();
        } else if (item.getItemId() == R.id.calibration) {
            Intent intent = new Intent(ProfileDetailsActivity.this, EquipmentDetectionAdvanced.class);
            Bundle b = new Bundle();
            b.putLong("ProfileId", profileId);
            // Asks the calibration screen to close itself after a success.
            b.putBoolean("CloseAfterSuccess", true);
            intent.putExtras(b);
            startActivityForResult(intent, 11);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Switches on the result code, not the request code. A result of 5 from either child screen is
     * passed up to this screen's caller and closes this screen. Any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (resultCode) {
            case 5:
                setResult(5);
                finish();
                break;
        }
    }

    /**
     * The calibration item is only ever made visible here, when hasCalibration is true. Otherwise
     * it keeps the visibility declared in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profile_details, menu);
        calibrationMenuItem = menu.findItem(R.id.calibration);
        if (hasCalibration) {
            calibrationMenuItem.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sizes the list to the height of all its rows, so every row shows without the list scrolling.
     * Each row is built and measured with unspecified specs, and the dividers between rows are
     * added. Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    private void fitListViewHeight(ListView listView) {
        int totalHeight = 0;
        if (sensorRowAdapter != null) {
            for (int i = 0; i < sensorRowAdapter.getCount(); i++) {
                View listItem = sensorRowAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // There is one divider fewer than rows. sensorEntries holds three rows here, so this
            // adds two divider heights.
            totalHeight += listView.getDividerHeight() * (sensorRowAdapter.getCount() - 1);

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = totalHeight;
            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }

    /**
     * Starts from three placeholder entries with default labels and types 2, 3 and 14, so each row
     * has an icon even with no sensor. Each additional sensor is then assigned to the entry for
     * its kind. A later sensor of the same kind overwrites an earlier one, so the DAO's order
     * decides which one shows.
     */
    public void refreshSensorList() {
        SensorEntry hrmEntry = new SensorEntry(getResources().getString(R.string.profile_no_sensor_heart_rate), 2);
        String cadenceDefaultName = getResources().getString(R.string.profile_no_sensor_cadence);
        // When the primary sensor's type disables cadence, the empty cadence row says so instead
        // of showing the usual no-sensor label.
        if (DeviceTypes.disablesCadenceSensor(primarySensor.type)) {
            cadenceDefaultName = getResources().getString(R.string.profile_disabled_sensor_cadence);
        }
        SensorEntry cadenceEntry = new SensorEntry(cadenceDefaultName, 3);
        SensorEntry powerEntry = new SensorEntry(getResources().getString(R.string.profile_no_power_sensor), 14);

        List<ProfileSensor> connectedSensors = sensorDao.getAdditionalSensors(profileId);
        for (ProfileSensor profileSensor : connectedSensors) {
            if (profileSensor.type == 2) {
                hrmEntry.assignSensor(profileSensor.id, profileSensor.name, 2, profileSensor.uniqueId);
            } else if (profileSensor.type == 25) {
                hrmEntry.assignSensor(profileSensor.id, profileSensor.name, 25, profileSensor.uniqueId);
            } else if (profileSensor.type == 1 || profileSensor.type == 3) {
                // Types 1 and 3 are both stored as 3, and types 12 and 13 as 12. Either result
                // still counts as cadence in isCadenceSensor.
                cadenceEntry.assignSensor(profileSensor.id, profileSensor.name, 3, profileSensor.uniqueId);
            } else if (profileSensor.type == 13 || profileSensor.type == 12) {
                cadenceEntry.assignSensor(profileSensor.id, profileSensor.name, 12, profileSensor.uniqueId);
            } else if (profileSensor.type == 14) {
                powerEntry.assignSensor(profileSensor.id, profileSensor.name, 14, profileSensor.uniqueId);
            } else if (profileSensor.type == 15) {
                powerEntry.assignSensor(profileSensor.id, profileSensor.name, 15, profileSensor.uniqueId);
            } else {
                new StringBuilder("ADDED SENSOR WITHOUT HR/CAD/POW ").append(profileSensor.type);
            }
        }

        ListView additionalSensorsList = (ListView) findViewById(R.id.additionalSensorsList);
        // Refills the same list the adapter reads, then notifies it. The adapter is created and
        // attached only once.
        sensorEntries.clear();
        sensorEntries.add(hrmEntry);
        sensorEntries.add(cadenceEntry);
        sensorEntries.add(powerEntry);

        if (sensorRowAdapter == null) {
            sensorRowAdapter = new SensorRowAdapter(ProfileDetailsActivity.this);
            additionalSensorsList.setAdapter(sensorRowAdapter);
        }

        sensorRowAdapter.notifyDataSetChanged();
        // The height is refit after every refresh, because row content can change when a sensor is
        // assigned or removed.
        fitListViewHeight(additionalSensorsList);
    }

    /**
     * Draws the three sensor rows from sensorEntries. getItem and getItemId both return the
     * position.
     */
    final class SensorRowAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SensorRowAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sensorEntries.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows can be recycled, so each branch below sets the visibility of both the label and
            // the name layout. A reused view must not keep the previous row's state.
            if (view == null) {
                view = inflater.inflate(R.layout.profile_details_additional_sensor_row, parent, false);
            }

            final SensorEntry entry = sensorEntries.get(position);
            TextView defaultName = (TextView) view.findViewById(R.id.defaultName);
            ImageView icon = (ImageView) view.findViewById(R.id.sensorIcon);
            LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);

            defaultName.setText(entry.label);

            // A row counts as filled by its non-empty name, while the delete control below depends
            // on the assigned flag instead.
            if (!entry.name.equals("")) {
                defaultName.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(entry.name);

                String text = "";
                if (entry.isHeartRateSensor()) {
                    text = getResources().getString(R.string.profile_sensor_heart_rate) + " ";
                    icon.setImageResource(R.drawable.ic_heartrate_white);
                } else if (entry.isCadenceSensor()) {
                    text = getResources().getString(R.string.profile_sensor_cadence) + " ";
                    icon.setImageResource(R.drawable.ic_cadence_white);
                } else if (entry.isPowerSensor()) {
                    text = getResources().getString(R.string.profile_sensor_power) + " ";
                    icon.setImageResource(R.drawable.ic_power_white);
                }
                TextView uniqueId = (TextView) view.findViewById(R.id.uniqueId);
                // Shows the kind label followed by the sensor's unique id.
                uniqueId.setText(text + entry.uniqueId);
            } else {
                defaultName.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.GONE);
                if (entry.isHeartRateSensor()) {
                    icon.setImageResource(R.drawable.ic_heartrate_grey);
                } else if (entry.isCadenceSensor()) {
                    icon.setImageResource(R.drawable.ic_cadence_grey);
                } else if (entry.isPowerSensor()) {
                    icon.setImageResource(R.drawable.ic_power_grey);
                }
            }

            LinearLayout deleteAdditionalSensor = (LinearLayout) view.findViewById(R.id.deleteAdditionalSensor);
            // Only assigned rows offer deletion, after a yes/no dialog.
            if (entry.assigned) {
                deleteAdditionalSensor.setVisibility(View.VISIBLE);
                deleteAdditionalSensor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(ProfileDetailsActivity.this)
                                .setTitle(R.string.dialog_title_delete_entry)
                                .setMessage(R.string.dialog_message_delete_entry)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unlinks the sensor from this equipment, then rebuilds
                                        // all three rows. The deleted kind falls back to its
                                        // placeholder.
                                        sensorDao.removeSensor(equipment.id, entry.sensorId);
                                        refreshSensorList();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                });
            } else {
                deleteAdditionalSensor.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Lists the names of the non-primary sensors loaded in onCreate, one row per sensor.
     */
    final class ProfileSensorAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ProfileSensorAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return additionalSensors.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.profile_details_activity_row, null);
            }

            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(additionalSensors.get(position).name);

            return view;
        }
    }

    /**
     * Backs the wheel spinner. BaseAdapter's drop-down view defaults to getView, so the closed
     * spinner and its list share these rows.
     */
    final class WheelCircumferenceAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public WheelCircumferenceAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return wheelCircumferences.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.row_wheel_circumference, null);
            }

            LinearLayout isoOption = (LinearLayout) view.findViewById(R.id.isoLayout);
            TextView type = (TextView) view.findViewById(R.id.type);
            final TextView circumference = (TextView) view.findViewById(R.id.circumference);
            final TextView iso = (TextView) view.findViewById(R.id.iso);

            circumference.setText(String.valueOf(wheelCircumferences.get(position).circumference));
            type.setText(wheelCircumferences.get(position).type);
            iso.setText(wheelCircumferences.get(position).iso);

            // Hides the ISO line for entries without one, such as the Custom entry built in
            // onCreate with a null ISO.
            if (wheelCircumferences.get(position).iso == null) {
                isoOption.setVisibility(View.GONE);
            } else {
                isoOption.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }
    /**
     * Has one row per bike type. Each position is matched to the type with the same id, which
     * keeps the spinner position and the stored id in step.
     */
    final class BikeTypeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BikeTypeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return DeviceTypes.BikeType.values().length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.row_bike_type, null);
            }

            TextView name = (TextView) view.findViewById(R.id.name);
            TextView windResistance = (TextView) view.findViewById(R.id.windResistance);
            final TextView rollingResistance = (TextView) view.findViewById(R.id.rollingResistance);

            DeviceTypes.BikeType[] values = DeviceTypes.BikeType.values();
            for (DeviceTypes.BikeType bikeType : values) {
                if (bikeType.id == position) {
                    name.setText(getString(bikeType.nameResId));
                    windResistance.setText(String.valueOf(bikeType.windResistance));
                    rollingResistance.setText(String.valueOf(bikeType.rollingResistance));
                    break;
                }
            }
            return view;
        }
    }

    /**
     * One row of the sensor list. The empty-string defaults let getView compare the name without a
     * null check. sensorType starts as the placeholder's type and is replaced when a sensor is
     * assigned.
     */
    final class SensorEntry {
        long sensorId = -1;
        String label = "";
        String name = "";
        String uniqueId = "";
        boolean assigned = false;

        private int sensorType = -1;

        public SensorEntry(String label, int sensorType) {
            this.label = label;
            this.sensorType = sensorType;
        }

        /**
         * Fills the row from a real sensor and marks it assigned, which turns on the delete
         * control.
         */
        public void assignSensor(long sensorId, String name, int sensorType, String uniqueId) {
            this.sensorId = sensorId;
            this.name = name;
            this.assigned = true;
            this.sensorType = sensorType;
            this.uniqueId = uniqueId;
        }

        /**
         * Each kind check accepts both the placeholder type and the alternate type that
         * refreshSensorList may assign.
         */
        public boolean isHeartRateSensor() {
            return (sensorType == 2
                    || sensorType == 25);
        }

        public boolean isCadenceSensor() {
            return (sensorType == 3
                    || sensorType == 1
                    || sensorType == 12
                    || sensorType == 13);
        }

        public boolean isPowerSensor() {
            return (sensorType == 14
                    || sensorType == 15);
        }
    }

    /**
     * This field is initialised before onCreate runs, but it touches bikeWeightText only when
     * progress changes. That happens after onCreate has assigned the text view.
     */
    SeekBar.OnSeekBarChangeListener bikeWeightListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            bikeWeightText.setText(FragmentPreferences.formatWeight(ProfileDetailsActivity.this, progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
