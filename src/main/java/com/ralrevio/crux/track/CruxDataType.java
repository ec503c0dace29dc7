/*
 * Maps each kind of value to the int code the native library and the devices use for it, and back
 * again. The static block fills a SparseArray from every constant's code, so fromCode is a single
 * lookup that returns null for any unknown code.
 */
package com.ralrevio.crux.track;

import android.util.SparseArray;

/**
 * Defines *what* a value is (speed, power...), by the code the native crux library and the
 * devices use for it.
 * @see CruxDefn
 */
public enum CruxDataType {
    TIME(0),
    DURATION_ACTIVE(1),
    DISTANCE(2),
    SPEED(3),
    SPEED_BIKE(4),
    SPEED_RUN(5),
    SPEED_GPS(6),
    CADENCE(7),
    CADENCE_BIKE(8),
    CADENCE_RUN(9),
    HEARTRATE(10),
    POWER(11),
    POWER_BIKE(12),
    POWER_BIKE_PERCENT_FTP(13),
    WORK_BIKE(14),
    ELEVATION(15),
    ELEVATION_BAROM(16),
    ELEVATION_GPS(17),
    ELEVATION_ROUTE(18),
    GRADE(19),
    GRADE_BAROM(20),
    GRADE_GPS(21),
    GRADE_ROUTE(22),
    LAT_GPS(23),
    LAT_ROUTE(24),
    KICKR_ERG(25),
    KICKR_LVL(26),
    KICKR_MODE(27),
    PLAN_INTERVAL_COUNT(28),
    PLAN_INTERVAL_INDEX(29),
    PLAN_INTERVAL_DISTANCE_REMAINING(30),
    PLAN_WORKOUT_DISTANCE_REMAINING(31),
    PLAN_TARGET_CADENCE_LO(32),
    PLAN_TARGET_HEARTRATE_LO(33),
    PLAN_TARGET_POWER_LO(34),
    LEV_BATTERY_0_PERC(35),
    LEV_REMAINING_RANGE_M(36),
    LEV_TRAVEL_ASSIST_LEVEL(37),

    ;

    /**
     * Filled once when the class loads, in declaration order. If two constants ever shared a code,
     * the later one would win, because put replaces the earlier entry.
     */
    private static final SparseArray<CruxDataType> CODE_LOOKUP = new SparseArray<CruxDataType>();

    static {
        for (CruxDataType cruxDataType : values()) {
            CODE_LOOKUP.put(cruxDataType.getCode(), cruxDataType);
        }
    }

    /**
     * Returns null for any code not listed.
     */
    public static CruxDataType fromCode(int code) {
        // For example, fromCode(11) gives POWER and fromCode(38) gives null, because 38 is past
        // the last listed code.
        return CODE_LOOKUP.get(code);
    }

    private final int code;

    private CruxDataType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
