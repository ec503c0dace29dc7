/*
 * Shows one stored equipment profile: its name, its primary sensor, a list of its other sensors
 * and, depending on the primary sensor, a wheel circumference row or a bike type spinner. onAttach
 * fetches the two DAOs and onCreateView finds the views. onStart then calls loadProfile, which
 * needs both of these already done. loadProfile fills the fields that the two inner adapters read
 * on every row request. The profile id is kept in profileId and written to the saved state, so a
 * recreated fragment without arguments can reload the same profile.
 */
package com.jalrilia.trainingapps.helper.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrilia.api.helper.db.JalriliaDatabase;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResourceIds;
import unnamed.BaseListFragment;
import unnamed.DeviceTypes;
import unnamed.EquipmentProfile;
import unnamed.EquipmentProfileDao;
import unnamed.ProfileSensor;
import unnamed.SensorDao;

public class ProfileDetailsFragment extends BaseListFragment {

    private static final String TAG = ProfileDetailsFragment.class.getSimpleName();

    /**
     * -1 marks that no profile has been loaded or restored; onStart only reloads from this field
     * when it differs from -1.
     */
    private long profileId = -1;

    private EquipmentProfile profile;

    private ProfileSensor primaryEquipment;

    private List<ProfileSensor> additionalEquipment;

    private EquipmentAdapter sensorAdapter;
    private LinearLayout wheelCircumferenceLayout;
    private TextView wheelCircumferenceView;

    private EquipmentProfileDao profileDao;

    private SensorDao equipmentDao;

    private TextView profileNameView;
    private TextView primaryEquipmentView = null;

    private Context context = null;
    private Activity activity = null;

    private LinearLayout bikeTypeLayout;
    private Spinner bikeTypeSpinner;
    private BikeTypeAdapter bikeTypeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (savedInstanceState != null) {
            // This only seeds profileId for onStart. If the fragment also has arguments, their id
            // wins and this restored value is overwritten.
            profileId = savedInstanceState.getLong("ProfileId");
        }

        View v = inflater.inflate(AppResourceIds.LayoutRes.activity_profile_details, container, false);

        profileNameView = (TextView) v.findViewById(AppResourceIds.IdRes.profileName);

        primaryEquipmentView = (TextView) v.findViewById(AppResourceIds.IdRes.primaryEquipmentName);

        wheelCircumferenceLayout = (LinearLayout) v.findViewById(AppResourceIds.IdRes.layoutWheelCircumference);
        wheelCircumferenceView = (TextView) v.findViewById(AppResourceIds.IdRes.wheelCircumference);
        bikeTypeLayout = (LinearLayout) v.findViewById(AppResourceIds.IdRes.layoutBikeType);
        bikeTypeSpinner = (Spinner) v.findViewById(AppResourceIds.IdRes.bikeType);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();

        Bundle params = getArguments();

        // Arguments take precedence over the restored id. For example, with arguments holding 7
        // and a saved state holding 9, profile 7 is loaded.
        if (params != null) {
            loadProfile(params.getLong("ProfileId"));
        } else if (profileId != -1) {
            loadProfile(profileId);
        }

        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This writes whatever id was loaded last, or -1 if none was, so onCreateView can restore
        // it.
        outState.putLong("ProfileId", profileId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.context = activity;
        this.activity = activity;

        // The DAOs are fetched here because onStart, which runs later, calls loadProfile and needs
        // them.
        profileDao = JalriliaDatabase.getInstance(activity).equipmentProfileDao();
        equipmentDao = JalriliaDatabase.getInstance(activity).sensorDao();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the profile and all of its sensors, then splits the sensors into the primary one and
     * the others. If several sensors are flagged primary, the last one in list order is kept. It
     * finally binds the views, so it must run after onCreateView.
     */
    public final void loadProfile(long profileId) {
        this.profileId = profileId;

        profile = profileDao.findById(this.profileId);

        List<ProfileSensor> equipmentList = equipmentDao.findByProfileId(this.profileId);
        // A new list is built on each call, so the adapter, which reads this field, shows only the
        // sensors of the profile just loaded.
        additionalEquipment = new ArrayList<>();
        for (ProfileSensor equipment : equipmentList) {
            if (equipment.primary) {
                primaryEquipment = equipment;
            } else {
                additionalEquipment.add(equipment);
            }
        }

        sensorAdapter = new EquipmentAdapter(context);
        setListAdapter(sensorAdapter);

        profileNameView.setText(profile.name);

        primaryEquipmentView.setText(primaryEquipment.name);

        // Set wheel circumference for bike trainers.
        for (DeviceTypes.EquipmentModel model : DeviceTypes.EquipmentModel.values()) {
            // Only the first model whose id equals the primary sensor's class id is checked,
            // because of the break. The circumference row is shown only when that model's category
            // is TYPE_BIKE.
            if (primaryEquipment.equipmentClassId == model.id) {
                if (model.category == DeviceTypes.EquipmentCategory.TYPE_BIKE) {
                    wheelCircumferenceLayout.setVisibility(View.VISIBLE);
                    wheelCircumferenceView.setText(String.valueOf(profile.wheelCircumference));
                }
                break;
            }
        }

        // A primary class id of 0 gets the bike type chooser. profile.bikeType is used directly as
        // the spinner position, which BikeTypeAdapter maps to the BikeType whose id equals that
        // position.
        if (primaryEquipment.equipmentClassId == 0) {
            bikeTypeLayout.setVisibility(View.VISIBLE);
            bikeTypeAdapter = new BikeTypeAdapter(context);
            bikeTypeSpinner.setAdapter(bikeTypeAdapter);
            bikeTypeSpinner.setSelection(profile.bikeType);
        }
    }

    /**
     * Lists the non-primary sensors by reading additionalEquipment live. getItem and getItemId
     * both return the row position itself.
     */
    final class EquipmentAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public EquipmentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public final int getCount() {
            return additionalEquipment.size();
        }

        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A fresh row is inflated only when the ListView hands in no recycled view;
                // otherwise the recycled row is refilled.
                convertView = inflater.inflate(AppResourceIds.LayoutRes.profile_details_activity_row, null);
            }

            TextView name = (TextView) convertView.findViewById(AppResourceIds.IdRes.name);

            ProfileSensor equipment = additionalEquipment.get(position);

            // Debug messages, built but not logged.
            new StringBuilder("connectionString: ").append(equipment.connectionString);
            new StringBuilder("equipmentClassId: ").append(equipment.equipmentClassId);
            name.setText(equipment.name);

            return convertView;
        }
    }

    /**
     * Offers one row per BikeType value and shows its name, wind resistance and rolling
     * resistance.
     */
    final class BikeTypeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BikeTypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public final int getCount() {
            return DeviceTypes.BikeType.values().length;
        }

        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(AppResourceIds.LayoutRes.row_bike_type, null);
            }

            TextView name = (TextView) convertView.findViewById(AppResourceIds.IdRes.name);
            TextView wind = (TextView) convertView.findViewById(AppResourceIds.IdRes.windResistance);
            TextView rolling = (TextView) convertView.findViewById(AppResourceIds.IdRes.rollingResistance);

            // Row position is matched against BikeType.id rather than the enum's ordinal. If no id
            // equals the position, a recycled row keeps the texts it showed before.
            for (DeviceTypes.BikeType bikeType : DeviceTypes.BikeType.values()) {
                if (bikeType.id == position) {
                    name.setText(getString(bikeType.nameRes));
                    wind.setText(String.valueOf(bikeType.windResistance));
                    rolling.setText(String.valueOf(bikeType.rollingResistance));
                    break;
                }
            }
            return convertView;
        }
    }
}
