/*
 * Declares control of a bike's gear and shifting setup, brake location and health data. The send
 * methods return nothing. Gear configuration and health results are reported to Listener callbacks
 * with an int status. The getters return the gear configuration, shifting type, health data and
 * brake location without sending a request. Set requests take a caller-chosen operationId.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.data_types.CruxBikeGearCfg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface KickrBike {
    /**
     * An abstract class with empty method bodies, so a subclass overrides only the callbacks it
     * needs.
     */
    public abstract class Listener {
        public void onGetHealthData(int responseStatus, HealthData healthData) {}

        public void onBikeConfigResponse(int responseStatus, int type, int variant, CruxBikeGearCfg frontCfg, CruxBikeGearCfg rearCfg) {}
    }

    public interface HealthData {
        int getShifterVariant(int deviceCode);
    }
    
    /**
     * KickrBike event type
     */
    public static class KickrBikeEventType {
        public static final int EVENT             = 0;
        public static final int SET_SUCCESS       = 1;
        public static final int SET_FAILED        = 2;
        public static final int GET_SUCCESS       = 3;
        public static final int GET_FAILED        = 4;
        /**
         * Source retention only: the annotation marks int parameters for tools and is not kept in
         * the class file.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface KickrBikeEventTypeEnum {}

        /**
         * Names the five status codes; any other value goes to Log.assert_ and still gets a string
         * back, e.g. 7 gives UNKNOWN_7.
         */
        public static String toString(@KickrBikeEventTypeEnum int event) {
            switch (event) {
                case EVENT:       return "EVENT";
                case SET_SUCCESS: return "SET_SUCCESS";
                case SET_FAILED:  return "SET_FAILED";
                case GET_SUCCESS: return "GET_SUCCESS";
                case GET_FAILED:  return "GET_FAILED";
            }
            Log.assert_(event);
            return "UNKNOWN_" + event;
        }
    }

    public void addListener(Listener listener);

    public void sendSetGearCfgFront(CruxBikeGearCfg data, int operationId);

    public void sendSetGearCfgRear(CruxBikeGearCfg data, int operationId);

    public void sendSetShiftingCfgType(int shiftingType, int operationId);

    /**
     * Like the front gear setter, but it also sends a gear ratio with the configuration.
     */
    public void sendSetFrontProfileData(CruxBikeGearCfg data, int gearRatio, int operationId);

    public void sendGetGearCfgFront();

    public void sendGetGearCfgRear();

    public void sendGetShiftingCfgType();
    
    public void sendGetHealthData();

    public CruxBikeGearCfg getGearCfgFront();

    public CruxBikeGearCfg getGearCfgRear();

    public int getShiftingCfgType();
    
    public HealthData getHealthData();

    public void removeListener(Listener listener);

    public void sendGetBrakeLocation();

    public void sendSetBrakeLocation(int brakeLocation);

    public int getBrakeLocation();
}
