/*
 * Lists the kinds of period a value can be summarised over, each with a fixed integer code that is
 * stored and read back instead of its ordinal. When the class loads, the static block fills
 * CODE_LOOKUP from VALUES and throws AssertionError if two constants share a code. fromCode
 * returns null for a code with no constant, such as 2, even though toString(int) names it
 * INTERVAL.
 */
package com.ralrevio.crux.track;

import android.util.SparseArray;

public enum CruxPeriodType {

    WORKOUT(7),

    SESSION(0),

    LAP(1),

    TOTAL(4),

    LENGTH(5),

    DAY(6), ;

    public static final CruxPeriodType VALUES[] = values();

    private final int code;

    private CruxPeriodType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isWorkout() {
        return this == WORKOUT;
    }

    private static SparseArray<CruxPeriodType> CODE_LOOKUP = new SparseArray<>();

    static {
        for (CruxPeriodType value : VALUES) {
            if (CODE_LOOKUP.indexOfKey(value.code) >= 0) {
                throw new AssertionError("Non unique code");
            } else {
                CODE_LOOKUP.put(value.code, value);
            }
        }
    }

    public static CruxPeriodType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }

    public static String toString(int code) {
        switch (code) {
            default:
                return "UNKNOWN";

            case 7:
                return "WORKOUT";

            case 0:
                return "SESSION";
            case 1:
                return "LAP";
            case 2:
                return "INTERVAL";
            case 4:
                return "TOTAL";
            case 5:
                return "LENGTH";
            case 6:
                return "DAY";
        }
    }
}
