/*
 * Shows the BitGym equipment types from Equipment.getBitgymEquipments() as single-choice rows and
 * passes the chosen type's equipment id to the connection listener. onCreateView builds the list,
 * tells the listener at once that the connection succeeded, and sizes the list. A tap stores the
 * row position, forwards that row's id and redraws. The adapter reads the stored position to set
 * each radio button, and notifyListView recomputes a fixed list height from every row.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym.fragment;

import android.content.Context;
import android.os.Bundle;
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

import com.jalrilia.apps.trainingapps.equipment.helper.bitgym.R;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.fragment.AdvancedFragment;

public class AdvancedBitGymFragment extends AdvancedFragment {

    /**
     * Position of the chosen row; -1 means nothing chosen yet, in which case getView leaves radio
     * buttons as they are.
     */
    private int mEquipmentTypeSelectedPosition = -1;
    private BitGymAdvancedAdapter mBitGymAdvancedAdapter;
    private ListView mListView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks this advanced screen as the BitGym kind for the base class.
        mAdvancedEquipmentType = ADVANCED_EQUIPMENT_TYPE.BITGYM;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_advanced_bitgym, container, false);
        mListView = (ListView) view.findViewById(R.id.equipment_type_list);
        mBitGymAdvancedAdapter = new BitGymAdvancedAdapter(mActivity);
        mListView.setAdapter(mBitGymAdvancedAdapter);
        mListView.setItemsCanFocus(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stored before redrawing so getView checks this row and unchecks the rest.
                mEquipmentTypeSelectedPosition = position;
                for (int i = 0; i < Equipment.getBitgymEquipments().length; i++) {
                    if (i == position) {
                        // Only the row matching the tapped position reports its id, so one tap
                        // gives one call.
                        mOnDeviceConnectionListener.onJalriliaIdChoosed(Equipment.getBitgymEquipments()[i].getJalriliaEquipmentId());
                    }
                }
                notifyListView();
            }
        });

        //Return to main activity that we prepared the widgets
        mOnDeviceConnectionListener.onConnectionSuccess();

        // Sizes the list once for the initial rows, before any choice is made.
        notifyListView();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Refreshes the rows, then sets the list height to the sum of all row heights plus dividers so
     * every row is laid out at once.
     */
    private void notifyListView() {
        mBitGymAdvancedAdapter.notifyDataSetChanged();
        //Dynamic height for listview
        ListAdapter listAdapter = mListView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing no recycled view makes getView inflate a fresh row to measure; measure(0,0)
            // uses unspecified specs, so each row reports its wrapped height.
            View listItem = listAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // With 4 rows of 100 px and a 2 px divider the height is 400 + 2 × 3 = 406, since only the
        // gaps between rows get a divider.
        params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
    }

    private class BitGymAdvancedAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public BitGymAdvancedAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return Equipment.getBitgymEquipments().length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; rows are looked up by index in the equipment array
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v;
            if (view == null) {
                v = mInflater.inflate(R.layout.equipment_type_manual_selection_row, viewGroup, false);// to resolve layout params
            } else {
                v = view;
            }

            // Scans for the entry matching row i and fills that row; the break stops the scan once
            // found.
            for (int position = 0; position < Equipment.getBitgymEquipments().length; position++) {
                if (position == i) {
                    TextView mTvName = v.findViewById(R.id.name);
                    TextView mTvUniqueId = v.findViewById(R.id.uniqueId);
                    ImageView mIvNetworkType = v.findViewById(R.id.networkType);
                    mTvName.setText(getString(Equipment.getBitgymEquipments()[position].getTypeNameRes()));
                    String typeName = "";
                    // Maps the entry's equipment id to a fixed English label for the detection
                    // text; an id outside these four leaves the label blank.
                    switch (Equipment.getBitgymEquipments()[position].getJalriliaEquipmentId()) {
                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_BIKE:
                            typeName = "BitGym Bike";
                            break;
                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_ELLIPTICAL:
                            typeName = "BitGym Elliptical";
                            break;
                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_TREADMILL:
                            typeName = "BitGym Treadmill";
                            break;
                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_ROWING_MACHINE:
                            typeName = "BitGym Rowing Machine";
                            break;
                    }
                    mTvUniqueId.setText(getString(R.string.advanced_detection_with, typeName));
                    mIvNetworkType.setImageResource(Equipment.getBitgymEquipments()[position].getTypeIconRes());
                    // Radio buttons are only touched after a choice exists; until then they keep
                    // whatever state the inflated or recycled row had.
                    if (mEquipmentTypeSelectedPosition != -1) {
                        RadioButton radioButton = (RadioButton) v.findViewById(R.id.choice);
                        if (mEquipmentTypeSelectedPosition == i) {
                            radioButton.setChecked(true);
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                    break;
                }
            }
            return v;
        }
    }


}
