/*
 * Names plan progress events by integer code, from workout start and finish down to intervals,
 * sub-intervals and auto-lap. Codes run from 0 to 10 in declaration order. fromCode finds a
 * constant by scanning VALUES and returns null for an unknown code, or the fallback in the
 * two-argument form.
 */
package com.ralrevio.crux.plan;

public enum CruxPlanEventType {

    WORKOUT_STARTED(0),
    WORKOUT_COMPLETE(1),

    STREAM_STARTED(2),
    STREAM_COMPLETE(3),

    INTERVAL_STARTED(4),
    INTERVAL_COMPLETE(5),
    INTERVAL_RESTARTED(6),

    SUB_INTERVAL_STARTED(7),
    SUB_INTERVAL_COMPLETE(8),
    SUB_INTERVAL_RESTARTED(9),

    CRUX_PLAN_EVENT_TYPE_AUTO_LAP(10),

    ;

    public static final CruxPlanEventType[] VALUES = values();

    private final int code;

    CruxPlanEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    //
    // fromCode
    //

    public static CruxPlanEventType fromCode(int code, CruxPlanEventType fallback) {
        CruxPlanEventType value = fromCode(code);
        return (value != null) ? value : fallback;
    }

    public static CruxPlanEventType fromCode(int code) {
        for (CruxPlanEventType cruxPlanEventType : VALUES) {
            if (cruxPlanEventType.code == code) {
                return cruxPlanEventType;
            }
        }

        return null;
    }

}
