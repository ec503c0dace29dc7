/*
 * Sorts every CruxDefnType constant into one of a small set of categories. fromDefn holds the
 * whole mapping as one switch with fall-through groups, and contains and fromDefnArray both call
 * it rather than keeping their own tables, so changing a group here changes all three results at
 * once. Types that belong to no listed category come back as NONE, and so does any constant the
 * switch does not name.
 */
package com.ralrevio.crux.track;

import com.ralrevio.common.log.Log;

import java.util.EnumSet;
import java.util.Set;

/**
 * Category of a {@link CruxDefnType}.
 */
public enum CruxDefnCategory {
    HEART,
    CADENCE,
    POWER,
    GEAR_SELECTION,
    MUSCLE_OXYGEN,
    PLANNED_WORKOUT,
    TYRE_PRESSURE,
    LEV,
    NONE;

    /**
     * True when fromDefn places the given type in this category, e.g. HEART.contains(CALORIES) is
     * true and POWER.contains(CALORIES) is false. Unlisted types also map to NONE, so
     * NONE.contains returns true for them too.
     */
    public boolean contains(CruxDefnType cruxDefn) {
        return fromDefn(cruxDefn) == this;
    }

    /**
     * Collects the distinct categories of a set of types, and duplicates collapse: {HEARTRATE,
     * HEARTRATE_MAX, CADENCE_MAX} gives {HEART, CADENCE}. An empty input gives an empty set, and
     * NONE appears in the result whenever any input type maps to it.
     */
    public static Set<CruxDefnCategory> fromDefnArray(Set<CruxDefnType> defns) {
        // An EnumSet iterates in the order the categories are declared above, whatever the
        // iteration order of the input set.
        final Set<CruxDefnCategory> categories = EnumSet.noneOf(CruxDefnCategory.class);
        for (CruxDefnType defn : defns) {
            categories.add(fromDefn(defn));
        }
        return categories;
    }

    public static CruxDefnCategory fromDefn(CruxDefnType cruxDefn) {
        // A null argument fails here with a NullPointerException, because switching on a null enum
        // reference throws before any case is tested.
        switch (cruxDefn) {
            case HEARTRATE_AVG:
            case HEARTRATE_LAP_AVG:
            case HEARTRATE_SET_AVG:
            case HEARTRATE_LAST_LAP_AVG:
            case HEARTRATE_LAST_SET_AVG:
            case HEARTRATE_LAP_MAX:
            case HEARTRATE_SET_MAX:
            case HEARTRATE_LAST_LAP_MAX:
            case HEARTRATE_LAST_SET_MAX:
            case HEARTRATE_MAX:
            case HEARTRATE_PERC:
            case HEARTRATE_ZONE:
            case HEARTRATE:
            case HEARTRATE_TIZ_VISUAL:
            case CALORIES:
            case CALORIE_RATE:
                return HEART;

            case GEAR_SELECTION_NUMBER:
            case GEAR_SELECTION_NUMBER_WITH_TOTAL:
            case GEAR_SELECTION_NUMBER_FRONT:
            case GEAR_SELECTION_NUMBER_FRONT_WITH_TOTAL:
            case GEAR_SELECTION_NUMBER_REAR:
            case GEAR_SELECTION_NUMBER_REAR_WITH_TOTAL:
            case GEAR_SELECTION_NUMBER_VISUAL:
            case GEAR_SELECTION_RATIO_NUMBER_OF_TEETH:
                return GEAR_SELECTION;

            case CADENCE_AVG:
            case CADENCE_LAP_AVG:
            case CADENCE_LAST_LAP_AVG:
            case CADENCE_LAP_MAX:
            case CADENCE_MAX:
            case CADENCE:
                return CADENCE;

            case POWER_05M:
            case POWER_05M_MAX:
            case POWER_03S:
            case POWER_03S_MAX:
            case POWER_05S:
            case POWER_05S_MAX:
            case POWER_20M:
            case POWER_20M_MAX:
            case POWER_30M:
            case POWER_30M_MAX:
            case POWER_20S:
            case POWER_20S_MAX:
            case POWER_30S:
            case POWER_30S_MAX:
            case POWER_60M:
            case POWER_60M_MAX:
            case POWER_60S:
            case POWER_60S_MAX:
            case POWER_AVG:
            case POWER_BIKE_LR_BALANCE_AVG:
            case POWER_BIKE_LR_BALANCE_LAP_AVG:
            case POWER_BIKE_LR_BALANCE_LAST_LAP_AVG:
            case POWER_BIKE_LR_BALANCE_03S:
            case POWER_BIKE_LR_BALANCE_05S:
            case POWER_BIKE_LR_BALANCE_20S:
            case POWER_BIKE_LR_BALANCE_30S:
            case POWER_BIKE_LR_BALANCE:
            case POWER_BIKE_PEDAL_SMOOTHNESS:
            case POWER_BIKE_PEDAL_SMOOTHNESS_AVG:
            case POWER_BIKE_PEDAL_SMOOTHNESS_LAP_AVG:
            case POWER_BIKE_PEDAL_SMOOTHNESS_LAST_LAP_AVG:
            case POWER_BIKE_TORQUE_EFFECTIVENESS:
            case POWER_BIKE_TORQUE_EFFECTIVENESS_AVG:
            case POWER_BIKE_TORQUE_EFFECTIVENESS_LAP_AVG:
            case POWER_BIKE_TORQUE_EFFECTIVENESS_LAST_LAP_AVG:
            case POWER_CMP_AVG:
            case POWER_CMP_LAP_AVG:
            case POWER_BIKE_IF:
            case POWER_KICKR:
            case POWER_LAST_LAP_AVG:
            case POWER_LAP_AVG:
            case POWER_LAP_MAX:
            case POWER_MAX:
            case POWER_BIKE_NP:
            case POWER_BIKE_NP_LAP:
            case POWER_BIKE_NP_LAST_LAP:
            case POWER_TO_WEIGHT:
            case POWER_TO_WEIGHT_AVG:
            case POWER_TO_WEIGHT_LAP_AVG:
            case POWER_TO_WEIGHT_LAST_LAP_AVG:
            case POWER_BIKE_TSS:
            case POWER_BIKE_VI:
            case TORQUE_BIKE:
            case TORQUE_BIKE_AVG:
            case TORQUE_BIKE_LAP_AVG:
            case TORQUE_BIKE_LAST_LAP_AVG:
            case TORQUE_BIKE_03S:
            case TORQUE_BIKE_05S:
            case TORQUE_BIKE_20S:
            case TORQUE_BIKE_30S:
            case MECHANICAL_WORK_BIKE:
            case POWER_ZONE:
            case POWER_TIZ_VISUAL:
            case POWER_BIKE_PERCENT_FTP:
            case POWER_BIKE_03S_PERCENT_FTP:
            case POWER_BIKE_05S_PERCENT_FTP:
            case POWER_BIKE_20S_PERCENT_FTP:
            case POWER_BIKE_30S_PERCENT_FTP:
            case POWER_BIKE_PERCENT_FTP_AVG:
            case POWER_BIKE_PERCENT_FTP_LAP:
            case POWER_BIKE_PERCENT_FTP_LAST_LAP:
            case PIONEER_PM_EFFICIENCY:
            case PIONEER_PM_EFFICIENCY_AVG:
            case PIONEER_PM_EFFICIENCY_LAP_AVG:
                return POWER;

            case MUSCLE_OXYGEN_TOTAL_CONCENTRATION:
            case MUSCLE_OXYGEN_TOTAL_CONCENTRATION_MIN:
            case MUSCLE_OXYGEN_TOTAL_CONCENTRATION_AVG:
            case MUSCLE_OXYGEN_TOTAL_CONCENTRATION_MAX:
            case MUSCLE_OXYGEN_TOTAL_CONCENTRATION_LAP_MIN:
            case MUSCLE_OXYGEN_TOTAL_CONCENTRATION_LAP_AVG:
            case MUSCLE_OXYGEN_TOTAL_CONCENTRATION_LAP_MAX:
            case MUSCLE_OXYGEN_SATURATED_PERCENT:
            case MUSCLE_OXYGEN_SATURATED_PERCENT_MIN:
            case MUSCLE_OXYGEN_SATURATED_PERCENT_AVG:
            case MUSCLE_OXYGEN_SATURATED_PERCENT_MAX:
            case MUSCLE_OXYGEN_SATURATED_PERCENT_LAP_MIN:
            case MUSCLE_OXYGEN_SATURATED_PERCENT_LAP_AVG:
            case MUSCLE_OXYGEN_SATURATED_PERCENT_LAP_MAX:
                return MUSCLE_OXYGEN;

            // The planned-workout targets map to PLANNED_WORKOUT rather than to HEART, CADENCE or
            // POWER, so HEART.contains(PLAN_TARGET_HEARTRATE) is false.
            case PLAN_INTERVAL_REMAINING:
            case PLAN_INTERVAL_COUNT:
            case PLAN_WORKOUT_REMAINING:
            case PLAN_TARGET_CADENCE:
            case PLAN_TARGET_HEARTRATE:
            case PLAN_TARGET_POWER:
                return PLANNED_WORKOUT;

            case TYRE_PRESSURE:
                return TYRE_PRESSURE;

            // These three types form the LEV group, while BATTERY_LOCAL and BATTERY_REMOTE further
            // down map to NONE instead.
            case LEV_BATTERY_PERC:
            case REMAINING_RANGE:
            case TRAVEL_ASSIST_LEVEL:
                return LEV;

            // From here to the NONE return, all groups share one return statement. The blank lines
            // between groups only separate them visually and do not end the fall-through.
            case DURATION_ACTIVE_BEST:
            case START_TIME:
            case TIME:
            case DURATION_PAUSED:
            case DURATION_TOTAL:
            case DURATION_ACTIVE_LAST:
            case DURATION_ACTIVE_LAP:
            case DURATION_ACTIVE:
            case SEGMENT_DURATION_ACTIVE:
            case SEGMENT_AHEAD_BEHIND_TIME:
            case SEGMENT_DURATION_TARGET:
            case SEGMENT_DISTANCE_REMAINING:
            case SEGMENT_DURATION_ESTIMATED:
            case DISTANCE:
            case DISTANCE_LAP:
            case DISTANCE_LAST_LAP:
            case SPEED_BEST_AVG:
            case SPEED_MAX:
            case SPEED_CMP_AVG:
            case SPEED_AVG:
            case SPEED:

            case RELATIVE_EFFORT:

            // TIZ_HR1 to TIZ_HR5 fall through to NONE, unlike HEARTRATE_TIZ_VISUAL above, which
            // returns HEART. Likewise, TIZ_PWR1 to TIZ_PWR8 below map to NONE while
            // POWER_TIZ_VISUAL returns POWER.
            case TIZ_HR1:
            case TIZ_HR2:
            case TIZ_HR3:
            case TIZ_HR4:
            case TIZ_HR5:

            case ASCENT_LAST_LAP:
            case ASCENT_LAP:
            case ASCENT:
            case DESCENT_LAST_LAP:
            case DESCENT_LAP:
            case DESCENT:
            case ELEVATION:
            case GRADE_AVG:
            case GRADE_LAP_AVG:
            case GRADE_LAST_LAP_AVG:
            case VERT_SPEED:

            case TEMPERATURE_MAX:
            case TEMPERATURE_MIN:
            case TEMPERATURE_AVG:
            case TEMPERATURE:
            case ROUTE_DISTANCE_NEXT_COURSE_POINT:
            case ROUTE_DISTANCE_REMAINING:

            case TIZ_PWR1:
            case TIZ_PWR2:
            case TIZ_PWR3:
            case TIZ_PWR4:
            case TIZ_PWR5:
            case TIZ_PWR6:
            case TIZ_PWR7:
            case TIZ_PWR8:

            case GLUCOSE:
            case SWOLF:
            case SWOLF_SET:
            case SWOLF_LAST_SET:
            case SWOLF_LENGTH:
            case SWOLF_LAST_LENGTH:

            case DURATION_ACTIVE_LENGTH:
            case DURATION_ACTIVE_LAST_LENGTH:

            case LENGTH_IS_ACTIVE:

            case SWIM_STROKES_LENGTH:
            case SWIM_STROKES_LAST_LENGTH:
            case SWIM_STROKE_RATE_AVG:
            case SWIM_STROKE_RATE_SET_AVG:
            case SWIM_STROKE_RATE_LAST_SET_AVG:

            case DISTANCE_SET:
            case DURATION_SET:
            case SET_NUMBER:

            case SWIM_STROKE_RATE:
            case SWIM_STROKES:
            case SWIM_STROKES_SET:
            case SWIM_STROKES_LAST_SET:
            case SWIM_POOL_LENGTHS:
            case SWIM_POOL_LENGTHS_SET:
            case SWIM_POOL_LENGTHS_LAST_SET:

            case BATTERY_LOCAL:
            case BATTERY_REMOTE:
            case HEADING_GPS:
            case HOR_ACC_GPS:
            case GRADE:
            case LAT:
            case LON:
            case SPEED_LAP_MAX:
            case SPEED_LAP_AVG:
            case SPEED_LAST_LAP_AVG:
            case SPEED_CMP_LAP_AVG:

            case KICKR_ERG:
            case KICKR_LVL:
            case KICKR_RES:

            case ROUTE_TARGET_POWER:
            case ROUTE_TARGET_SPEED:

            case LAP_NUMBER:

            case GAP:
            case GAP_AVG:
            case GAP_LAP_AVG:
            case GAP_LAST_LAP_AVG:

            case ELEVATION_MAX:
            case ELEVATION_MIN:

            case WORKOUT_TYPE:
                return NONE;

        }
        // Reached only for a constant that none of the cases name, such as one added to
        // CruxDefnType without a case here. The type is passed to Log.assert_, and if that call
        // returns, the caller still gets NONE.
        Log.assert_(cruxDefn);
        return NONE;
    }
}
