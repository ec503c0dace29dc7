package com.ralrevio.connector.capabilities;

/**
 * Manual zero offset calibration of a power meter. The result arrives through the Listener.
 */
public interface ManualZeroCalibration extends Capability {

    /**
     * Values a sensor does not report read -1.
     */
    public interface ManualZeroCalibrationResult {
        public int getStrainTicks();

        public int getTemperatureDegC();

        public int getTorqueOffset();
    }

    public interface Listener {
        /**
         * result may be null when success is false.
         */
        public void onManualZeroCalibrationResult(boolean success, ManualZeroCalibrationResult result);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public ManualZeroCalibrationResult getManualZeroCalibrationResult();

    public boolean sendStartManualZeroCalibration();
}
