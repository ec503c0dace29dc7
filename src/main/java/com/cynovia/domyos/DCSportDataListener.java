package com.cynovia.domyos;

/**
 * Sport data events common to every equipment; the typed sport data listeners add their own.
 */
public interface DCSportDataListener {
    void onCurrentSessionAverageSpeedChanged(float speedKmPerHour);

    void onCurrentSpeedKmPerHourChanged(float speedKmPerHour);

    void onCurrentSessionCumulativeKCalChanged(int kCal);

    void onCurrentSessionCumulativeKMChanged(float km);

    void onAnalogHeartRateChanged(int heartRate);

    void onCountChanged(int count);
}
