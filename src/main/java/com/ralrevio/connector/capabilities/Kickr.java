package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

/**
 * This interface does not extend Capability. Unknown values use the sentinels below instead of
 * null.
 */
public interface Kickr {

    /**
     * 0x80000000 is Integer.MIN_VALUE (-2147483648). int getters return it for "unknown", so test
     * for it with == before using a value.
     */
    public static final int   KICKR_UNKNOWN_INT               = 0x80000000;

    /**
     * Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most negative one. An
     * unknown value is therefore a tiny positive number, and a check such as value <= 0 will not
     * catch it. Compare with ==.
     */
    public static final float KICKR_UNKNOWN_FLOAT             = Float.MIN_VALUE;

    /**
     * Same value as KICKR_UNKNOWN_FLOAT, so either constant matches an unknown result.
     */
    public static final float BIKE_TRAINER_UNKNOWN_FLOAT      = Float.MIN_VALUE;

    /**
     * Also equal to Float.MIN_VALUE, so all three float sentinels are interchangeable.
     */
    public static final float BIKE_TRAINER_UKNOWN_FLOAT       = Float.MIN_VALUE;

    /**
     * Same value as KICKR_UNKNOWN_INT, which is Integer.MIN_VALUE.
     */
    public static final int   BIKE_TRAINER_UNKNOWN_INT        = 0x80000000;

    /**
     * Codes run from 0x00 to 0x05 and are set explicitly, so reordering the constants does not
     * change them.
     */
    public enum BikeTrainerMode {
        NONE(0x00),
        STANDARD(0x01),
        ERG(0x02),
        SIM(0x03),
        RESISTANCE(0x04),
        FTP(0x05),
        ;

        public static final BikeTrainerMode[] VALUES      = BikeTrainerMode.values();

        private static SparseArray<BikeTrainerMode> CODE_LOOKUP = new SparseArray<BikeTrainerMode>();

        static {
            // If two constants share a code, class loading fails with an AssertionError, so each
            // code maps to exactly one mode.
            for (BikeTrainerMode mode : VALUES) {
                if (CODE_LOOKUP.indexOfKey(mode.code) >= 0)
                    throw new AssertionError("Non unique code " + mode.code);

                CODE_LOOKUP.put(mode.code, mode);
            }
        }

        private final int code;

        private BikeTrainerMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
        
        /**
         * Returns null for an unlisted code. For example, fromCode(6) is null.
         */
        public static BikeTrainerMode fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        /**
         * Only ERG, STANDARD and RESISTANCE have helpers. Check for SIM, FTP or NONE by comparing
         * directly.
         */
        public boolean isErg() {
            return this == ERG;
        }

        public boolean isStd() {
            return this == STANDARD;
        }

        public boolean isRes() {
            return this == RESISTANCE;
        }
    }

    /**
     * The send methods only say whether a command went out. The trainer's acceptance arrives here
     * later, as the success flag.
     */
    interface Listener {
        /**
         * Notification of Bike Trainer sendGetBikeTrainerMode() response.
         * 
         * @param success
         * @param reqMode
         */
        void onGetBikeTrainerModeResponse(boolean success, BikeTrainerMode reqMode);

        /**
         * Notification of Bike Trainer set mode response.
         * 
         * @param success
         * @param ackMode
         */
        void onSetBikeTrainerModeResponse(boolean success, BikeTrainerMode ackMode);

        /**
         * Notification of sendSetSimModeGrade() response
         * 
         * @param success
         */
        void onSetSimModeGradeResponse(boolean success);

        /**
         * Notification of sendSetSimModeRollingResistance response.
         * 
         * @param success
         */
        void onSetSimModeRollingResistanceResponse(boolean success);

        /**
         * Notification of sendSetSimModeWindResistance response
         * 
         * @param success
         */
        void onSetSimModeWindResistanceResponse(boolean success);

        /**
         * Notification of sendSetSimModeWindSpeed response
         * 
         * @param success
         */
        void onSetSimModeWindSpeedResponse(boolean success);

        /**
         * Notification of sendSetWheelCircumference response
         * 
         * @param success
         */
        void onSetWheelCircumferenceResponse(boolean success);
    }

    /**
     * Every send method that names a response in its "see" note delivers that response to
     * listeners added here.
     */
    void addListener(Listener listener);

    /**
     * Retrieve the last known power setting for ERG mode. This value is stored
     * locally.
     * 
     * @return power in watts, or {@link #KICKR_UNKNOWN_INT} if unknown
     */
    int getErgModePower();

    /**
     * Retrieve the last known resistance setting for Resistance mode. This value is stored locally.
     * 
     * @return resistance percentage, or {@link #KICKR_UNKNOWN_FLOAT} if unknown
     */
    float getResistanceModeResistance();

    /**
     * Retrieve the last known grade setting for Simulation mode. This value is stored locally.
     * 
     * @return grade percentage, or {@link #KICKR_UNKNOWN_FLOAT} if unknown
     */
    float getSimModeGrade();

    /**
     * Retrieve the last known rolling resitance coefficient for Simulation mode. This value is
     * stored locally.
     * 
     * @return rolling resistance coefficient, or {@link #KICKR_UNKNOWN_FLOAT} if unknown
     */
    float getSimModeRollingResistanceCoefficient();

    /**
     * Retrieve the last known current Rider+Bike weight setting for Simulation mode. This value is
     * stored locally.
     * 
     * @return weight in kilograms, or {@link #KICKR_UNKNOWN_FLOAT} if unknown
     */
    float getSimModeWeight();

    /**
     * Retrieve the last known resistance coefficient setting for Simulation mode. This value is
     * stored locally.
     * 
     * @return wind resistance coefficient, or {@link #KICKR_UNKNOWN_FLOAT} if unknown
     */
    float getSimModeWindResistanceCoefficient();

    /**
     * Retrieve the last known wind speed setting for Simulation mode. This value is stored locally.
     * 
     * @return wind speed in meters per second, or {@link #KICKR_UNKNOWN_FLOAT} if unknown
     */
    float getSimModeWindSpeed();

    /**
     * Retreive the last known current level setting for Standard mode. This value is stored locally.
     * 
     * @return current level, or {@link #KICKR_UNKNOWN_INT} if unknown
     */
    int getStandardModeLevel();

    /**
     * Retrieve the last known wheel circumference setting. This value is stored locally.
     * 
     * @return wheel circumference in millimeters, or {@link Kickr#KICKR_UNKNOWN_FLOAT} if unknown
     */
    float getWheelCircumference();

    /**
     * Retrieve the cached bike trainer mode.
     * 
     * @return the cached current trainer mode
     */
    BikeTrainerMode getBikeTrainerMode();

    /**
     * A removed listener gets no further responses, including those for commands already sent.
     */
    void removeListener(Listener listener);

    /**
     * Retrieve the current Bike Trainer (KICKR) mode setting.
     * @return was the send successful
     * @see Kickr.Listener#onGetBikeTrainerModeResponse
     */
    boolean sendGetBikeTrainerMode();

    /**
     * Set the Bike Trainer (KICKR) to ERG mode, holding the given power level.
     * @param watts the value Bike Trainer (KICKR) should hold the power to.
     * @return was the send successful
     * @see Kickr.Listener#onSetBikeTrainerModeResponse
     */
    boolean sendSetErgMode(int watts);

    /**
     * Set the Bike Trainer (KICKR) to Resistance mode.
     * @param zeroToOneFloat The value (from zero to 1) represents the fraction of the range
     * KICKR set resistance to. 
     * @return was the send successful
     * @see Kickr.Listener#onSetBikeTrainerModeResponse(boolean, com.ralrevio.connector.capabilities.Kickr.BikeTrainerMode)
     */
    boolean sendSetResistanceMode(float zeroToOneFloat);

    /**
     * Set the grade simulation setting for the Bike Trainer (KICKR).
     * @param slope the value of grade simulation.
     * @return was the Connector able to send the command to the capability.
     * @see Kickr.Listener#onSetSimModeGradeResponse
     */
    boolean sendSetSimModeGrade(float slope);

    /**
     * Set the rolling resistance simulation setting for the Bike Trainer (KICKR).
     * @param rollingResistanceCoefficient the rolling resistance coefficient
     * @return was the send successful
     * @see Kickr.Listener#onSetSimModeRollingResistanceResponse
     */
    boolean sendSetSimModeRollingResistance(float rollingResistanceCoefficient);

    /**
     * Set entire Bike Trainer (KICKR) Simulation mode configuration state.
     * @param slope a float representing slope.
     * @param windSpeed meters per second
     * @param weight total weight including bike weight
     * @return was the send successful
     * @see Kickr.Listener#onSetSimModeGradeResponse
     * @see Kickr.Listener#onSetSimModeWindSpeedResponse
     */
    boolean sendSetSimMode(float slope, float windSpeed, float weight);

    /**
     * Set the configured weight for the Bike Trainer (KICKR) simulation mode. This is the total
     * rider weight including any bike weight.
     * 
     * @param weightKg, total weight of rider + bike, in kilograms.
     * @return was the send successful
     */
    boolean sendSetSimModeWeight(float weightKg);

    /**
     * Set the resistance coefficient setting for the Bike Trainer (KICKR).
     * 
     * @param windResistanceCoefficient the configured resistance coefficient
     * @return was the send successful
     * @see Kickr.Listener#onSetSimModeWindResistanceResponse
     */
    boolean sendSetSimModeWindResistance(float windResistanceCoefficient);

    /**
     * Set the wind speed simulation setting for the Bike Trainer (KICKR).
     * @param windSpeedMps wind speed in meters per second
     * @return boolean was the send successful
     * @see Kickr.Listener#onSetSimModeWindSpeedResponse
     */
    boolean sendSetSimModeWindSpeed(float windSpeedMps);

    /**
     * Set the Bike Trainer (KICKR) to Standard mode at the given level.
     * @param level 
     * @return boolean was the send successful
     */
    boolean sendSetStandardMode(int level);

    /**
     * Set the wheel circumference setting for the Bike Trainer (KICKR).
     * @param circumferenceMm wheel circumference in millimeters
     * @return boolean was the send successful
     * @see Kickr.Listener#onSetWheelCircumferenceResponse
     */
    boolean sendSetWheelCircumference(float circumferenceMm);
}
