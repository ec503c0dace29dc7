package com.cynovia.domyos;

/**
 * Holds the listener the app registers; the equipment's sport data frames are not in this copy of
 * the SDK, so nothing is decoded into it.
 */
public class DCTreadmillSportData {
    public interface DCTreadmillSportDataListener extends DCSportDataListener {
        void onTargetInclinePercentageChanged(float inclinePercentage);
    }

    private DCTreadmillSportDataListener mListener;

    public void setListener(DCTreadmillSportDataListener listener) {
        mListener = listener;
    }
}
