package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Speed;

/**
 * Automatic running speed calibration against a reference speed (the phone's GPS unless the
 * caller gives a SpeedProvider).
 */
public interface RunCalibration extends Capability {

    public enum Result {
        SUCCESS,
        BUSY,
        CONNECTION_ERROR,
        DEVICE_ERROR,
        TIMEOUT,
        USER_CANCELLED;
    }

    public interface Listener {

        public void onCalibrationStarted();

        /**
         * progress runs from 0 to 100; calibratedSpeed is null until a curve has been fitted.
         */
        public void onCalibrationProgress(int progress, Speed referenceSpeed, Speed currentSpeed, Speed calibratedSpeed);

        public void onCalibrationSent(ActivityControl.CalibrationData calibrationData);

        public void onCalibrationStopped(Result result);

        public void onGetCalibration(boolean success, ActivityControl.CalibrationDataRun calibrationDataRun);

        public void onResetCalibration(boolean success);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Result getLastCalibrationResult();

    public Speed getLastCalibratedSpeed();

    public Speed getLastCurrentSpeed();

    public Speed getLastReferenceSpeed();

    /**
     * -1 when no calibration is running.
     */
    public int getProgress();

    public boolean isCalibrating();

    public Result sendGetCalibration();

    public Result sendResetCalibration();

    public Result startAutoCalibration();

    public Result startAutoCalibration(SpeedProvider speedProvider);

    public void stopAutoCalibration();
}
