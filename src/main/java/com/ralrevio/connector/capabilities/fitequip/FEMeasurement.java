package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Real time fitness equipment measurements. Each value is present only when the equipment sent
 * it.
 */
public interface FEMeasurement extends Capability {

    /**
     * The comment on each constant gives the type getValue returns for it.
     */
    public enum FEMeasurementDataType {
        /** TimePeriod */
        ELAPSED_WORKOUT_TIME,
        /** TimePeriod */
        REMAINING_WORKOUT_TIME,
        /** Integer, bpm */
        HEARTRATE_BPM,
        /** Integer */
        LEVEL_INTENSITY,
        /** Double */
        RESISTANCE,
        /** Speed */
        SPEED,
        /** Rate */
        CADENCE,
        /** Integer */
        MOVEMENTS,
        /** Distance */
        HORIZONTAL_DISTANCE,
        /** Distance */
        VERTICAL_DISTANCE,
        /** Distance, a positive length downwards */
        VERTICAL_DISTANCE_NEGATIVE,
        /** Energy */
        ENERGY,
        /** Rate, kcal per hour */
        ENERGY_RATE,
        /** Double */
        METS,
        /** Power */
        POWER,
        /** Torque */
        TORQUE,
        /** Integer */
        GEAR,
        /** Angle */
        GRADE,
        /** Angle */
        ANGLE,
        /** Rate, floors per minute */
        FLOOR_RATE,
        /** Double */
        FLOORS;
    }

    public interface Data extends Capability.Data {
        /**
         * Null when the value was not sent.
         */
        public Object getValue(FEMeasurementDataType dataType);

        public boolean hasValue(FEMeasurementDataType dataType);
    }

    public interface Listener {
        public void onFEMeasurementData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getFEMeasurementData();
}
