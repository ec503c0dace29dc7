package com.cynovia.domyos.parameters;

/**
 * A number shown in display zones 2 to 7, with the given count of decimals.
 */
public class DCArithmeticDisplayZoneOtherParameter {
    private final int mDecimals;
    private final float mValue;

    public DCArithmeticDisplayZoneOtherParameter(int decimals, float value) {
        mDecimals = decimals;
        mValue = value;
    }
}
