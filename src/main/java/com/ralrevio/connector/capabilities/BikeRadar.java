package com.ralrevio.connector.capabilities;

import com.ralrevio.common.util.Array;
import com.ralrevio.crux.data_types.CruxBikeRadarTarget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BikeRadar extends Capability {

    /**
     * Plain int constants are tagged with a source-only annotation. The tag is dropped at compile
     * time, so no runtime check limits the returned values, and callers must cope with codes
     * outside this list.
     */
    @SuppressWarnings("unused")
    class CruxRadarDeviceState {
        /**
         * UNKNOWN is 255 in all three constant groups here.
         */
        public static final int ABORTING_SHUTDOWN = 0;
        public static final int SHUTDOWN = 1;
        public static final int UNKNOWN = 255;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxRadarDeviceStateEnum {
        }

    }


    @SuppressWarnings("unused")
    class CruxRadarErrorCode {
        public static final int NONE = 0;
        public static final int RADAR_SATURATED = 1;
        public static final int UNIT_SKEW = 2;
        public static final int UNKNOWN = 255;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxRadarErrorCodeEnum {
        }
    }

    @SuppressWarnings("unused")
    class CruxRadarErrorLevel {
        public static final int NONE = 0;
        public static final int WARNING = 1;
        public static final int CRITICAL = 2;
        public static final int UNKNOWN = 255;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxRadarErrorLevelEnum {
        }
    }

    /**
     * Callbacks carry no data; read the new state through the getters below.
     */
    interface Listener {
        void onDeviceStateChanged();

        void onTargetStateChanged();

        void onErrorStateChanged();
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * Registers a wake lock to stop the device from sleeping.
     *
     * @param lockTag A unique ID.
     */
    void registerWakeLock(String lockTag);

    /**
     * De-registers a given wake lock.
     *
     * @param lockTag The same unique ID used in registerWakeLock()
     */
    void deregisterWakeLock(String lockTag);

    /**
     * Requests that the device shuts down.
     */
    void requestShutdown();

    /**
     * Returns the array of current targets.
     *
     * @return the array of current targets
     */
    Array<CruxBikeRadarTarget> getBikeRadarTargets();


    /**
     * @return the current device state (ABORTING_SHUTDOWN, SHUTDOWN, UNKNOWN)
     */
    @CruxRadarDeviceState.CruxRadarDeviceStateEnum
    int getDeviceState();

    /**
     * @return the current device error code (NONE, RADAR_SATURATED, UNIT_SKEW, UNKNOWN)
     */
    @CruxRadarErrorCode.CruxRadarErrorCodeEnum
    int getErrorCode();

    /**
     * @return the error severity (NONE, WARNING, CRITICAL, UNKNOWN)
     */
    @CruxRadarErrorLevel.CruxRadarErrorLevelEnum
    int getErrorLevel();

}
