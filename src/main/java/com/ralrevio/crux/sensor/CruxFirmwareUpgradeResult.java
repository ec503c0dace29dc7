/*
 * Defines the integer result codes that report how a sensor firmware upgrade ended, and turns a
 * code back into its constant name for logs. Codes run from 0 to 19 with no gaps, and SUCCESS is
 * 0. The nested annotation lets lint check that an int parameter or return holds one of these
 * codes. toString maps each known code to its name and also handles codes outside the list.
 */
package com.ralrevio.crux.sensor;

import androidx.annotation.IntDef;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxFirmwareUpgradeResult {
    /**
     * These values are plain ints, not an enum, so they can cross interfaces as raw numbers.
     * Adding a code means updating the constant, the IntDef list and the toString switch together.
     */
    static public final int SUCCESS = 0;
    static public final int BUSY = 1;
    static public final int DEVICE_CONNECTION_ERROR = 2;
    static public final int DEVICE_CRC_ERROR = 3;
    static public final int DEVICE_ERROR = 4;
    static public final int DEVICE_NO_DFU_MODE = 5;
    static public final int DEVICE_TIMEOUT = 6;
    static public final int DOWNLOAD_CONNECTION_ERROR = 7;
    static public final int DOWNLOAD_SERVER_ERROR = 8;
    static public final int ENCRYPTED_NOT_SUPPORTED = 9;
    static public final int FIRMWARE_MISSING_ERROR = 10;            // Firmware files missing
    static public final int FIRMWARE_PARSE_ERROR = 11;                // The firmware files missing or invalid
    static public final int FIRMWARE_UPGRADE_NOT_SUPPORTED = 12;    // Firmware upgrade not supported by the sensor
    static public final int INVALID_TARGET_LOCATION_AB = 13;
    static public final int NOT_READY = 14;
    static public final int UNRECOGNIZED_DEVICE = 15;
    static public final int UPGRADE_ALREADY_IN_PROGRESS = 16;        // Not allowed
    static public final int USER_CANCELLED = 17;
    static public final int FILE_ERROR = 18;
    static public final int INSUFFICIENT_BATTERY = 19;

    /**
     * The IntDef set matches all twenty constants. It has SOURCE retention, so it is checked only
     * at build time by lint, and nothing stops an out-of-range int at runtime.
     */
    @IntDef({SUCCESS, BUSY, DEVICE_CONNECTION_ERROR, DEVICE_CRC_ERROR, DEVICE_ERROR, DEVICE_NO_DFU_MODE, DEVICE_TIMEOUT, DOWNLOAD_CONNECTION_ERROR, DOWNLOAD_SERVER_ERROR,
            ENCRYPTED_NOT_SUPPORTED, FIRMWARE_MISSING_ERROR, FIRMWARE_PARSE_ERROR, FIRMWARE_UPGRADE_NOT_SUPPORTED, INVALID_TARGET_LOCATION_AB, NOT_READY, UNRECOGNIZED_DEVICE,
            UPGRADE_ALREADY_IN_PROGRESS, USER_CANCELLED, FILE_ERROR, INSUFFICIENT_BATTERY,})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface CruxFirmwareUpgradeResultEnum {
    }

    /**
     * Takes a plain int, not the annotated type, so callers may pass any number, including one
     * read from elsewhere. The known codes return their exact constant name.
     */
    public static String toString(int cruxFirmwareUpgradeResult) {
        switch (cruxFirmwareUpgradeResult) {
            case SUCCESS:
                return "SUCCESS";

            case BUSY:
                return "BUSY";

            case DEVICE_CONNECTION_ERROR:
                return "DEVICE_CONNECTION_ERROR";

            case DEVICE_CRC_ERROR:
                return "DEVICE_CRC_ERROR";

            case DEVICE_ERROR:
                return "DEVICE_ERROR";

            case DEVICE_NO_DFU_MODE:
                return "DEVICE_NO_DFU_MODE";

            case DEVICE_TIMEOUT:
                return "DEVICE_TIMEOUT";

            case DOWNLOAD_CONNECTION_ERROR:
                return "DOWNLOAD_CONNECTION_ERROR";

            case DOWNLOAD_SERVER_ERROR:
                return "DOWNLOAD_SERVER_ERROR";

            case ENCRYPTED_NOT_SUPPORTED:
                return "ENCRYPTED_NOT_SUPPORTED";

            case FIRMWARE_MISSING_ERROR:
                return "FIRMWARE_MISSING_ERROR";

            case FIRMWARE_PARSE_ERROR:
                return "FIRMWARE_PARSE_ERROR";

            case FIRMWARE_UPGRADE_NOT_SUPPORTED:
                return "FIRMWARE_UPGRADE_NOT_SUPPORTED";

            case INVALID_TARGET_LOCATION_AB:
                return "INVALID_TARGET_LOCATION_AB";

            case NOT_READY:
                return "NOT_READY";

            case UNRECOGNIZED_DEVICE:
                return "UNRECOGNIZED_DEVICE";

            case UPGRADE_ALREADY_IN_PROGRESS:
                return "UPGRADE_ALREADY_IN_PROGRESS";
            case FILE_ERROR:
                return "FILE_ERROR";

            case USER_CANCELLED:
                return "USER_CANCELLED";

            case INSUFFICIENT_BATTERY:
                return "INSUFFICIENT_BATTERY";
            // Codes outside 0 to 19 are reported through Log.assert_ with the raw value and still
            // return a readable string; for example, 20 returns "UNKNOWN_20", so the bad number
            // survives in logs.
            default:
                Log.assert_(cruxFirmwareUpgradeResult);
                return "UNKNOWN_" + cruxFirmwareUpgradeResult;
        }
    }
}
