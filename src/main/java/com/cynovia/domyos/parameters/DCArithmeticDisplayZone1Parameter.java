package com.cynovia.domyos.parameters;

/**
 * A number shown in display zone 1, with the given count of decimals.
 */
public class DCArithmeticDisplayZone1Parameter {
    private final int mDecimals;
    private final float mValue;

    public DCArithmeticDisplayZone1Parameter(int decimals, float value) {
        mDecimals = decimals;
        mValue = value;
    }
}
