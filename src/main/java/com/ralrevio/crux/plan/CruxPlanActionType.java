/*
 * Lists the kinds of value a workout plan can carry, each bound to a fixed integer code, and
 * classifies them for display and scaling. Codes are neither ordered nor contiguous (LEVEL is 31,
 * PERCENT_FTP_LO is 34), so lookup goes through a code-to-constant table built once when the class
 * loads. Switch-based classifiers group target ranges into low/high pairs and map them to track
 * data types. They also mark which values can be graphed or scaled, and convert heart rate and
 * cadence values.
 */
package com.ralrevio.crux.plan;

import android.util.SparseArray;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Convert;
import com.ralrevio.crux.track.CruxDataType;

public enum CruxPlanActionType {

    /**
     * NONE has code 0, and isNone tests for it.
     */
    NONE(0),

    MSG(1),
    ERG(2),
    LEVEL(31),
    SCHEDULED(3),

    NAME(5),
    DESCRIPTION(6),
    EXIT(7),
    MSG_DURATION_SEC(8),

    // INTERVAL specific
    INTERVAL_NAME(9),
    INTERVAL_DESCRIPTION(10),
    INTERVAL_INDEX(27),
    INTERVAL_COUNT(28),
    REPEAT(11),

    /**
     * PERCENT_FTP_HI keeps code 4 while its LO partner is 34, so pair membership comes from
     * getLoHi, not from adjacent codes.
     */
    PERCENT_FTP_HI(4), 
    PERCENT_FTP_LO(34), 
    HR_LO(12),
    HR_HI(13),
    PWR_LO(14),
    PWR_HI(15),
    CAD_LO(16),
    CAD_HI(17),
    INTENSITY(18),
    TSCORE(19),
    DURATION_SEC(20),
    DISTANCE_M(26),

    WORKOUT_TYPE(21),

    SPD_LO(22),
    SPD_HI(23),
    RPE_LO(24),
    RPE_HI(25),
    TSS(29),
    IF(30),
    
    // Test actions
    FTP_TEST_FACTOR(32),
    FTP_TEST_ACTION(33),
    FTP_TEST_RESULT(35),
    PROGRESS_TYPE(36),

    ;

    /**
     * Cached once because values() builds a new array on every call.
     */
    public static final CruxPlanActionType[] VALUES = values();

    /**
     * Keyed by code; it is filled only in the static block below.
     */
    private static SparseArray<CruxPlanActionType> CODE_LOOKUP = new SparseArray<>();

    static {
        for (CruxPlanActionType cruxPlanActionType : VALUES) {
            // Two constants sharing a code stop class initialisation with an AssertionError, so a
            // duplicate cannot silently replace another in lookups.
            if (CODE_LOOKUP.indexOfKey(cruxPlanActionType.code) >= 0) {
                throw new AssertionError("Non unique code " + cruxPlanActionType.code);
            }
            CODE_LOOKUP.put(cruxPlanActionType.code, cruxPlanActionType);
        }
    }

    private final int code;

    CruxPlanActionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    //
    // Other
    //

    public CruxDataType getCruxDataType() {
        // Only the range constants for heart rate, power, cadence, speed and percent FTP map to a
        // track data type. RPE ranges and all other constants give null.
        switch (this) {
            case HR_LO:
            case HR_HI:
                return CruxDataType.HEARTRATE;
            case PWR_LO:
            case PWR_HI:
                return CruxDataType.POWER;
            case CAD_LO:
            case CAD_HI:
                return CruxDataType.CADENCE;
            case SPD_LO:
            case SPD_HI:
                return CruxDataType.SPEED;
            case PERCENT_FTP_LO:
            case PERCENT_FTP_HI:
                return CruxDataType.POWER_BIKE_PERCENT_FTP;
            case NONE:
            case MSG:
            case ERG:
            case LEVEL:
            case SCHEDULED:
            case NAME:
            case DESCRIPTION:
            case EXIT:
            case MSG_DURATION_SEC:
            case INTERVAL_NAME:
            case INTERVAL_DESCRIPTION:
            case INTERVAL_INDEX:
            case INTERVAL_COUNT:
            case REPEAT:
            case INTENSITY:
            case TSCORE:
            case DURATION_SEC:
            case DISTANCE_M:
            case WORKOUT_TYPE:
            case RPE_LO:
            case RPE_HI:
            case TSS:
            case IF:
            case FTP_TEST_FACTOR:
            case FTP_TEST_ACTION:
            case FTP_TEST_RESULT:
            case PROGRESS_TYPE:
                return null;
            // No current constant reaches this branch, since each one is listed. A constant added
            // without a case calls Logger.assert_ and returns null.
            default:
                Logger.assert_(this);
                return null;
        }
    }

    /**
     * Either member of a range yields the same pair in LO, HI order, so HR_HI gives {HR_LO,
     * HR_HI}. A fresh array is returned on each call, and non-range constants give null.
     */
    public CruxPlanActionType[] getLoHi() {
        switch (this) {
            case HR_LO:
            case HR_HI:
                return new CruxPlanActionType[]{HR_LO, HR_HI};
            case PWR_LO:
            case PWR_HI:
                return new CruxPlanActionType[]{PWR_LO, PWR_HI};
            case CAD_LO:
            case CAD_HI:
                return new CruxPlanActionType[]{CAD_LO, CAD_HI};
            case SPD_LO:
            case SPD_HI:
                return new CruxPlanActionType[]{SPD_LO, SPD_HI};
            case RPE_LO:
            case RPE_HI:
                return new CruxPlanActionType[]{RPE_LO, RPE_HI};
            case PERCENT_FTP_LO:
            case PERCENT_FTP_HI:
                return new CruxPlanActionType[]{PERCENT_FTP_LO, PERCENT_FTP_HI};
            case NONE:
            case MSG:
            case ERG:
            case LEVEL:
            case SCHEDULED:
            case NAME:
            case DESCRIPTION:
            case EXIT:
            case MSG_DURATION_SEC:
            case INTERVAL_NAME:
            case INTERVAL_DESCRIPTION:
            case INTERVAL_INDEX:
            case INTERVAL_COUNT:
            case REPEAT:
            case INTENSITY:
            case TSCORE:
            case DURATION_SEC:
            case DISTANCE_M:
            case WORKOUT_TYPE:
            case TSS:
            case IF:
            case FTP_TEST_FACTOR:
            case FTP_TEST_ACTION:
            case FTP_TEST_RESULT:
            case PROGRESS_TYPE:
                return null;
            default:
                Logger.assert_(this);
                return null;
        }
    }

    /**
     * True for the six low/high range pairs plus ERG and LEVEL, which are single values; all
     * others are false.
     */
    public boolean isGraphable() {
        switch (this) {
            case HR_LO:
            case HR_HI:
            case PWR_LO:
            case PWR_HI:
            case CAD_LO:
            case CAD_HI:
            case SPD_LO:
            case SPD_HI:
            case RPE_LO:
            case RPE_HI:
            case PERCENT_FTP_LO:
            case PERCENT_FTP_HI:
            case ERG:
            case LEVEL:
                return true;
            case NONE:
            case MSG:
            case SCHEDULED:
            case NAME:
            case DESCRIPTION:
            case EXIT:
            case MSG_DURATION_SEC:
            case INTERVAL_NAME:
            case INTERVAL_DESCRIPTION:
            case INTERVAL_INDEX:
            case INTERVAL_COUNT:
            case REPEAT:
            case INTENSITY:
            case TSCORE:
            case DURATION_SEC:
            case DISTANCE_M:
            case WORKOUT_TYPE:
            case TSS:
            case IF:
            case FTP_TEST_FACTOR:
            case FTP_TEST_ACTION:
            case FTP_TEST_RESULT:
            case PROGRESS_TYPE:
                return false;
            default:
                Logger.assert_(this);
                return false;
        }
    }

    public boolean isNone() {
        return this == NONE;
    }

    /**
     * Unlike the other classifiers, this one uses default, so any constant not listed, including a
     * new one, counts as not scalable without an assertion. TSS and IF are scalable even though
     * they are not graphable.
     */
    public boolean isScalable() {
        switch (this) {
            case ERG:
            case LEVEL:
            case PERCENT_FTP_HI:
            case PERCENT_FTP_LO:
            case HR_LO:
            case HR_HI:
            case PWR_LO:
            case PWR_HI:
            case CAD_LO:
            case CAD_HI:
            case SPD_LO:
            case SPD_HI:
            case RPE_LO:
            case RPE_HI:
            case TSS:
            case IF:
                return true;
            default:
                return false;
        }
    }

    /**
     * Heart rate and cadence are divided by 60, so 120 per minute becomes 2 per second. All other
     * types, including power and speed, pass through unchanged.
     */
    public double toSiUnits(double value) {
        switch (this) {
            case HR_LO:
            case HR_HI:
            case CAD_LO:
            case CAD_HI:
                return value / 60;
            case PERCENT_FTP_LO:
            case PERCENT_FTP_HI:
            case PWR_LO:
            case PWR_HI:
            case SPD_LO:
            case SPD_HI:
            case NONE:
            case MSG:
            case ERG:
            case LEVEL:
            case SCHEDULED:
            case NAME:
            case DESCRIPTION:
            case EXIT:
            case MSG_DURATION_SEC:
            case INTERVAL_NAME:
            case INTERVAL_DESCRIPTION:
            case INTERVAL_INDEX:
            case INTERVAL_COUNT:
            case REPEAT:
            case INTENSITY:
            case TSCORE:
            case DURATION_SEC:
            case DISTANCE_M:
            case WORKOUT_TYPE:
            case RPE_LO:
            case RPE_HI:
            case TSS:
            case IF:
            case FTP_TEST_FACTOR:
            case FTP_TEST_ACTION:
            case FTP_TEST_RESULT:
            case PROGRESS_TYPE:
                return value;
            default:
                Logger.assert_(this);
                return value;
        }
    }

    //
    // fromCode
    //

    public static CruxPlanActionType fromCode(int code, CruxPlanActionType fallback) {
        CruxPlanActionType value = fromCode(code);
        return (value != null) ? value : fallback;
    }

    /**
     * Returns null for a code that has no constant.
     */
    public static CruxPlanActionType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }

    public static CruxPlanActionType fromCodeStr(String codeStr) {
        // A string for which Convert.toInt gives null also yields null here, as does a valid
        // number with no constant.
        Integer code = Convert.toInt(codeStr);
        return (code != null) ? fromCode(code) : null;
    }

}
