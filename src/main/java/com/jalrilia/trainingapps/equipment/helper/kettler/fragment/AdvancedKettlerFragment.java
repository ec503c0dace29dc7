/*
 * Shows one selectable row per entry of Kettler.KETTLER_EQUIPMENT_TYPE and, in the same
 * onCreateView, starts a connection to the equipment named by the "connectionParameters" argument.
 * Picking a row stores its position, reports that entry's getJalriliaEquipmentId() to
 * mOnDeviceConnectionListener and redraws the rows so that only the chosen radio button is
 * checked. The connection result comes back through mEquipmentListener: success and failure are
 * passed to mOnDeviceConnectionListener, and every other callback is ignored. onDetach closes the
 * connection if one was started.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentListener;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.bh.R;
import com.jalrilia.trainingapps.equipment.helper.fragment.AdvancedFragment;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettler;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerGeneric;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.Kettler;

public class AdvancedKettlerFragment extends AdvancedFragment {

    private static final String TAG = AdvancedKettlerFragment.class.getSimpleName();
    /**
     * Stays null until tryToConnect runs, which is why onDetach checks it before use.
     */
    private EquipmentKettler mEquipmentKettler = null;
    private KettlerAdvancedAdapter mKettlerAdvancedAdapter;
    /**
     * -1 means no row has been picked yet, and in that state getView leaves every radio button as
     * inflated or recycled.
     */
    private int mEquipmentTypeSelectedPosition = -1;
    private ListView mListView;
    private String mConnectionString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Log.d("KEV", "AdvancedKettlerFragment.onCreateView");
        // Must be set before any connection callback, since onEquipmentConnectFailed passes this
        // value to onConnectionError.
        mAdvancedEquipmentType = ADVANCED_EQUIPMENT_TYPE.KETTLER;
        View rootView = inflater.inflate(R.layout.fragment_advanced_kettler, parent, false);
        // Yields null when the argument is absent; the string is passed unchanged to
        // EquipmentKettlerGeneric in tryToConnect.
        mConnectionString = this.getArguments().getString("connectionParameters", null);
        mListView = (ListView) rootView.findViewById(R.id.equipment_type_list);
        mKettlerAdvancedAdapter = new KettlerAdvancedAdapter(mActivity);
        mListView.setAdapter(mKettlerAdvancedAdapter);
        // Keeps focus off the views inside each row, so a click goes to the list's item click
        // listener.
        mListView.setItemsCanFocus(false);
        // Must follow setAdapter, because notifyListView reads the adapter back from mListView to
        // measure the rows.
        notifyListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before notifyListView so that getView checks the radio button of this
                // position and unchecks the rest.
                mEquipmentTypeSelectedPosition = position;
                for (Kettler.KETTLER_EQUIPMENT_TYPE kettlerEquipmentType : Kettler.KETTLER_EQUIPMENT_TYPE.values()) {
                    // Rows are matched to enum entries by getId(), not by ordinal. A row position
                    // only maps to a type whose id equals it, and the ids 0 to 3 cover the four
                    // rows. A click on a row with no matching id reports no Jalrilia id.
                    if (kettlerEquipmentType.getId() == position) {
                        mOnDeviceConnectionListener.onJalriliaIdChoosed(kettlerEquipmentType.getJalriliaEquipmentId());
                    }
                }
                notifyListView();
            }
        });
        // Runs after the list is built; its outcome arrives later through mEquipmentListener.
        tryToConnect();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDetach and disconnect are called on the equipment only when tryToConnect has created
        // it.
        if (mEquipmentKettler != null) {
            mEquipmentKettler.onDetach();
            mEquipmentKettler.disconnect();
        }
    }

    private void tryToConnect() {
        // Makes a new equipment object on each call; the listener and reconnect flag are set
        // before connect() so they already apply to this attempt.
        mEquipmentKettler = new EquipmentKettlerGeneric(mConnectionString);
        mEquipmentKettler.setEquipmentListener(mEquipmentListener);
        mEquipmentKettler.setTryReconnect(false);
        mEquipmentKettler.connect();
    }

    /**
     * Only the connected and connect-failed callbacks do anything here; all the others have empty
     * bodies.
     */
    private EquipmentListener mEquipmentListener = new EquipmentListener() {

        @Override
        public void onAntAdapterNotDetected() {
        }

        @Override
        public void onEquipmentChangedFeatureData(Equipment.EQUIPMENT_FEATURE equipmentFeature, float value) {
        }

        @Override
        public void onEquipmentConnected() {
            mOnDeviceConnectionListener.onConnectionSuccess();
        }

        @Override
        public void onEquipmentConnectFailed() {
            // Disconnects the failed equipment first, then reports the error with the type set in
            // onCreateView.
            mEquipmentKettler.disconnect();
            mOnDeviceConnectionListener.onConnectionError(mAdvancedEquipmentType);
        }

        @Override
        public void onEquipmentStopped() {
        }

        @Override
        public void onEquipmentStarted() {
        }

        @Override
        public void onEquipmentResumed() {
        }

        @Override
        public void onEquipmentPaused() {
        }

        @Override
        public void onEquipmentDisconnected() {
        }

        @Override
        public void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName) {
        }

        @Override
        public void onEquipmentReadyToCommunicate() {
        }

        @Override
        public void onEquipmentUpdate(EquipmentStatistic equipmentStatistic) {
        }

        @Override
        public void onStartTraining() {
        }

    };

    // Resizes the list view so that all rows are shown without scrolling
    private void notifyListView() {
        // Rebinds the visible rows first so that the radio states are current before the heights
        // are measured.
        mKettlerAdvancedAdapter.notifyDataSetChanged();
        ListAdapter adapter = mListView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes getView inflate a fresh row for each
            // measurement instead of reusing a row that is on screen.
            View listItem = adapter.getView(i, null, mListView);
            // A measure spec of 0 means UNSPECIFIED in both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Adds one divider between each pair of rows: for example, 4 rows of 48 px with a 2 px
        // divider give 4*48 + 2*3 = 198 px.
        params.height = totalHeight + (mListView.getDividerHeight() * (adapter.getCount() - 1));
        mListView.setLayoutParams(params);

    }

    /**
     * Gives one row for each entry of KETTLER_EQUIPMENT_TYPE; the item and its id are both the
     * plain row position.
     */
    private class KettlerAdvancedAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public KettlerAdvancedAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return Kettler.KETTLER_EQUIPMENT_TYPE.values().length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Inflates a row only when there is no recycled view, so a reused row keeps its
                // old content unless it is overwritten below.
                convertView = mInflater.inflate(R.layout.equipment_type_manual_selection_row, parent, false);
            }

            // Looks for the entry whose getId() equals the row position. If none matches, the row
            // is returned without being filled in.
            for (Kettler.KETTLER_EQUIPMENT_TYPE kettlerEquipmentType : Kettler.KETTLER_EQUIPMENT_TYPE.values()) {
                if (kettlerEquipmentType.getId() == position) {
                    Log.d("KEV", "equipment is " + kettlerEquipmentType.getJalriliaEquipmentId());
                    TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
                    TextView uniqueIdTextView = (TextView) convertView.findViewById(R.id.uniqueId);
                    ImageView networkTypeImageView = (ImageView) convertView.findViewById(R.id.networkType);

                    // An equipment type not covered by these cases leaves the name text as it was.
                    switch (kettlerEquipmentType.getEquipmentType()) {
                        case TYPE_BIKE:
                            nameTextView.setText(getString(R.string.equipmentTypeBike));
                            break;
                        case TYPE_ELLIPTICAL:
                            nameTextView.setText(getString(R.string.equipmentTypeElliptical));
                            break;
                        case TYPE_TREADMILL:
                            nameTextView.setText(getString(R.string.equipmentTypeTreadmill));
                            break;
                        case TYPE_ROWING_MACHINE:
                            nameTextView.setText(getString(R.string.equipmentTypeRowingMachine));
                            break;
                    }
                    // The product string of the entry fills the placeholder in the
                    // advanced_detection_with text.
                    uniqueIdTextView.setText(getString(R.string.advanced_detection_with, kettlerEquipmentType.getProduct()));
                    networkTypeImageView.setImageResource(kettlerEquipmentType.getDrawableResourceId());
                    if (mEquipmentTypeSelectedPosition != -1) {
                        RadioButton choice = (RadioButton) convertView.findViewById(R.id.choice);
                        if (mEquipmentTypeSelectedPosition == position) {
                            choice.setChecked(true);
                        } else {
                            choice.setChecked(false);
                        }
                    }
                    // Stops at the first entry whose id matches, so a later entry with the same id
                    // would never be shown.
                    break;
                }
            }
            return convertView;
        }


    }
}
