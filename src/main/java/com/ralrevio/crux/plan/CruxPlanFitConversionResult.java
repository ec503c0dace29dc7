/*
 * Maps the integer result codes of a FIT plan conversion to constants, and success is true only
 * for SUCCESS. fromCode scans the constants one by one, giving null for an unknown code or the
 * supplied fallback in the two-argument form. Here code 2 means NOT_A_PLAN.
 */
package com.ralrevio.crux.plan;

public enum CruxPlanFitConversionResult {

    SUCCESS(0),
    FILE_ERROR(1),
    NOT_A_PLAN(2),

    ;

    public static final CruxPlanFitConversionResult[] VALUES = values();

    private final int code;

    CruxPlanFitConversionResult(int code) {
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

    public static CruxPlanFitConversionResult fromCode(int code, CruxPlanFitConversionResult fallback) {
        CruxPlanFitConversionResult value = fromCode(code);
        return (value != null) ? value : fallback;
    }

    public static CruxPlanFitConversionResult fromCode(int code) {
        for (CruxPlanFitConversionResult cruxPlanFitConversionResult : VALUES) {
            if (cruxPlanFitConversionResult.code == code) {
                return cruxPlanFitConversionResult;
            }
        }

        return null;
    }

}
