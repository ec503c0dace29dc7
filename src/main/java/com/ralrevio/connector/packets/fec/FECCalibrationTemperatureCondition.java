/*
 * Maps the 2-bit temperature condition code of a calibration-in-progress page to a value. fromCode
 * scans the cached VALUES, so any code from 0 to 3 resolves and other codes return null.
 */
package com.ralrevio.connector.packets.fec;

public enum FECCalibrationTemperatureCondition {
    //
    NOT_APPLICABLE(0),
    TOO_LOW(1),
    OK(2),
    TOO_HIGH(3);

    public static final FECCalibrationTemperatureCondition[] VALUES = FECCalibrationTemperatureCondition.values();

    private final int code;

    private FECCalibrationTemperatureCondition(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FECCalibrationTemperatureCondition fromCode(int code) {
        for (FECCalibrationTemperatureCondition e : VALUES) {
            if (e.code == code) return e;
        }
        return null;
    }

}
