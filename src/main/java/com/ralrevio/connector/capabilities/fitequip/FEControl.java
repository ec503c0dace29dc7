package com.ralrevio.connector.capabilities.fitequip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Capability for controlling fitness equipment. Every send method only reports whether the request
 * could be started, returning false when it is not supported. The actual outcome arrives later
 * through a registered Listener, so a true return does not mean the equipment accepted the value.
 */
public interface FEControl extends Capability {

    /**
     * Commands for sendWorkoutControl. The response echoes the same constant in
     * Listener.onWorkoutControlRsp, which is how a reply is matched to its command.
     */
    public enum FEWorkoutControlType {
        START,
        PAUSE,
        RESUME,
        STOP;
    }

    public enum FEControlError {
        INVALID_PARAMETER,
        INVALID_STATE,
        CONTROL_SETTING_UNSUPPORTED,
        OTHER;
    }

    /**
     * Selects which control a settings query or set response refers to. Callbacks echo the
     * constant, so one listener can tell concurrent responses apart.
     */
    public enum FEControlValueType {

        SPEED,

        INCLINATION,

        /**
         * RESISTANCE, TARGET_POWER (watts) and TARGET_HR (bpm) are set with int arguments. SPEED
         * and INCLINATION take doubles. The range returned for every type is double, so round
         * before sending an int setting.
         */
        RESISTANCE,

        TARGET_POWER,

        TARGET_HR,

        /**
         * Both indoor bike send methods read their valid ranges from the settings queried with
         * this value, as their docs state.
         */
        INDOOR_BIKE_SIM_SETTINGS,

        INDOOR_BIKE_SIM_CONSTANTS;
    }

    public enum FEControlEventType {
        GET_SUCCESS,
        GET_FAILED,
        ;
    }

    /**
     * Feature flags reported by the equipment. Checking the matching flag before a send avoids
     * requests that would return false as unsupported. Incline here excludes the grade used by
     * indoor bike simulation, which has its own flag.
     */
    public interface FEControlFeatures {

        /**
         * @return True if elevation incline settings is supported, not included indoor biking simulation.
         */
        public boolean supportsIncline();

        /**
         * @return True if indoor biking simulation is supported.
         */
        public boolean supportsIndoorBikeSimulation();

        /**
         * @return True if resistance level can be set with set operation
         */
        public boolean supportsResistance();

        /**
         * @return True if speed level can be set with set operation.
         */
        public boolean supportsSpeed();

        /**
         * @return True if supported control settings can be reported.
         */
        public boolean supportsSupportedSettingsReporting();

        /**
         * @return True if target heart rate can be set with set operation.
         */
        public boolean supportsTargetHeartRate();

        /**
         * @return True if target mechanical power can be set with set operation.
         */
        public boolean supportsTargetPower();

        /**
         * @return True if workout can be controlled (start, pause, resume, stop)
         */
        public boolean supportsWorkoutControl();
    }

    /**
     * One range per simulation input. The units of each getter match the matching argument of
     * sendSetIndoorBikeSimulationSettings (m/s, %, and plain coefficients), so a value can be
     * checked against its range without conversion.
     */
    public interface FEControlIndoorBikeValueSettings {

        /**
         * Grade of the road
         *
         * @return %
         */
        public FEControlValueSettings getGradeSettings();

        /**
         * Crr (coefficient of rolling resistance) setting constant
         *
         * @return coefficient
         */
        public FEControlValueSettings getCRRSettings();

        /**
         * Cw (wind resistance coefficient) setting constant
         *
         * @return coefficient
         */
        public FEControlValueSettings getCWSettings();

        /**
         * Speed of the wind
         *
         * @return meters per second
         */
        public FEControlValueSettings getWindSpeedSettings();
    }

    /**
     * Range for one control value. Minimum and maximum are always primitive doubles. The increment
     * is a boxed Double that may be missing, so null-check it before unboxing. Example: minimum 0,
     * maximum 20, increment 0.5 gives (20 - 0) / 0.5 + 1 = 41 allowed values.
     */
    public interface FEControlValueSettings {

        /**
         * @return The FEControlValue these settings are for.
         */
        public FEControlValueType getFEControlValueType();

        /**
         * @return the minimum supported value for the particular control value.
         */
        public double getMinimum();

        /**
         * @return the maximum supported value for the particular control value.
         */
        public double getMaximum();

        /**
         * @return if available returns the minimum increment value for the particular control value.
         */
        public Double getMinimumIncrement();
    }

    /**
     * Receives the responses to every get and set request. Each callback carries the request's
     * type or event type, since responses are delivered asynchronously after the send method has
     * already returned.
     */
    public interface Listener {

        /**
         * Response to a query to obtain FEControlFeatures
         *
         * @param eventType controlEventType indicating if the settings are result of a successful get or a failed get.
         * @param controlFeatures FEControlFeatures containing support and range parameters for various exercise control parameters.
         */
        public void onFEControlFeatures(@NonNull FEControlEventType eventType, @Nullable FEControlFeatures controlFeatures);

        /**
         * Response to a query to obtain FEControlValueSettings for a particular FEControl value
         *
         * @param eventType controlEventType indicating if the settings are result of a successful get or a failed get.
         * @param controlType FEControlValueType of the settings queried.
         * @param valueSettings FEControlValueSettings containing min/max/increment values for the requested FEControlValueType
         */
        public void onFEControlValueSettings(@NonNull FEControlEventType eventType, @NonNull FEControlValueType controlType, @Nullable FEControlValueSettings valueSettings);

        /**
         * Response to a query to obtain FEControlIndoorBikeValueSettings
         *
         * @param eventType controlEventType indicating if the settings are result of a successful get or a failed get.
         * @param indoorBikeValueSettings of indoor bike sim settings
         */
        public void onFEControlIndoorBikeValueSettings(@NonNull FEControlEventType eventType, @Nullable FEControlIndoorBikeValueSettings indoorBikeValueSettings);

        /**
         * Response to a set operation a particular FEControl FEControlValueType
         *
         * @param controlType the FEControlValueType this response is for.
         * @param error FEControlError indicating what went wrong if anything.
         */
        public void onSetValueRsp(@NonNull FEControlValueType controlType, @Nullable FEControlError error);

        /**
         * Response to a set operation a particular FEWorkoutControlType
         *
         * @param workoutControlType FEWorkoutControlType this response is for.
         * @param error FEControlError indicating what went wrong if anything.
         */
        public void onWorkoutControlRsp(@NonNull FEWorkoutControlType workoutControlType, @Nullable FEControlError error);
    }

    /**
     * Query the FE for FEControlFeatures. If a FEControl.Listener is registered listener.onFEControlFeatures() will be called with FEControlFeatures if available, null if not available.
     *
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendGetFEControlFeatures();

    /**
     * Returns cached FEControlFeatures or null if not yet retrieved from the FE.
     *
     * @return FEControlFeatures or null
     */
    public FEControlFeatures getFEControlFeatures();

    /**
     * Query the FE for FEControlValueSettings for a particular controlValueType. If a FEControl.Listener is registered listener.onFEControlValueSettings will be called with FEControlValueSettings if available, null if not available.
     *
     * @param controlValueType the particular FEControlValueType we are requesting value settings for (i.e. TARGET_HR)
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendGetFEControlValueSettings(@NonNull FEControlValueType controlValueType);

    /**
     * Returns cached FEControlValueSettings for the requested controlValueType, or null if they have not yet been retrieved from for the requested value type.
     *
     * @param controlValueType the particular FEControlValueType we are retrieving value settings for (i.e. TARGET_HR)
     * @return FEControlValueSettings or null
     */
    public FEControlValueSettings getFEControlValueSettings(@NonNull FEControlValueType controlValueType);

    /**
     * Returns current; cached FEControlIndoorBikeValueSettings or null if they are not yet available.
     *
     * @return FEControlIndoorBikeValueSettings or null
     */
    public FEControlIndoorBikeValueSettings getFEControlIndoorBikeValueSettings();

    /**
     * Send indoor bike simulation settings. If a FEControl.Listener is registered, listener.onSetValueRsp() will be called with the response.
     *
     * Valid range values for set indoor bike settings can be retrieved using sendGetFEControlValueSettings with the FEControlValueType INDOOR_BIKE_SIM_SETTINGS prior to calling. The FEControlValueSettings returned contain minimum and maximum values for all the setting values.
     *
     * @param windSpeed the speed of the wind (m/sec)
     * @param grade the grade of the incline (%)
     * @param crr the Crr (coefficient of rolling resistance) factor (coefficient)
     * @param cw the Cw (wind resistance coefficient) factor (coefficient)
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendSetIndoorBikeSimulationSettings(double windSpeed,
            double grade,
            double crr,
            double cw);

    /**
     * Send indoor bike simulation constants. If a FEControl.Listener is registered, listener.onSetValueRsp() will be called with the response.
     *
     * Valid range values for set indoor bike settings can be retrieved using sendGetFEControlValueSettings with the FEControlValueType INDOOR_BIKE_SIM_SETTINGS prior to calling. The FEControlValueSettings returned contain minimum and maximum values for all the setting values.
     *
     * @param crr the Crr (coefficient of rolling resistance) factor (coefficient)
     * @param cw the Cw (wind resistance coefficient) factor (coefficient)
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendSetIndoorBikeSimulationConstants(double crr,
            double cw);

    /**
     * Send incline division. If a FEControl.Listener is registered, listener.onSetValueRsp() will be called with the response.
     *
     * The incline value is a percentage and the valid range for the incline value can be retrieved within the FEControlValueSettings for FEControlValueType INCLINATION.
     *
     * @param incline Units in percent
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendSetIncline(double incline);

    /**
     * Send a resistance level. If a FEControl.Listener is registered, listener.onSetValueRsp() will be called with the response.
     *
     * The valid range for the resistance level can be retrieved within the FEControlValueSettings for FEControlValueType RESISTANCE.
     *
     * @param resistance Resistance level.
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendSetResistance(int resistance);

    /**
     * Send the speed value. If a FEControl.Listener is registered, listener.onSetValueRsp() will be called with the response.
     *
     * The valid range for the speed value can be retrieved within the FEControlValueSettings for FEControlValueType SPEED.
     *
     * @param speed in meters/second.
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendSetSpeed(double speed);

    /**
     * Send a target mechanical power value. If a FEControl.Listener is registered, listener.onSetValueRsp() will be called with the response.
     *
     * The valid range for the target mechanical power value can be retrieved within the FEControlValueSettings for FEControlValueType TARGET_POWER.
     *
     * @param targetPower in watts.
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendSetTargetPower(int targetPower);

    /**
     * Send a target heart rate value. If a FEControl.Listener is registered, listener.onSetValueRsp() will be called with the response.
     *
     * The valid range for the target hr value can be retrieved within the FEControlValueSettings for FEControlValueType TARGET_HR.
     *
     * @param hrBPM in BPM
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendSetTargetHeartRate(int hrBPM);

    /**
     * Send a control command to the FE. If a FEControl.Listener is registered, listener.onWorkoutControlRsp() will be called with the response.
     *
     * @param type the particular FEWorkoutControlType to send.
     * @return True if the operation was initiated successfully, False if not supported.
     */
    @WorkerThread
    public boolean sendWorkoutControl(@NonNull FEWorkoutControlType type);

    /**
     * Add controlResponseListener to the list of {@link Listener}s
     *
     * @param controlResponseListener to add
     * @see #removeListener(Listener)
     */
    public void addListener(@Nullable Listener controlResponseListener);

    /**
     * Remove controlResponseListener from the list of {@link Listener}s
     *
     * @param controlResponseListener to remove
     * @see #addListener(Listener)
     */
    public void removeListener(@Nullable Listener controlResponseListener);
}
