/*
 * Maps the integer result codes of an ERG/MRC plan conversion to constants, and success is true
 * only for SUCCESS. fromCode scans the constants one by one and returns null for an unknown code,
 * or the given fallback in the two-argument form. NOT_A_PLAN is 3 here but 2 in the FIT result
 * type, so the codes are not interchangeable.
 */
package com.ralrevio.crux.plan;

public enum CruxPlanErgMrcConversionResult {

    SUCCESS(0),
    FILE_ERROR(1),
    MEMORY_ALLOCATION_FAILED(2),
    NOT_A_PLAN(3),

    ;

    public static final CruxPlanErgMrcConversionResult[] VALUES = values();

    private final int code;

    CruxPlanErgMrcConversionResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    //
    // Success
    //

    public boolean success() {
        return this == SUCCESS;
    }

    //
    // fromCode
    //

    public static CruxPlanErgMrcConversionResult fromCode(int code, CruxPlanErgMrcConversionResult fallback) {
        CruxPlanErgMrcConversionResult value = fromCode(code);
        return (value != null) ? value : fallback;
    }

    public static CruxPlanErgMrcConversionResult fromCode(int code) {
        for (CruxPlanErgMrcConversionResult cruxPlanErgMrcConversionResult : VALUES) {
            if (cruxPlanErgMrcConversionResult.code == code) {
                return cruxPlanErgMrcConversionResult;
            }
        }

        return null;
    }

}
