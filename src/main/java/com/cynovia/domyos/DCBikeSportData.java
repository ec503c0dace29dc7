package com.cynovia.domyos;

/**
 * Holds the listener the app registers; the equipment's sport data frames are not in this copy of
 * the SDK, so nothing is decoded into it.
 */
public class DCBikeSportData {
    public interface DCBikeSportDataListener extends DCSportDataListener {
        void onWattChanged(float watt);

        void onCurrentRPMChanged(int rpm);

        void onTorqueResistanceLevelChanged(int level);
    }

    private DCBikeSportDataListener mListener;

    public void setListener(DCBikeSportDataListener listener) {
        mListener = listener;
    }
}
