package com.ralrevio.connector.capabilities;

/**
 * Declares the contract for a bike trainer device. It defines read-only data types for
 * accelerometer, calibration and device identity values, getters for the latest known values, and
 * send methods that issue requests. A Listener receives responses, each carrying a success flag.
 * The response callbacks are named after the sendGet commands, but the interface itself does not
 * tie them together. Callers register with addListener and unregister with removeListener.
 */
public interface BikeTrainer {

    /**
     * Integer.MIN_VALUE marks an unknown int, so a real reading equal to it cannot be told apart
     * from a missing one.
     */
    public static final int BIKE_TRAINER_UNKNOWN_INT = Integer.MIN_VALUE;

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one; this constant and
     * the next hold the same value.
     */
    public static final float BIKE_TRAINER_UNKNOWN_FLOAT = Float.MIN_VALUE;

    public static final float BIKE_TRAINER_UKNOWN_FLOAT = Float.MIN_VALUE;

    // ---------------------------------------------------------------------
    // Bike Trainer Data
    // ---------------------------------------------------------------------

    public interface AccelerometerInfo {

        public int getXAxis();

        public int getYAxis();

        public int getZAxis();
    }

    public interface CalibrationInfo {

        public int getDpot();

        public int getSlope();

        public double getStrainGaugeSlope();

        public double getTemperatureSlope();
    }

    public interface DeviceInfo {

        public int getAntId();

        public long getSerialNumber();
    }

    // ---------------------------------------------------------------------
    // Bike Trainer Listener
    // ---------------------------------------------------------------------

    public interface Listener {

        public void onGetAccelerometerInfoResponse(boolean success, AccelerometerInfo accelerometerInfo);

        public void onGetCalibrationInfoResponse(boolean success, CalibrationInfo calibrationInfo);

        /**
         * Capabilities arrive as a plain int, and this interface defines no layout for its bits.
         */
        public void onGetDeviceCapabilitiesResponse(boolean success, int deviceCapabilities);

        public void onGetDeviceInfoResponse(boolean success, DeviceInfo deviceInfo);

        public void onGetTemperatureResponse(boolean success, int temperature);

        public void onTestOpticalResponse(boolean success);
    }

    // ---------------------------------------------------------------------
    // Bike Trainer getters and send commands
    // ---------------------------------------------------------------------

    public AccelerometerInfo getAccelerometerInfo();

    public CalibrationInfo getCalibrationInfo();

    public int getDeviceCapabilities();

    public DeviceInfo getDeviceInfo();

    public int getFactoryCalibrateStrainTicks();

    public int getTemperature();

    public void sendGetAccelerometerInfo();

    public void sendGetCalibrationInfo();

    public void sendGetDeviceCapabilities();

    public void sendGetDeviceInfo();

    public void sendGetTemperature();

    // ---------------------------------------------------------------------
    // Bike Trainer Listener methods
    // ---------------------------------------------------------------------

    public void addListener(Listener listener);

    public void removeListener(Listener listener);
}
