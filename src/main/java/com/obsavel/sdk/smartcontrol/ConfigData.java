package com.obsavel.sdk.smartcontrol;

/**
 * Configuration read back from a Smart Control unit.
 */
public class ConfigData {
    public CalibrationState calibrationState;
    /** seconds */
    public double spindownTime;

    /**
     * The calibration state code the unit reports. The names of the codes are not in the code, so
     * the raw code is kept.
     */
    public static final class CalibrationState {
        public final int code;

        private CalibrationState(int code) {
            this.code = code;
        }

        static CalibrationState fromInt(int i) {
            return new CalibrationState(i);
        }
    }
}
