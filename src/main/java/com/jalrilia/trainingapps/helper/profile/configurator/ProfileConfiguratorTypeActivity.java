/*
 * Lets the user pick an equipment type and starts ProfileConfiguratorBrandActivity with that type
 * and request code 0. The app name from AppConfig decides which type buttons appear; for one app
 * name only the home trainer remains, and onCreate launches the next step at once. A type that
 * AppConfig excludes opens a dialog pointing to another app's store page instead of continuing.
 * When the next step returns result code 1, onActivityResult passes the profile and equipment ids
 * to this activity's caller and finishes.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppConfig;
import unnamed.EquipmentHelper;
import unnamed.R;

public class ProfileConfiguratorTypeActivity extends AppCompatActivity {

    private TextView stepView;

    private LinearLayout homeTrainerButton;

    private LinearLayout exerciseBikeButton;

    private LinearLayout treadmillButton;
    private LinearLayout ellipticalButton;
    private LinearLayout rowingMachineButton;

    // Helper configurator
    private EquipmentHelper helper;

    private AppConfig appConfig = AppConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_configurator_type);

        // Set the toolbar (replace the standard ActionBar)
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        stepView = (TextView) findViewById(R.id.tvStep);

        homeTrainerButton = (LinearLayout) findViewById(R.id.llWideButtonHomeTrainer);
        exerciseBikeButton = (LinearLayout) findViewById(R.id.llWideButtonExerciseBike);

        treadmillButton = (LinearLayout) findViewById(R.id.llWideButtonTreadmill);
        ellipticalButton = (LinearLayout) findViewById(R.id.llWideButtonElliptical);
        rowingMachineButton = (LinearLayout) findViewById(R.id.llWideButtonRowingMachine);

        EquipmentHelper.EquipmentType configuredEquimentType = EquipmentHelper.EquipmentType.NONE;

        appConfig = AppConfig.getInstance();
        // Only the three listed app names change the buttons; any other name keeps all five
        // visible and leaves configuredEquimentType at NONE.
        switch (appConfig.appName) {
            case "btwinTraining":
                exerciseBikeButton.setVisibility(View.GONE);
                treadmillButton.setVisibility(View.GONE);
                ellipticalButton.setVisibility(View.GONE);
                rowingMachineButton.setVisibility(View.GONE);
                // This is the only button left visible, so the choice is made for the user.
                configuredEquimentType = EquipmentHelper.EquipmentType.HOME_TRAINER;
                break;
            case "bhByJalrilia":
            case "kettmaps":
                homeTrainerButton.setVisibility(View.GONE);
                break;
        }

        // Passes "1" and "4" as the two arguments of the step format string.
        stepView.setText(String.format(getString(R.string.profile_configurator_step), "1", "4"));

        // Load helper
        helper = new EquipmentHelper();

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // If only one equipment type, launch brand activity
        if (configuredEquimentType != EquipmentHelper.EquipmentType.NONE) {
            launchBrandActivity(configuredEquimentType);
        }
    }

    /**
     * Click handler that receives the tapped button view and maps its id to a type; an id it does
     * not know leaves NONE, which launchBrandActivity ignores.
     */
    public void onEquipmentButtonClick(View v) {

        EquipmentHelper.EquipmentType equipmentType = EquipmentHelper.EquipmentType.NONE;

        int id = v.getId();
        if (id == R.id.llWideButtonHomeTrainer) {
            // An excluded type returns before any launch and offers another app in the store
            // instead.
            if (appConfig.isHomeTrainerExcluded()) {
                showStoreDialog("Example Trainer", "market://details?id=com.example.trainer",
                        String.format("https://play.google.com/store/apps/details?id=%1$s", "com.example.trainer"));
                return;
            }
            else {
                equipmentType = EquipmentHelper.EquipmentType.HOME_TRAINER;
            }
        } else if (id == R.id.llWideButtonExerciseBike) {
            if (appConfig.isExerciseBikeExcluded()) {
                showStoreDialog("Example Fitness", "market://details?id=com.example.fitness",
                        String.format("https://play.google.com/store/apps/details?id=%1$s", "com.example.fitness"));
                return;
            }
            else {
                equipmentType = EquipmentHelper.EquipmentType.EXERCISE_BIKE;
            }
        } else if (id == R.id.llWideButtonTreadmill) {
            equipmentType = EquipmentHelper.EquipmentType.TREADMILL;
        } else if (id == R.id.llWideButtonElliptical) {
            equipmentType = EquipmentHelper.EquipmentType.ELLIPTICAL;
        } else if (id == R.id.llWideButtonRowingMachine) {
            equipmentType = EquipmentHelper.EquipmentType.ROWING_MACHINE;
        }

        launchBrandActivity(equipmentType);
    }

    private void launchBrandActivity(EquipmentHelper.EquipmentType equipmentType) {

        // NONE means no type was chosen, so nothing is started.
        if (equipmentType != EquipmentHelper.EquipmentType.NONE) {

            Intent intent = new Intent(ProfileConfiguratorTypeActivity.this, ProfileConfiguratorBrandActivity.class);
            intent.putExtra("argEquipmentType", equipmentType);

            startActivityForResult(intent, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    // On activity result

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When profile has been configured
        if (requestCode == 0 && resultCode == 1) {

            // Forward result to parent
            Intent returnIntent = new Intent();

            if (data != null) {
                long profileId = data.getLongExtra("ProfileId", -1);
                int equipmentId = data.getIntExtra("EquipmentId", -1);

                returnIntent.putExtra("ProfileId", profileId);
                returnIntent.putExtra("EquipmentId", equipmentId);
            }

            setResult(resultCode, returnIntent);

            finish();
        }
    }

    // Store dialog

    private void showStoreDialog(final String application, final String intentUrl, final String webUrl) {

        // Posted to the UI thread; when already on it, the dialog is built at once.
        runOnUiThread(new Runnable() {
            public void run() {

                AlertDialog.Builder dialog = new AlertDialog.Builder(ProfileConfiguratorTypeActivity.this);
                // Not cancelable, so Back and taps outside the dialog do not close it; only its
                // two buttons do.
                dialog.setTitle(getString(R.string.profile_configurator_type_not_available_title))
                        .setMessage(String.format(getString(R.string.profile_configurator_type_not_available_message), application))
                        .setPositiveButton(getString(R.string.error_launch_app_recommended_update_available_goto_playstore), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Tries the store URI first; if no installed activity handles
                                    // it, ActivityNotFoundException switches to the web page URL.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
                                }
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }
}
