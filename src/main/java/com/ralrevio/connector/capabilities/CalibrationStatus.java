/*
 * Declares a calibration capability built from three parts: a Data snapshot answering per-type
 * support and requirement, a Listener receiving such snapshots, and request and query methods.
 * Unlike the sibling capability interfaces, it extends nothing. isSupported and isRequired each
 * come in two forms. The boxed Boolean form may hold null, while the primitive form takes a deflt
 * argument.
 */
package com.ralrevio.connector.capabilities;

/**
 * Interface for sensors that report calibration status.
 */
public interface CalibrationStatus {

    /**
     * The possible calibration types.
     */
    enum CalibrationType {
        WHEEL_CIRCUMFERENCE,

        SYSTEM_DRAG_SPINDOWN,

        BRAKE_STRENGTH_SPINDOWN,

        MANUAL_ZERO,

        FACTORY_CALIBRATION,

        SLOPE,

        TEMPERATURE_SLOPE
        ;

        /**
         * values() allocates a new array on each call, so this cached array is reused for
         * iteration.
         */
        public static final CalibrationType[] VALUES = CalibrationType.values();
    }

    interface Data {

        /**
         * Data answers with primitive booleans, so a snapshot always gives a definite answer for
         * each type.
         */
        boolean isSupported(CalibrationType calibrationType);

        boolean isRequired(CalibrationType calibrationType);

    }

    /**
     * The callback interface for CalibrationStatus capability.
     */
    interface Listener {

        void onCalibrationStatus(CalibrationStatus.Data data);

    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    boolean sendGetCalibrationStatus();

    Boolean isSupported(CalibrationType calibrationType);

    boolean isSupported(CalibrationType calibrationType, boolean deflt);

    Boolean isRequired(CalibrationType calibrationType);

    boolean isRequired(CalibrationType calibrationType, boolean deflt);

}
