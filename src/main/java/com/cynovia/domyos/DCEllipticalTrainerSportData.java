package com.cynovia.domyos;

/**
 * Holds the listener the app registers; the equipment's sport data frames are not in this copy of
 * the SDK, so nothing is decoded into it.
 */
public class DCEllipticalTrainerSportData {
    public interface DCEllipticalTrainerSportDataListener extends DCSportDataListener {
        void onWattChanged(float watt);

        void onCurrentRPMChanged(int rpm);

        void onTorqueResistanceLevelChanged(int level);
    }

    private DCEllipticalTrainerSportDataListener mListener;

    public void setListener(DCEllipticalTrainerSportDataListener listener) {
        mListener = listener;
    }
}
