package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Motion counting (X_COUNTING activity): motions, moving time and time spent in the correct or
 * incorrect position, accumulated since the first packet or the last reset.
 */
public interface XMotion extends Capability {

    /**
     * The tree names no orientation values, so every orientation reads UNKNOWN.
     */
    public enum DeviceOrientation {
        UNKNOWN;
    }

    /**
     * The time periods are null when the last packet did not carry them.
     */
    public interface Data extends Capability.Data {
        public TimePeriod getAccumCorrectPosTime();

        public TimePeriod getAccumIncorrectPosTime();

        public long getAccumMotionCount();

        public TimePeriod getAccumMovingTime();

        public DeviceOrientation getDeviceOrientation();

        public TimeInstant getLastMotionDeviceTime();
    }

    public interface Listener {
        public void onXMotionData(Data data);

        public void onXMotionDataReset();
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getXMotionData();

    /**
     * Listeners are told through onXMotionDataReset.
     */
    public void resetXMotionData();
}
