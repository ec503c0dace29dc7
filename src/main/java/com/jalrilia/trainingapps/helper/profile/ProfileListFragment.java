/*
 * Lists the stored equipment profiles by name and reports a picked profile's id to the hosting
 * activity, which must implement OnProfileSelectedListener. onAttach loads the profiles and casts
 * the activity to that listener, and onCreate then builds the adapter from the context saved
 * there. onStart reads the selected id from the fragment arguments and checks any pending row. The
 * selected profile is shown in bold.
 */
package com.jalrilia.trainingapps.helper.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.api.helper.db.JalriliaDatabase;

import java.util.List;

import unnamed.AppResourceIds.IdRes;
import unnamed.AppResourceIds.LayoutRes;
import unnamed.EquipmentProfile;
import unnamed.EquipmentProfileDao;
import unnamed.OnProfileSelectedListener;
import unnamed.fk;

public class ProfileListFragment extends fk {
    private static final String TAG = ProfileListFragment.class.getSimpleName();

    private OnProfileSelectedListener listener;
    List<EquipmentProfile> profiles;
    /**
     * Id the adapter shows in bold; it is -1 until onStart reads the arguments.
     */
    long selectedProfileId = -1;
    /**
     * -1 means no row is waiting to be checked; onStart checks a pending row once and then resets
     * it.
     */
    int pendingCheckedPosition = -1;
    ListView listView;
    ProfileNameAdapter adapter;
    EquipmentProfileDao profileDao;
    private Context context;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having run first, as the fragment lifecycle ensures, so that context
        // is already set.
        adapter = new ProfileNameAdapter(context);
        a(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // When in two-pane layout, set the listView to highlight the selected list item
        // (We do this during onStart because at the point the listView is available.)
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getLong returns 0 if the arguments exist but lack the "ProfileId" key.
            selectedProfileId = args.getLong("ProfileId");
        }
        if (getFragmentManager().a(IdRes.profile_list_fragment) != null) {
            // Single choice mode lets one checked row stay highlighted.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        if (pendingCheckedPosition != -1) {
            listView.setItemChecked(pendingCheckedPosition, true);
            pendingCheckedPosition = -1;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView is assigned here, and onStart, which runs later in the lifecycle, depends on
        // it.
        listView = a();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final class ProfileNameAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ProfileNameAdapter(Context context) {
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
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.simple_list_item_activated_1, parent, false);
            }

            final TextView nameView = (TextView) convertView.findViewById(IdRes.profileName);
            final EquipmentProfile profile = profiles.get(position);

            nameView.setText(profile.name);
            // Only the typeface changes, and both branches set it because rows are recycled.
            if (profile.id == selectedProfileId) {
                nameView.setTypeface(null, Typeface.BOLD);
            } else {
                nameView.setTypeface(null, Typeface.NORMAL);
            }

            return convertView;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = activity;

        profileDao = JalriliaDatabase.getInstance(activity).profileDao();
        // Loaded at attach time, before onCreate builds the adapter that reads this list.
        profiles = profileDao.getAll();

        try {
            listener = (OnProfileSelectedListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a host without the listener fails at
            // attach time rather than on the first selection.
            throw new ClassCastException(activity.toString() + " must implement OnProfileSelectedListener");
        }
    }

    /**
     * Reports the id of the profile at the clicked position to the host, then marks that row as
     * checked.
     */
    @Override
    public final void a(int position) {
        listener.onProfileSelected(profiles.get(position).id);
        a().setItemChecked(position, true);
    }
}
