/*
 * Defines integer codes for where a sensor is mounted, with a lint-checked annotation and a name
 * lookup for logs. The codes run from 0 to 16, and UNKNOWN is 255. toString returns each code's
 * constant name and returns "ERR" for any other value.
 */
package com.ralrevio.crux.sensor;

import androidx.annotation.IntDef;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxSensorLocation {
    /**
     * UNKNOWN is kept apart from the run 0 to 16. A new location can take 17 without reaching it.
     */
    public static final int UNKNOWN = 255;
    public static final int OTHER = 0;
    public static final int TOP_OF_SHOE = 1;
    public static final int IN_SHOE = 2;
    public static final int HIP = 3;
    public static final int FRONT_WHEEL = 4;
    public static final int LEFT_CRANK = 5;
    public static final int RIGHT_CRANK = 6;
    public static final int LEFT_PEDAL = 7;
    public static final int RIGHT_PEDAL = 8;
    public static final int FRONT_HUB = 9;
    public static final int REAR_DROPOUT = 10;
    public static final int CHAINSTAY = 11;
    public static final int REAR_WHEEL = 12;
    public static final int REAR_HUB = 13;
    public static final int CHEST = 14;
    public static final int SPIDER = 15;
    public static final int CHAIN_RING = 16;

    /**
     * The IntDef lists the constants in a different order from their values, but it holds all
     * eighteen. Its SOURCE retention means the check happens only at build time.
     */
    @IntDef({UNKNOWN, OTHER, TOP_OF_SHOE, IN_SHOE, HIP, FRONT_WHEEL, REAR_WHEEL, LEFT_CRANK, RIGHT_CRANK,
            LEFT_PEDAL, RIGHT_PEDAL, FRONT_HUB, REAR_HUB, REAR_DROPOUT, CHAINSTAY, CHEST, SPIDER,
            CHAIN_RING,})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface CruxSensorLocationEnum {
    }

    /**
     * The annotation is only a lint hint, so any int can still reach this method at runtime.
     */
    public static String toString(@CruxSensorLocationEnum int cruxSensorLocationInt) {
        switch (cruxSensorLocationInt) {
            case OTHER:
                return "OTHER";

            case TOP_OF_SHOE:
                return "TOP_OF_SHOE";

            case IN_SHOE:
                return "IN_SHOE";

            case HIP:
                return "HIP";

            case FRONT_WHEEL:
                return "FRONT_WHEEL";

            case REAR_WHEEL:
                return "REAR_WHEEL";

            case LEFT_CRANK:
                return "LEFT_CRANK";

            case RIGHT_CRANK:
                return "RIGHT_CRANK";

            case LEFT_PEDAL:
                return "LEFT_PEDAL";

            case RIGHT_PEDAL:
                return "RIGHT_PEDAL";

            case FRONT_HUB:
                return "FRONT_HUB";

            case REAR_HUB:
                return "REAR_HUB";

            case REAR_DROPOUT:
                return "REAR_DROPOUT";

            case CHAINSTAY:
                return "CHAINSTAY";

            case CHEST:
                return "CHEST";

            case SPIDER:
                return "SPIDER";

            case CHAIN_RING:
                return "CHAIN_RING";

            case UNKNOWN:
                return "UNKNOWN";
            // Unlisted values are reported through Log.assert_ with the raw number and return
            // "ERR"; for example, 17 gives "ERR", and the number itself is not kept in the
            // returned string.
            default:
                Log.assert_(cruxSensorLocationInt);
                return "ERR";
        }
    }
}
