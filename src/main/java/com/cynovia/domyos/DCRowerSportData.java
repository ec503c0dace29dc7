package com.cynovia.domyos;

/**
 * Holds the listener the app registers; the equipment's sport data frames are not in this copy of
 * the SDK, so nothing is decoded into it.
 */
public class DCRowerSportData {
    public interface DCRowerSportDataListener extends DCSportDataListener {
        void onWattChanged(float watt);

        void onCurrentSPMChanged(int spm);

        void onTorqueResistanceLevelChanged(int level);

        void onTimePer500mChanged(int seconds);
    }

    private DCRowerSportDataListener mListener;

    public void setListener(DCRowerSportDataListener listener) {
        mListener = listener;
    }
}
