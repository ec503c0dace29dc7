package com.ralrevio.connector.capabilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Declares wheel revolution data. Each sample carries a revolution count, a cumulative count
 * reachable through two getters, an accumulation period given both in milliseconds and as a
 * TimePeriod, a device time, and an angular wheel speed. Samples reach listeners or are read
 * through getWheelRevsData, which may return null. The auto-zero time is set with a TimePeriod.
 */
public interface WheelRevs extends Capability {

    /**
     * Interface fields are implicitly public static final. This constant holds a period of three
     * seconds.
     */
    public TimePeriod AUTO_ZERO = TimePeriod.fromSeconds(3.0);

    public interface Data extends Capability.Data {

        public long getWheelRevs();

        /**
         * @return cumulative wheel revolutions
         */
        public long getAccumWheelRevs();

        /**
         * @return cumulative wheel revolutions
         */
        public long getAccumulatedWheelRevs();

        /**
         * This is the same accumulation period that the two TimePeriod getters below return, but
         * expressed as raw milliseconds.
         */
        public long getAccumulationPeriodMs();

        public TimePeriod getAccumWheelRevsPeriod();

        public TimePeriod getAccumulationPeriod();

        public long getDeviceTimeMs();

        /**
         * Wheel speed measured by this sensor.
         */
        public AngularSpeed getWheelSpeed();

    }

    public interface Listener {

        void onWheelRevsData(@NonNull WheelRevs.Data data);

    }

    public void addListener(@NonNull WheelRevs.Listener listener);

    public void removeListener(@NonNull WheelRevs.Listener listener);

    public @Nullable WheelRevs.Data getWheelRevsData();

    public void setWheelRevsAutoZeroTime(@NonNull TimePeriod autoZeroTime);

}
