/*
 * Maps the 2-bit speed condition code of a calibration-in-progress page to a value; fromCode scans
 * the cached VALUES and returns null for any other code, such as 3.
 */
package com.ralrevio.connector.packets.fec;

public enum FECCalibrationSpeedCondition {
    //
    NOT_APPLICABLE(0),
    TOO_LOW(1),
    OK(2);

    /**
     * values() returns a new array on every call, so the array is cached once for fromCode.
     */
    public static final FECCalibrationSpeedCondition[] VALUES = FECCalibrationSpeedCondition.values();

    private final int code;

    private FECCalibrationSpeedCondition(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FECCalibrationSpeedCondition fromCode(int code) {
        for (FECCalibrationSpeedCondition e : VALUES) {
            if (e.code == code) return e;
        }
        return null;
    }

}
