/*
 * Maps the two compare targets to fixed int codes, and fromCode turns a code back into its
 * constant with a switch, returning null for any other code.
 */
package com.ralrevio.crux.track;

/**
 * Defines what an instantaneous value is compared to.
 */
public enum CruxDataCompareType {
    LAP_AVG(0),
    SESSION_AVG(1),
    
    ;
    
    public static final CruxDataCompareType[] VALUES = CruxDataCompareType.values();

    private final int code;
    
    private CruxDataCompareType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    
    /**
     * Each case must match a constructor code above, so adding a constant needs a new case here.
     */
    public static CruxDataCompareType fromCode(int code) {
        switch (code) {
        case 0:
            return LAP_AVG;
        case 1:
            return SESSION_AVG;
        default:
            return null;
        }
    }

}
