/*
 * Defines tyre pressure alarm states 0 to 3 as annotated ints and maps each one to a display name.
 * Any other value is reported through Logger.assert_ and gives "ERR".
 */
package com.ralrevio.crux.sensor;

import androidx.annotation.IntDef;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxTyrePressureAlarmState {
    public static final int OK = 0;
    public static final int HIGH = 1;
    public static final int LOW = 2;
    public static final int UNKNOWN = 3;

    @IntDef({OK, HIGH, LOW, UNKNOWN})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface CruxTyrePressureAlarmStateEnum {
    }

    /**
     * Known states return their constant name. The annotation is checked only by lint, so the
     * default branch handles stray runtime values.
     */
    public static String toString(@CruxTyrePressureAlarmStateEnum int cruxTyrePressureAlarmState) {
        switch (cruxTyrePressureAlarmState) {
            case OK:
                return "OK";

            case HIGH:
                return "HIGH";

            case LOW:
                return "LOW";

            case UNKNOWN:
                return "UNKNOWN";
            default:
                Logger.assert_(cruxTyrePressureAlarmState);
                return "ERR";
        }
    }
}
