package com.ralrevio.crux.track;

import android.util.SparseArray;

/**
 * Defines *how* a certain CruxDataType value is aggregated over a period, ie max, min, first etc
 * @see CruxDefn
 */
public enum CruxAvgType {
    AVG(0),                     // Value was average over a period
    MAX(1),                     // Value was maximum over a period
    MIN(2),                     // Value was minimum over a period
    RANGE(3),                   // Value is range over a period
    ACCUM(4),                   // Value was accumulated over a period
    ACCUM_OVER_TIME(5),         // Value was accumulated over a period and divided by period time
    LAST(6),                    // Value was last value for a period
    FIRST(7),                   // Value was first value for a period
    ACCUM_PLUS_TIME(8),

    ;

    /**
     * Filled by the static block below, which runs after every constant exists. A repeated code
     * fails class initialisation with an AssertionError, so each new constant needs a fresh code.
     */
    private static final SparseArray<CruxAvgType> CODE_LOOKUP = new SparseArray<CruxAvgType>();
    
    static {
        for (CruxAvgType cruxAvgType : values()) {
            if (CODE_LOOKUP.get(cruxAvgType.getCode()) != null) {
                throw new AssertionError("Non unique code");
            }
            CODE_LOOKUP.put(cruxAvgType.getCode(), cruxAvgType);
        }
    }

    public final static CruxAvgType[] VALUES = CruxAvgType.values();

    /**
     * Returns null for any code not listed, including 255, which CruxDefn uses to mean no avg
     * type.
     */
    public static CruxAvgType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }

    private final int code;

    private CruxAvgType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isFirst() {
        return this == FIRST;
    }

    public boolean isLast() {
        return this == LAST;
    }

    public boolean isAccum() {
        return this == ACCUM;
    }

}
