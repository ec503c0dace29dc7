/*
 * Int constants name the pedal monitor graph types, and an IntDef annotation lets tooling check
 * int fields and parameters against them at compile time only. isValid decides which values may be
 * stored as a page's graph type, and toString maps each constant back to its name for logging.
 */
package com.ralrevio.crux.display;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Graph type for pedal monitor page.
 */
public class CruxPedalMonitorGraphType {

    /**
     * The values run contiguously from 0 to 6. size relies on this, and the values fit in the
     * three bits that the display page masks with 7.
     */
    public static final int NONE = 0;
    public static final int FORCE_VECTORS_POWER_LR = 1;
    public static final int FORCE_VECTORS_BALANCE_LR = 2;
    public static final int FORCE_VECTORS_EFFICIENCY_LR = 3;
    public static final int TORQUE_CHART_POWER_LR = 4;
    public static final int TORQUE_CHART_BALANCE_LR = 5;
    public static final int TORQUE_CHART_EFFICIENCY_LR = 6;

    @IntDef({
            NONE,
            FORCE_VECTORS_POWER_LR,
            FORCE_VECTORS_BALANCE_LR,
            FORCE_VECTORS_EFFICIENCY_LR,
            TORQUE_CHART_POWER_LR,
            TORQUE_CHART_BALANCE_LR,
            TORQUE_CHART_EFFICIENCY_LR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxPedalMonitorGraphTypeEnum {
    }

    /**
     * @return size - the number of values in the enum
     */
    public static int size() {
        // Counts from 0 up to the last constant, 6 + 1 = 7 values, with NONE included.
        return TORQUE_CHART_EFFICIENCY_LR + 1;
    }

    /**
     * NONE is not valid, so a decoded 0 is treated like any unknown value and replaced by the
     * default.
     */
    public static boolean isValid(int value) {
        switch (value) {
            case FORCE_VECTORS_POWER_LR:
            case FORCE_VECTORS_BALANCE_LR:
            case FORCE_VECTORS_EFFICIENCY_LR:
            case TORQUE_CHART_POWER_LR:
            case TORQUE_CHART_BALANCE_LR:
            case TORQUE_CHART_EFFICIENCY_LR:
                return true;
            default:
                return false;
        }
    }

    @NonNull
    public static String toString(@CruxPedalMonitorGraphTypeEnum int value) {
        switch (value) {
            case NONE:
                return "NONE";
            case FORCE_VECTORS_POWER_LR:
                return "FORCE_VECTORS_POWER_LR";
            case FORCE_VECTORS_BALANCE_LR:
                return "FORCE_VECTORS_BALANCE_LR";
            case FORCE_VECTORS_EFFICIENCY_LR:
                return "FORCE_VECTORS_EFFICIENCY_LR";
            case TORQUE_CHART_POWER_LR:
                return "TORQUE_CHART_POWER_LR";
            case TORQUE_CHART_BALANCE_LR:
                return "TORQUE_CHART_BALANCE_LR";
            case TORQUE_CHART_EFFICIENCY_LR:
                return "TORQUE_CHART_EFFICIENCY_LR";
        }
        // A value outside the constants asserts and gives "ERR".
        Log.assert_(value);
        return "ERR";
    }
}
