/*
 * Lists activity kinds with int codes 0 to 7 and maps codes back to constants through a
 * SparseArray filled once at class load. fromCode returns null for a code outside that range.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

/**
 * Common list of ACTIVITY types.
 */
public enum ActivityType {
    NONE(0),
    RUNNING(1),
    INDOOR_CYCLING(2),
    CYCLING(3),
    SWIMMING(4),
    X_COUNTING(5),
    RUNNING_FILTERED(6),
    ELLIPTICAL(7),
    ;

    private static final SparseArray<ActivityType> CODE_LOOKUP = new SparseArray<>();

    public static final ActivityType[] VALUES = ActivityType.values();

    static {
        // No uniqueness check is made here. A repeated code would make the later constant replace
        // the earlier one in the lookup.
        for (ActivityType v : VALUES)
            CODE_LOOKUP.put(v.getCode(), v);
    }

    private final int code;

    ActivityType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * RUNNING_FILTERED counts as running as well as RUNNING.
     */
    public boolean isRunning() {
        return this == RUNNING || this == RUNNING_FILTERED;
    }

    public static ActivityType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }

}
