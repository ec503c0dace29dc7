/*
 * Shows a discovery button that, on its first press, reports the front camera as a BitGym device
 * to the host activity, which must implement OnDeviceDiscoveredListener. setDescriptionVisible
 * only takes effect if called before the view is created, and setButtonEnabled does nothing until
 * then. mOptionsShown blocks repeat reports from the button, but direct calls to showOptions still
 * report each time.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrilia.apps.trainingapps.equipment.helper.bitgym.R;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;

/**
 * Handles a Fragment which will show a button to encourage the user to find BitGym equipment.
 */
public class FindBitGymFragment extends Fragment {

    private LinearLayout mButtonDiscovery;
    private TextView mTvDiscoveryDescription;
    /**
     * mOptionsShown is set after the first report; mShowDescription is read once, when the view is
     * built.
     */
    private boolean mOptionsShown, mShowDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_find_bitgym, container, false);
        mButtonDiscovery = view.findViewById(R.id.discovery_button);
        mTvDiscoveryDescription = view.findViewById(R.id.tvDiscoveryDescription);
        // Only ever shows the description; a false flag leaves the layout's own visibility.
        if (mShowDescription){
            mTvDiscoveryDescription.setVisibility(View.VISIBLE);
        }
        mButtonDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mOptionsShown){
                    showOptions();
                }
            }
        });
        return view;
    }

    public void setDescriptionVisible(boolean shouldShowDescription){
        mShowDescription = shouldShowDescription;
    }

    public void setButtonEnabled(boolean enabled){
        // Before onCreateView the button does not exist yet and the call is ignored.
        if (mButtonDiscovery != null){
            mButtonDiscovery.setEnabled(enabled);
        }
    }

    /**
     * Builds the same front-camera device that BitGymDiscovery reports and hands it straight to
     * the activity.
     */
    public void showOptions(){
        FoundDevice foundDevice = new FoundDevice();
        foundDevice.setConnectionString("");
        foundDevice.setName(getString(R.string.front_camera));
        foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BITGYM);
        // Uses the fixed equipment id 31 rather than one supplied by a discovery session.
        foundDevice.setJalriliaEquipmentId(31);
        foundDevice.setUniqueId("");
        ((OnDeviceDiscoveredListener)getActivity()).onDeviceDiscovered(foundDevice);
        // Set only after the report, so a failed cast to the listener leaves the button able to
        // retry.
        mOptionsShown = true;
    }

}
