/*
 * Step 4 of 4 of the profile configurator. It lists the devices that the discovery presenter finds
 * for the brand, model and protocol chosen earlier, and turns a tapped device into an equipment.
 * Devices arrive through addDevice and are appended on the UI thread. onPause stops discovery, and
 * onResume clears the list and restarts discovery only after a pause, never after a child screen
 * has returned. For a treadmill or elliptical with one of four device type codes, a tap first runs
 * a calibration dialog: connect to the footpod, then shoe down, then shoe up, and finally
 * connectSelectedDevice. Every other tap calls createEquipment directly, and onEquipmentCreated
 * returns result 1 with the ids and finishes.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResourceIds.IdRes;
import unnamed.AppResourceIds.LayoutRes;
import unnamed.AppResourceIds.StringRes;
import unnamed.AppSettings;
import unnamed.DeviceTypes;
import unnamed.DiscoveredDevice;
import unnamed.DiscoveryPresenter;
import unnamed.DiscoveryView;
import unnamed.EquipmentBrand;
import unnamed.EquipmentModel;
import unnamed.EquipmentProtocol;
import unnamed.EquipmentType.EquipmentTypeId;
import unnamed.FootpodDialogView;
import unnamed.FootpodEvent;
import unnamed.PermissionHelper;
import unnamed.PermissionView;

public class ProfileConfiguratorDiscoveryActivity extends AppCompatActivity implements DiscoveryView, PermissionView, FootpodDialogView {

    /**
     * A shared settings instance; it is read only in onCreate, to choose the discovery message.
     */
    private AppSettings featureFlags = AppSettings.getInstance();

    DiscoveryPresenter discoveryPresenter;
    private PermissionHelper permissionHelper;

    /**
     * Stays -1 until onEquipmentCreated stores the id. Its value is returned both from there and
     * when a child with request code 11 comes back.
     */
    private long profileId = -1;

    private TextView stepText;
    private TextView titleText;
    private ProgressBar progressBar;
    private TextView noEquipmentText;
    private TextView permissionErrorText;
    private TextView antPlusErrorText;

    private RecyclerView devicesList;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    // returns
    EquipmentTypeId equipmentType =  EquipmentTypeId.NONE ;
    EquipmentBrand equipmentBrand;
    EquipmentModel equipmentModel;
    private EquipmentProtocol equipmentProtocol;


    // when we return from a profile creation
    // we will avoid starting discovery
    private boolean returnedFromChild;

    // memo has been paused
    private boolean wasPaused;

    /**
     * Set on each tap and read later by the retry button, connectFootpod and
     * connectSelectedDevice.
     */
    DiscoveredDevice selectedDevice;

    // dialog
    AlertDialog calibrationDialog;
    /**
     * Both are kept as fields so that showFootpodResult and showFootpodShoeUp can switch the
     * dialog's pages and onEquipmentCreated can dismiss it.
     */
    View calibrationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_profile_configurator_discovery);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);


        // params
        final Bundle extras = getIntent().getExtras();

        // Extras are required; the brand and the model must also be present, because their names
        // are read for the title below.
        String equipmentTypeName = extras.getString("argEquipmentTypeName");
        equipmentType =  (EquipmentTypeId) extras.getSerializable("argEquipmentType");
        equipmentBrand = (EquipmentBrand) extras.getParcelable("argEquipmentBrand");
        equipmentModel = (EquipmentModel) extras.getParcelable("argEquipmentModel");
        equipmentProtocol = (EquipmentProtocol) extras.getParcelable("argEquipmentProtocol");
        String equipmentTechnoName = extras.getString("argEquipmentTechnoName");

        // -- ui component
        stepText = (TextView) findViewById(IdRes.tvStep);
        titleText = (TextView) findViewById(IdRes.tvTitleEquipmentTypeAndModelAndProtocol);
        progressBar = (ProgressBar) findViewById(IdRes.pbDiscovery);
        noEquipmentText = (TextView) findViewById(IdRes.tvErrorNoEquipment);
        permissionErrorText = (TextView)  findViewById(IdRes.tvErrorPermission);
        antPlusErrorText = (TextView) findViewById(IdRes.tvErrorANTPlus);
        devicesList = (RecyclerView) findViewById(IdRes.rvDiscoveredEquipments);

        stepText.setText(String.format(getString(StringRes.profile_configurator_step), "4", "4"));
        // With the values A, B, C and D this gives "A > B > C (D)".
        titleText.setText(String.format("%1$s > %2$s > %3$s (%4$s)", equipmentTypeName, equipmentBrand.name, equipmentModel.name, equipmentTechnoName));
        devicesList.setHasFixedSize(true);
        // to make scrollview behave correctly
        devicesList.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        devicesList.setLayoutManager(layoutManager);

        // -- start discovery with parameters
        discoveryPresenter = new DiscoveryPresenter(this, equipmentBrand, equipmentModel, equipmentProtocol );

        // -- get permission helper
        // to control permissions
        permissionHelper = new PermissionHelper(this);

        // -- support click on permission error
        // to ask for not granted permission
        permissionErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (discoveryPresenter != null) {
                    discoveryPresenter.requestPermissions();
                }
            }
        });

        // The default result, so any exit other than the completion paths below reports
        // cancellation.
        setResult(Activity.RESULT_CANCELED);

        new StringBuilder("feature is ").append(featureFlags.feature );
        // Any one of the three hint flags replaces the discovery message. The null check covers a
        // layout that lacks the message view.
        if (featureFlags.showsPedalHint()|| featureFlags.showsSensorHint() || featureFlags.showsActivationHint()) {
            TextView tv = (TextView) findViewById(IdRes.tvDiscoveryMessage);
            new StringBuilder("tvmessage is ").append(tv);
            if (tv != null) {
                tv.setText(getResources().getString(StringRes.profile_configurator_discovery_message_pedal_activate_sensor));
            }
        }


        // -- return button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // clean up
        discoveryPresenter.stopDiscovery();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("PCDA onActivityResult ").append("req:").append(requestCode)
                .append(" res:").append(resultCode);

        // check if a creation has been made
        if (requestCode == 11) {
            // Any result code from request 11 counts as completion, so the activity finishes with
            // result 1 and the stored profileId (-1 unless onEquipmentCreated ran).
            returnedFromChild = true;

            // we are now complete

            Intent intent = new Intent();
            intent.putExtra("ProfileId", profileId);

            // set result
            setResult(1, intent);
            finish();
        } else if (requestCode == 14) {
            // cancelled, so do not return ok
            if (resultCode == 0) {
                setResult(0);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each granted location or camera permission starts discovery, so a response that grants
        // both calls startDiscovery twice. An empty response, as after a cancelled request, starts
        // nothing.
        switch (requestCode) {
            case 0: {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) ) {

                        // If request is cancelled, the result arrays are empty.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // ok to start
                            discoveryPresenter.startDiscovery();

                        }
                    } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // camera ok
                            discoveryPresenter.startDiscovery();
                        }
                    }
                }

                break;

                // other 'case' lines to check for other
                // permissions this app might request
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // enable permission helper which enables the dialog popup to handle authorizations
        permissionHelper.enable();

        // discovery
        if (!returnedFromChild) {

            // init discovery
            if (discoveryPresenter != null) {
                if (wasPaused) {

                    // clean the list
                    if (adapter != null) {
                        ((DiscoveryDeviceAdapter) adapter).devices.clear();
                        // The list is cleared before the restart so that it shows only the devices
                        // found in the new run.
                        adapter.notifyDataSetChanged();
                    }

                    // ready to enjoy
                    discoveryPresenter.startDiscovery();
                }
            }
            // start again
            wasPaused = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // paused
        wasPaused = true;

        // disable pop up
        permissionHelper.disable();


        // we should pause discovery
        if (discoveryPresenter != null) {
            discoveryPresenter.stopDiscovery();
        }
     }

    // may be called from a non UI thread
    @Override
    public final void addDevice(final DiscoveredDevice device) {

        // Posted to the UI thread because the method touches views and the adapter. A device
        // reported twice is appended twice.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {

                // remove message
                noEquipmentText.setVisibility(View.GONE);

                // define adapter if not already existing
                if (adapter == null) {
                    // create the device names list
                    adapter = new DiscoveryDeviceAdapter();

                    devicesList.setAdapter(adapter);
                }

                // append
                ((DiscoveryDeviceAdapter) adapter).devices.add(device);
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public final void onScanStateChanged(DeviceTypes.ScanState scanStatus) {
        // unused
    }

    @Override
    public final void onScanStateUpdated(DeviceTypes.ScanState scanStatus) {
        // unused
    }

    @Override
    public final void checkAntPlus() {

        // When ANT+ is reported missing, an error text is shown; otherwise the helper requests
        // ANT+.
        if (permissionHelper.isAntPlusMissing()) {
            antPlusErrorText.setVisibility(View.VISIBLE);
        } else {
            permissionHelper.requestAntPlus();
        }
    }


    @Override
    public final void showPermissionRationale(String permission, String rationale) {
        // display permission popup
        permissionHelper.showPermissionPopup(permission,rationale);
    }

    @Override
    public final void onEquipmentCreated(long profileId, int equipmentId) {
        // we have created the profile

        // auto shutdown discovery
        if (discoveryPresenter != null) {
            // Stops discovery before the result is set and the activity finishes.
            discoveryPresenter.stopDiscovery();
        }

        // set the profile in the returned data
        this.profileId = profileId;

        // prepare data to send
        Intent intent = new Intent();
        intent.putExtra("ProfileId", this.profileId);
        intent.putExtra("EquipmentId", equipmentId);

        // set result
        setResult(1, intent);
        // Dismissed before finish so that the dialog is not left showing over a finishing
        // activity.
        if (calibrationDialog != null && calibrationDialog.isShowing()) {
            calibrationDialog.dismiss();
        }
        finish();

        // confirm message
        Toast.makeText(this, StringRes.profile_equipment_created, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void setSearching(final boolean isSearching) {

        // will apply to one loading component
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {

                // true shows the permission error, false shows the progress and the empty message
                noEquipmentText.setVisibility(isSearching ? View.GONE: View.VISIBLE);
                progressBar.setVisibility(isSearching ? View.GONE : View.VISIBLE);

                permissionErrorText.setVisibility(isSearching ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Starts empty. Only addDevice adds to it, and onResume clears it.
     */
    public final class
            DiscoveryDeviceAdapter extends RecyclerView.Adapter {
        // contains the devices
        List<DiscoveredDevice> devices = new ArrayList<>();

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;

        final DiscoveredDevice device = devices.get(position);

        // devices of this type are shown by name only
        if (DeviceTypes.isNameOnly(device.deviceType)) {

            // will get full space
            deviceHolder.deviceWithAddressLayout.setVisibility(View.GONE);
            deviceHolder.deviceNameWithoutAddressText.setVisibility(View.VISIBLE);
            deviceHolder.deviceNameWithoutAddressText.setText(device.name);
        } else {
            deviceHolder.deviceWithAddressLayout.setVisibility(View.VISIBLE);
            deviceHolder.deviceNameWithoutAddressText.setVisibility(View.GONE);
            deviceHolder.deviceNameText.setText(device.name);
            deviceHolder.deviceAddressText.setText(device.address);
        }


        deviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Stored in an activity field because the dialog buttons and connectSelectedDevice
                // run later and read it from there.
                selectedDevice = device;

                // check if the appropriate info is there for treadmill or elliptical
                if ((equipmentType == EquipmentTypeId.TREADMILL
                        || equipmentType == EquipmentTypeId.ELLIPTICAL)
                        && (device.deviceType == 24
                        ||  device.deviceType == 16
                        ||  device.deviceType == 22
                        ||  device.deviceType == 23
                )) {

                    // stop discovery
                    discoveryPresenter.stopDiscovery();

                    // we must make the calibration for the sensor

                    calibrationView = LayoutInflater.from(ProfileConfiguratorDiscoveryActivity.this)
                            .inflate(LayoutRes.dialog_calibration_eunsung, null, false);

                    // deal with buttons
                    final Button retryButton = (Button) calibrationView.findViewById(IdRes.btFootpodRetry);
                    final Button shoeDownButton = (Button) calibrationView.findViewById(IdRes.btFootpodShoeDown);
                    final Button shoeUpButton = (Button) calibrationView.findViewById(IdRes.btFootpodShoeUp);

                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // just reset the ui
                            final LinearLayout connectingLayout = (LinearLayout) calibrationView.findViewById(IdRes.llFootpodConnecting);
                            final LinearLayout errorLayout = (LinearLayout) calibrationView.findViewById(IdRes.llFootpodError);
                            connectingLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            discoveryPresenter.connectFootpod(selectedDevice.address);
                        }
                    });

                    shoeDownButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // notify the footpod, then show the next step
                            if (discoveryPresenter.footpod != null) {
                                discoveryPresenter.footpod.send(FootpodEvent.SHOE_DOWN);
                                discoveryPresenter.view.showFootpodShoeUp();
                            }
                        }
                    });

                    shoeUpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // notify the footpod, then connect the device
                            if (discoveryPresenter.footpod != null) {
                                discoveryPresenter.footpod.send(FootpodEvent.SHOE_UP);
                                // After SHOE_UP is sent, connectSelectedDevice ends the footpod
                                // connection and creates the equipment.
                                discoveryPresenter.view.connectSelectedDevice();
                            }
                        }
                    });


                    calibrationDialog = new AlertDialog.Builder(ProfileConfiguratorDiscoveryActivity.this)
                            .setView(calibrationView)
                            .setNeutralButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // if we cancel, we must stop trying to connect
                                    discoveryPresenter.stopFootpodConnection();
                                    dialogInterface.dismiss();

                                }
                            })
                            .create();

                    // Called before show(), because a window feature must be requested before the
                    // dialog's content is created.
                    calibrationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    calibrationDialog.show();

                    // start the process
                    discoveryPresenter.connectFootpod(selectedDevice.address);

                } else {

                    // create the equipment for the selected device
                    discoveryPresenter.createEquipment(device, equipmentBrand, equipmentModel);

                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View deviceView = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutRes.profile_configurator_found_device_line, viewGroup, false);

        return new DeviceViewHolder(deviceView);
    }

    @Override
    public final int getItemCount() {
        return devices.size() ;
    }

    // the cell of a found device
    public final class DeviceViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout deviceWithAddressLayout;
        public TextView deviceNameText;
        public TextView deviceAddressText;
        public TextView deviceNameWithoutAddressText;

        public DeviceViewHolder(View deviceView) {
            super(deviceView);

            deviceWithAddressLayout = (LinearLayout) deviceView.findViewById(IdRes.llDeviceWithAddress);
            deviceNameText = (TextView) deviceView.findViewById(IdRes.tvDeviceName);
            deviceAddressText = (TextView) deviceView.findViewById(IdRes.tvDeviceAddress);
            deviceNameWithoutAddressText = (TextView) deviceView.findViewById(IdRes.tvDeviceNameWithoutAddress);

        }
    }
}

    @Override
    public final void showFootpodResult(final boolean success) {
        // Does nothing if no calibration dialog has been inflated. On success the shoe-down page
        // appears; on failure the error page with its retry button appears.
        if( calibrationView != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    final LinearLayout connectingLayout = (LinearLayout) calibrationView.findViewById(IdRes.llFootpodConnecting);
                    final LinearLayout errorLayout = (LinearLayout) calibrationView.findViewById(IdRes.llFootpodError);
                    final LinearLayout shoeDownLayout = (LinearLayout) calibrationView.findViewById(IdRes.llFootpodShoeDown);

                    connectingLayout.setVisibility(View.GONE);

                    if (success) {
                        // we are ok, we can display the down shoe
                        shoeDownLayout.setVisibility(View.VISIBLE);
                        } else {
                        // show the error
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public final void showFootpodShoeUp() {
        // a new page
        if( calibrationView != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    // Moves from the shoe-down page to the shoe-up page, which holds the last
                    // calibration button.
                    final LinearLayout shoeDownLayout = (LinearLayout) calibrationView.findViewById(IdRes.llFootpodShoeDown);
                    final LinearLayout shoeUpLayout = (LinearLayout) calibrationView.findViewById(IdRes.llFootpodShoeUp);

                    shoeDownLayout.setVisibility(View.GONE);
                    shoeUpLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public final void connectSelectedDevice() {
        // we are asked to connect the device

        discoveryPresenter.stopFootpodConnection();
        discoveryPresenter.createEquipment(selectedDevice, equipmentBrand, equipmentModel);

    }

}
