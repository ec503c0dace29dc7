/*
 * Shows all stored equipment profiles in a list where the user can pick the current one, open its
 * details, delete it or start creating a new one. onCreate loads the profiles from the database,
 * checks which sensors the current profile (passed as the "ProfileId" extra) uses, and asks for
 * Bluetooth to be switched on and for any missing location or camera permission. The selected id
 * lives both in currentProfileId and under the "currentProfileId" preference key, and the
 * selection, delete and creation paths write both. reloadProfiles refetches the list after each
 * change so that the adapter, which reads the profiles field directly, and the empty view stay in
 * step.
 */
package com.jalrilia.trainingapps.helper.profile;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypeActivity;

import java.util.List;

import unnamed.AppResourceIds.ColorRes;
import unnamed.AppResourceIds.IdRes;
import unnamed.AppResourceIds.LayoutRes;
import unnamed.AppResourceIds.MenuRes;
import unnamed.AppResourceIds.StringRes;
import unnamed.DeviceTypes;
import unnamed.EquipmentProfile;
import unnamed.EquipmentProfileDao;
import unnamed.PermissionHelper;
import unnamed.ProfileSensor;
import unnamed.ProfileSensorDao;

/**
 * List of profiles for overview and easy selection
 */
public class ProfileListActivity extends AppCompatActivity {

    /**
     * Id of the highlighted profile; it stays -1 when no "ProfileId" extra was passed, and it is
     * set back to -1 when the last profile is deleted.
     */
    private long currentProfileId = -1;
    private PermissionHelper permissionHelper;
    private EquipmentProfileDao profileDao;
    private ProfileSensorDao equipmentDao;
    /**
     * reloadProfiles replaces this list rather than filling it, and the adapter and click listener
     * read the field on each call, so they see the newest list.
     */
    private List<EquipmentProfile> profiles;
    private ProfileEditAdapter adapter;
    private ListView listView;
    private LinearLayout addProfileButton;
    private LinearLayout emptyView;
    private AlertDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_profile_list);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        // The caller may pass the current profile's id; without it currentProfileId stays -1 and
        // the sensor check below only runs for a profile whose id equals -1.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("ProfileId")) {
                currentProfileId = bundle.getLong("ProfileId");
            }
        }

        permissionHelper = new PermissionHelper(ProfileListActivity.this);

        profileDao = JalriliaDatabase.getInstance(ProfileListActivity.this).profileDao();
        // Loaded here so the sensor check loop can find the current profile; reloadProfiles
        // fetches the list again at the end of onCreate.
        profiles = profileDao.getAll();
        equipmentDao = JalriliaDatabase.getInstance(ProfileListActivity.this).profileSensorDao();

        adapter = new ProfileEditAdapter(this);
        listView = (ListView) findViewById(IdRes.list);
        listView.setAdapter(adapter);
        emptyView = (LinearLayout) findViewById(IdRes.empty);
        listView.setOnItemClickListener(itemClickListener);

        // Make sure what the sensors of the current profile need is available
        for (EquipmentProfile el : profiles) {
            // Only the profile whose id matches the current one is checked; with no match nothing
            // is requested at all.
            if (el.id == currentProfileId) {
                boolean needForBluetooth = false;
                boolean needForLocation = false;

                List<ProfileSensor> sensors = equipmentDao.getByProfileId(currentProfileId);
                for (ProfileSensor sensor : sensors) {
                    // Each sensor sets at most one flag: Bluetooth sensors call for Bluetooth plus
                    // location permission, camera sensors for the camera permission.
                    if (DeviceTypes.isBluetooth(sensor.type)) {
                        needForBluetooth = true;
                    } else if (DeviceTypes.isCamera(sensor.type)) {
                        needForLocation = true;
                    }
                }

                if (needForBluetooth) {
                    // getDefaultAdapter returns null on devices without Bluetooth; the enable
                    // prompt is then skipped, but the location permissions below are still
                    // requested.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    if (bluetoothAdapter != null) {
                        if (!bluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // Request code 3 has no case in onActivityResult, so whether the user
                            // turns Bluetooth on is not acted on here.
                            startActivityForResult(enableBtIntent, 3);
                        }
                    }

                    if (permissionHelper != null) {
                        // Only coarse location is checked, but when it is missing both coarse and
                        // fine location are added.
                        if (!permissionHelper.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            permissionHelper.addRequest(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                            permissionHelper.addRequest(android.Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    }
                }

                if (needForLocation) {
                    if (permissionHelper != null) {
                        if (!permissionHelper.isGranted(android.Manifest.permission.CAMERA)) {
                            permissionHelper.addRequest(android.Manifest.permission.CAMERA);
                        }
                    }
                }

                // Request the permissions that are not granted yet
                if (permissionHelper != null) {
                    // All missing permissions go out in one request.
                    if (permissionHelper.getRequestCount() > 0) {
                        permissionHelper.requestAll();
                    }
                }
            }
        }

        addProfileButton = (LinearLayout) findViewById(IdRes.llAddProfile);

        addProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start with a new profile creation
                Intent intent = new Intent(ProfileListActivity.this, ProfileConfiguratorTypeActivity.class);
                // Request code 10; onActivityResult handles a result of 1 by selecting the created
                // profile and closing this screen.
                startActivityForResult(intent, 10);
            }
        });

        // Must come after the adapter, list and empty view are set up, since reloadProfiles uses
        // all three.
        reloadProfiles();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds each position of the profiles field to a row; getItem and getItemId both return the
     * position, so code maps a row back to a profile through profiles.get(position), not through
     * the item id.
     */
    final class ProfileEditAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ProfileEditAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return profiles.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, which is why both branches below set typeface and colors: a
            // recycled row that was highlighted would otherwise keep the selected look.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.profile_list_activity_row, parent, false);
            }

            final TextView nameView = (TextView) convertView.findViewById(IdRes.name);
            final EquipmentProfile profile = profiles.get(position);

            nameView.setText(profile.name);

            if (profile.id == currentProfileId) {
                nameView.setTypeface(null, Typeface.BOLD);
                convertView.setBackgroundColor(getResources().getColor(ColorRes.profileListSelectedBackground));
                nameView.setTextColor(getResources().getColor(ColorRes.profileListSelectedText));
            } else {
                nameView.setTypeface(null, Typeface.NORMAL);
                convertView.setBackgroundColor(getResources().getColor(ColorRes.profileListOtherBackground));
                nameView.setTextColor(getResources().getColor(ColorRes.profileListOtherText));
            }

            ImageView ivManage = (ImageView) convertView.findViewById(IdRes.ivManageProfile);

            // Listeners are set again on each bind so they capture the profile now shown in the
            // recycled row. Request code 11 reloads the list on return and passes result 5 back
            // up.
            ivManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProfileListActivity.this, ProfileDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("ProfileId", profile.id);
                    intent.putExtras(bundle);

                    ProfileListActivity.this.startActivityForResult(intent, 11);
                }
            });

            ImageView ivDelete = (ImageView) convertView.findViewById(IdRes.ivDeleteProfile);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog = new AlertDialog.Builder(ProfileListActivity.this)
                        .setTitle(StringRes.dialog_title_delete_entry)
                        .setMessage(StringRes.dialog_message_delete_entry)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Index taken before removal and used below to pick a replacement
                                // when the deleted profile was last in the list.
                                int deletePosition = profiles.indexOf(profile);
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ProfileListActivity.this);

                                // The stored selection is dropped only when it points at the
                                // profile being deleted.
                                if (preferences.contains("currentProfileId")) {
                                    // If the one being deleted is the one saved in preferences -> remove them
                                    if (preferences.getLong("currentProfileId", -1) == profile.id) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.remove("currentProfileId");
                                        editor.commit();
                                    }
                                }

                                long currentProfileIdBeforeDel = profile.id;

                                // DB upd.
                                EquipmentProfileDao delDao = JalriliaDatabase.getInstance(ProfileListActivity.this).profileDao();
                                // The profile is read again by id before deleting it, then its
                                // sensors are removed by profile id.
                                delDao.delete(delDao.getById(profile.id));
                                ProfileSensorDao delEquipDao = JalriliaDatabase.getInstance(ProfileListActivity.this).profileSensorDao();
                                delEquipDao.deleteByProfileId(profile.id);

                                // Removed from the in-memory list before the checks below, so
                                // profiles.size() already counts only the remaining profiles.
                                profiles.remove(profile);

                                // The one being deleted was the current one -> readjust new definition
                                if (currentProfileIdBeforeDel == currentProfileId) {
                                    // Example: with three profiles and the current one at index 2,
                                    // the list shrinks to two; deletePosition 2 >= size 2, so
                                    // index 1 becomes current and is saved. Deleting the only
                                    // profile leaves size 0 and sets currentProfileId to -1.
                                    if (profiles.size() > 0 && deletePosition >= profiles.size()) {
                                        // If the one being deleted was at MAX list position -> use new MAX-1
                                        deletePosition = profiles.size() - 1;
                                        EquipmentProfile ep = profiles.get(deletePosition);

                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putLong("currentProfileId", ep.id);
                                        editor.commit();

                                        currentProfileId = ep.id;
                                    } else if (profiles.size() == 0) {
                                        // No remaining elements
                                        currentProfileId = -1;
                                    }
                                }

                                // Refetches from the database and shows the empty view if no
                                // profile is left.
                                reloadProfiles();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                }
            });

            return convertView;
        }
    }

    /**
     * Swaps in a fresh list from the DAO and tells the adapter to redraw; the list is hidden and
     * the empty view shown exactly when there are no profiles.
     */
    private void reloadProfiles() {
        profiles.clear();
        profiles = profileDao.getAll();
        adapter.notifyDataSetChanged();

        if (profiles.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only delegates; the grant results change nothing on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int menuId = item.getItemId();

        // Same path as the add-profile row, with request code 10.
        if (menuId == IdRes.profileCreate) {
            // Start with a new profile creation
            Intent intent = new Intent(ProfileListActivity.this, ProfileConfiguratorTypeActivity.class);
            startActivityForResult(intent, 10);
        } else if (menuId == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.profile_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 comes from profile creation and 11 from the details screen; 12 and 13
        // share the single-profile selection step, but only 12 sets result 1 before closing.
        switch (requestCode) {
            case 10:
                if (resultCode == 1) {
                    // The new id is saved with apply, which writes in the background, unlike the
                    // commit used on the delete path.
                    long newProfileId = data.getLongExtra("ProfileId", -1);
                    currentProfileId = newProfileId;
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ProfileListActivity.this);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("currentProfileId", newProfileId);
                    editor.apply();

                    reloadProfiles();

                    // EquipmentId is read as an int, defaulting to -1, and is passed on unchanged
                    // with ProfileId as result 1 to the activity that started this screen.
                    int equipmentId = data.getIntExtra("EquipmentId", -1);
                    // Close after saving and pass the new profile back
                    Intent output = new Intent();
                    output.putExtra("ProfileId", currentProfileId);
                    output.putExtra("EquipmentId", equipmentId);

                    setResult(1, output);
                    this.finish();
                }
                break;
            case 11:
                // The list is reloaded whatever the result code; only result 5 is passed up and
                // closes this screen.
                reloadProfiles();

                // Pass this result of the details screen up
                if (resultCode == 5) {
                    setResult(5);
                    this.finish();
                }
                break;
            case 12:
                if (resultCode == 1) {
                    // The size is that of the list from the last reload, before the reload below;
                    // with exactly one profile, that profile becomes the current one.
                    if (profiles.size() == 1) {
                        // The only profile becomes the selected one
                        currentProfileId = profiles.get(0).id;
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ProfileListActivity.this);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong("currentProfileId", currentProfileId);
                        editor.apply();
                    }

                    reloadProfiles();
                    setResult(1);
                    this.finish();
                }
                break;
            case 13:
                if (resultCode == 1) {
                    if (profiles.size() == 1) {
                        // The only profile becomes the selected one
                        currentProfileId = profiles.get(0).id;
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ProfileListActivity.this);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong("currentProfileId", currentProfileId);
                        editor.apply();
                    }

                    reloadProfiles();
                    // Closes without setResult, so unless a result was set earlier the caller gets
                    // the default cancelled result.
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles item selections
     */
    private AdapterView.OnItemClickListener itemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes profiles directly, the same way the adapter binds rows.
                final EquipmentProfile item = profiles.get(position);

                // Clicking the profile that is already current does nothing, so its lastUsed time
                // is not touched.
                if (currentProfileId != item.id) {
                    // Skip reselecting the already selected profile
                    EquipmentProfile ep = profileDao.getById(item.id);
                    ep.lastUsed = System.currentTimeMillis();
                    profileDao.update(ep);

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ProfileListActivity.this);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("currentProfileId", item.id);
                    editor.apply();

                    // notifyDataSetChanged rebinds the rows so the bold, colored highlight moves
                    // to the new selection; the list itself is not refetched.
                    currentProfileId = item.id;
                    // Refresh
                    adapter.notifyDataSetChanged();
                }
            }
        };
}
