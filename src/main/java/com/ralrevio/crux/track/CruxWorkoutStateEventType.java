/*
 * Defines integer codes for workout state events (start, user and auto pause or resume, stop,
 * imminent flags and recovery phases), an annotation for marking int parameters that carry these
 * codes, and a toString that turns a code back into its constant's name for logs. Codes outside
 * the defined set go to Log.assert_ and still produce a readable label.
 */
package com.ralrevio.crux.track;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxWorkoutStateEventType {

    /**
     * SOURCE retention means the annotation is discarded at compile time, so it only marks
     * parameters for readers and tools and does nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxWorkoutStateEventTypeEnum {
    }

    /**
     * Started
     */
    public static final int STARTED = 0;

    /**
     * User paused
     */
    public static final int USER_PAUSED = 1;

    /**
     * Auto paused
     */
    public static final int AUTO_PAUSED = 2;

    /**
     * User resumed
     */
    public static final int USER_RESUMED = 3;

    /**
     * Auto resumed
     */
    public static final int AUTO_RESUMED = 4;

    /**
     * Stop
     */
    public static final int STOPPED = 5;

    /**
     * Imminent
     */
    public static final int IMMINENT = 6;

    /**
     * Not imminent
     */
    public static final int NOT_IMMINENT = 7;

    /**
     * Recovery started
     */
    public static final int RECOVERY_STARTED = 8;

    /**
     * Recovery cancelled
     */
    public static final int RECOVERY_CANCELLED = 9;

    /**
     * Recovery completed
     */
    public static final int RECOVERY_COMPLETED = 10;


    /**
     * Returns the constant's own name for each of the eleven defined codes, so log output matches
     * the field names.
     */
    public static String toString(@CruxWorkoutStateEventTypeEnum int eventType) {
        switch (eventType) {
            case STARTED:
                return "STARTED";
            case USER_PAUSED:
                return "USER_PAUSED";
            case AUTO_PAUSED:
                return "AUTO_PAUSED";
            case USER_RESUMED:
                return "USER_RESUMED";
            case AUTO_RESUMED:
                return "AUTO_RESUMED";
            case STOPPED:
                return "STOPPED";
            case IMMINENT:
                return "IMMINENT";
            case NOT_IMMINENT:
                return "NOT_IMMINENT";
            case RECOVERY_STARTED:
                return "RECOVERY_STARTED";
            case RECOVERY_CANCELLED:
                return "RECOVERY_CANCELLED";
            case RECOVERY_COMPLETED:
                return "RECOVERY_COMPLETED";
            // Any other value, for example 11 or -1, is passed to Log.assert_ and then returned as
            // "UNKNOWN_11" or "UNKNOWN_-1", so the caller still gets a string.
            default:
                Log.assert_(eventType);
                return "UNKNOWN_" + eventType;
        }
    }
}
