package com.ralrevio.connector.capabilities;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This interface does not extend Capability. Modes and event types are plain int constants, not
 * enums.
 */
public interface Headwind {

    /**
     * Headwind mode
     */
    public static class HeadwindMode {
        /**
         * ERROR is not among the modes that sendSetMode documents. Only 1 to 4 are listed there.
         */
        public static final int ERROR      = 0;
        public static final int POWER_OFF  = 1;
        public static final int HEARTRATE  = 2;
        public static final int SPEED      = 3;
        public static final int DIRECT     = 4;
        /**
         * A source-only marker with no list of allowed values, so it documents intent but
         * restricts nothing.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface HeadwindModeEnum {}
    }

    /**
     * Headwind event type
     */
    public static class HeadwindEventType {
        /**
         * These codes match those in KickrAdvancedEventType and KickrBikeEventType.
         */
        public static final int EVENT      = 0;
        public static final int SET_SUCCESS= 1;
        public static final int SET_FAILED = 2;
        public static final int GET_SUCCESS= 3;
        public static final int GET_FAILED = 4;
        @Retention(RetentionPolicy.SOURCE)
        public @interface HeadwindEventTypeEnum {}

        /**
         * An id outside 0 to 4 is reported through Logger.assert_ and then yields "ERR". It does
         * not throw.
         */
        public static String toString(@HeadwindEventTypeEnum int event_id) {
            switch (event_id) {
                case EVENT:
                    return "EVENT";
                case SET_SUCCESS:
                    return "SET_SUCCESS";
                case SET_FAILED:
                    return "SET_FAILED";
                case GET_SUCCESS:
                    return "GET_SUCCESS";
                case GET_FAILED:
                    return "GET_FAILED";
            }
            Logger.assert_(event_id);
            return "ERR";
        }
    }


    /**
     * Headwind event listener
     * ASYNC OPERATION
     */
    public interface Listener {

        /**
         *  Callback which returns the result of the GET Configuration request made to Headwind.
         * @param responseStatus the status of the response message
         */

        public void onConfiguration(@HeadwindEventType.HeadwindEventTypeEnum int responseStatus,
                                    Integer fanSpeedMax,
                                    Integer fanSpeedMin,
                                    Integer hrCeiling1,
                                    Integer hrCeiling2,
                                    Integer hrCeiling3,
                                    Integer hrCeiling4);

        /**
         * Callback which returns the result of the GET Fan Speed Percent request made to Headwind.
         * @param responseStatus the status of the response message
         * @param speedPercent the fan speed as a percentage of its maximum speed
         */
        public void onFanSpeedPercent(@HeadwindEventType.HeadwindEventTypeEnum int responseStatus,
                                      Double speedPercent);


        /**
         * Callback which returns the result of the GET Mode request made to Headwind.
         * @param responseStatus the status of the response message
         * @param mode the Headwind Mode -- POWER_OFF, HEARTRATE, SPEED, DIRECT
         */

        public void onMode(@HeadwindEventType.HeadwindEventTypeEnum int responseStatus,
                           Integer mode);


        /**
         * Callback which indicates that the Headwind Configuration was Reset. No response message
         * is expected
         * @param reset_succssed boolean indicating whether the Reset Configuration request was successfully made.
         */

        public void onConfigurationReset(boolean reset_succssed);

    }


    /**
     * The send methods only report whether a request was queued. The fan's answer arrives later on
     * these listeners, tagged with a HeadwindEventType code.
     */
    public void addListener(Listener headwindListener);

    /**
     * Retrieve the configuration settings for the Headwind Bike Fan
     */
    public boolean sendGetConfiguration();
    
    /**
     * Retrieve the fan speed percentage for the Headwind Bike Fan
     */
    public boolean sendGetFanSpeedPercent();

    /**
     * Retrieve the mode currently being used by the Headwind Bike Fan
     */
    public boolean sendGetMode();

    /**
     * Reset the fan configuration to the default settings.
     */
    public boolean sendResetConfiguration();

    /**
     * Configure the min, max and ceiling setting for the Headwind Bike Fan
     * @param max value representing the maximum fan speed
     * @param min value representing the minimum fan speed
     * @param c1 value representing the 1st ceiling in percentage of fan speed (25% = 25)
     * @param c2 value representing the 2nd ceiling in percentage of fan speed (50% = 50)
     * @param c3 value representing the 3rd ceiling in percentage of fan speed (75% = 75)
     * @param c4 value representing the 4th ceiling in percentage of fan speed (100% = 100)
     * @return success indicating if set command was enqueued
     */
    public boolean sendSetConfiguration(Integer max,
                                        Integer min,
                                        Integer c1,
                                        Integer c2,
                                        Integer c3,
                                        Integer c4 );
    /**
     * Set the percent speed of the Headwind Bike Fan. This percentage cannot exceed the Max Speed setting.
     * Setting the speed to 0 turns off the fan.
     * @param speedPercent value representing the percent speed of fan.
     * @return success indicating if set command was enqueued
     */
    public boolean sendSetFanSpeedPercent(double speedPercent);

    /**
     * Set the mode of the Headwind Bike Fan. Can be POWER_OFF, HEARTRATE, SPEED, and DIRECT.
     * This controls the mode the Headwind Bike Fan can run at
     * @return success indicating if set command was enqueued
     * @param mode value representing the mode of the headwind fan.
     */

    public boolean sendSetMode(int mode);

    /**
     * Remove a Listener. onConfiguration, onFanSpeedPercent, onMode will not be sent.
     */
    public void removeListener(Listener headwindListener);
}
