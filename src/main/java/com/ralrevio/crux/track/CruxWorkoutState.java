package com.ralrevio.crux.track;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Integer tokens that indicate a type of current workout state.
 */

public class CruxWorkoutState {

    /**
     * These are fixed int codes, and toString maps each one back to its name.
     */
    public static final int NONE = 0;

    /** workout has not got underway, but is ready to start. */
    public static final int READY = 1;

    /** workout is underway. */
    public static final int ACTIVE = 2;

    /** workout is paused via a user-initiated action. */
    public static final int PAUSED_USER = 3;

    /** workout is paused via an auto-pause. */
    public static final int PAUSED_AUTO = 4;

    /** workout will start soon - but isn't underway yet. */
    public static final int IMMINENT = 5;

    public static final int RECOVERING = 6;

    /**
     * With SOURCE retention this marker enforces nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxWorkoutStateEnum {
    }

    /**
     * A code with no case is reported through Log.assert_ and returns, for example, "UNKNOWN_9"
     * for 9.
     */
    public static String toString(@CruxWorkoutStateEnum int workoutState) {
        switch (workoutState) {
            case NONE:
                return "NONE";
            case READY:
                return "READY";
            case ACTIVE:
                return "ACTIVE";
            case PAUSED_USER:
                return "PAUSED_USER";
            case PAUSED_AUTO:
                return "PAUSED_AUTO";
            case IMMINENT:
                return "IMMINENT";
            case RECOVERING:
                return "RECOVERING";
        }
        Log.assert_(workoutState);
        return "UNKNOWN_" + workoutState;
    }
}
