/*
 * Defines the config type codes that CruxSensor reads and writes through callback ids equal to
 * 1000 plus the code. The codes are not contiguous, so each one must match the native side
 * exactly.
 */
package com.ralrevio.crux.sensor;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxTrackCfgType {

    // Cfg types
    public static final int WHEEL_CIRC_M = 12;
    public static final int WHEEL_CIRC_AUTO = 13;
    public static final int CRANK_LENGTH_M = 38;
    public static final int CTF_OFFSET_HZ = 40;
    public static final int ODOMETER_M = 41;
    public static final int CHARGE_COUNT = 42;

    @IntDef({WHEEL_CIRC_M, WHEEL_CIRC_AUTO, CRANK_LENGTH_M, CTF_OFFSET_HZ, ODOMETER_M, CHARGE_COUNT})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface CruxTrackCfgTypeEnum {
    }

}
