package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Torque;

/**
 * Interface implemented by sensors that provide rotational data:
 * <li> power data
 * <li> crank angular position and speed
 */
public interface BikeTorque extends Capability {

    /**
     * UNKNOWN is neither crank nor wheel, so both isCrank and isWheel return false for it.
     */
    enum TorqueSource {
        CRANK, UNKNOWN, WHEEL;

        public boolean isCrank() {
            return this == CRANK;
        }

        public boolean isWheel() {
            return this == WHEEL;
        }
    }

    /**
     * Each value comes twice: as a typed object and as a raw number in newton-metres, watts,
     * radians per second or milliseconds.
     */
    interface Data extends Capability.Data {

        /**
         * @return the accumulated torque
         */
        Torque getAccumulatedTorque();

        /**
         * @return the accumulated torque
         */
        double getAccumulatedTorqueNm();

        /**
         * @return the accumulator period
         */
        TimePeriod getAccumulatedTorquePeriod();

        /**
         * @return the accumulator period
         */
        long getAccumulatedTorquePeriodMs();

        /**
         * @return the average torque
         */
        Torque getTorque();

        /**
         * @return the average torque
         */
        double getTorqueNm();

        /**
         * @return the average power
         */
        Power getPower();

        /**
         * @return the average power
         */
        double getPowerWatts();

        /**
         * @return the angular speed
         */
        AngularSpeed getAngularSpeed();

        /**
         * @return the angular speed
         */
        double getAngularSpeedRadPerSec();

        /**
         * @return where the torque comes from
         */
        TorqueSource getTorqueSource();

    }

    /**
     * Each update is delivered here; getBikeTorqueData returns the latest snapshot.
     */
    interface Listener {
        void onBikeTorqueData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    Data getBikeTorqueData();

}
